/*
 * Receives WeChat SDK callbacks and forwards each outcome to Lua as a JSON string. The activity
 * hands its launching intent, and any later intent delivered to onNewIntent, to the shared API
 * object from AppActivity, which then calls back onReq or onResp on this handler. onResp maps the
 * response's error code to one of the ERROR_ strings and sends a WCHAT_ERROR message. On success
 * it instead sends either an auth message carrying the code or a generic success message. Every
 * path then finishes the activity, and messages reach Lua through UtilsCall.sendMsgTolua.
 */
package cn.com.gardalix.QMSSS20161009.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.gardalix.utils.UtilsCall;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameCmd;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** 未知错误 */
    public static final String ERROR_UNKNOWN = "ERROR_UNKNOWN";
	/** 分享失败 */
	public static final String ERROR_SENT_FAILED = "ERROR_SENT_FAILED";
	/** 用户拒绝授权 */
	public static final String ERROR_AUTH_DENIED = "ERROR_AUTH_DENIED";
	/** 用户取消 */
	public static final String ERROR_USER_CANCEL = "ERROR_USER_CANCEL";
	/** 不支持 */
	public static final String ERROR_UNSUPPORT = "ERROR_UNSUPPORT";
	/** 普通错误 */
    public static final String ERROR_COMMON = "ERROR_COMMON";
    /** 微信未安装*/
    public static final String ERROR_WECHAT_NOT_INSTALLED = "ERROR_WECHAT_NOT_INSTALLED";
    /** 微信未安装*/
    public static final String WECHAT_NOT_IINSTALL = "WECHAT_NOT_IINSTALL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivity.getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the launching one.
        setIntent(intent);
        AppActivity.getWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Error branches break to the shared finish() below, while the success branch finishes and
        // returns by itself.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:                              // 用户拒绝授权
                sendWchatErrorMsg(ERROR_AUTH_DENIED);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:                              // 用户取消
                sendWchatErrorMsg(ERROR_USER_CANCEL);
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:                              // 分享失败
                sendWchatErrorMsg(ERROR_SENT_FAILED);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:                                // 不支持
                sendWchatErrorMsg(ERROR_UNSUPPORT);
                break;
            case BaseResp.ErrCode.ERR_OK:                                       // 授权或分享成功
                switch (resp.getType()) {
                    // Type 1 is treated as an auth response, as its label says, so sendAuthSuccess
                    // can cast it to SendAuth.Resp; any other type, such as a share result, counts
                    // as generic success.
                    case 1:                                                     // 授权
                        sendAuthSuccess(resp);
                        finish();
                        return;
                    default:
                    	sendOtherSuccess();
                        finish();
                        return;
                }
            case BaseResp.ErrCode.ERR_COMM:                                     // 普通错误
                sendWchatErrorMsg(ERROR_COMMON);
                break;
            default:                                                            // 未知错误
                sendWchatErrorMsg(ERROR_UNKNOWN);
                break;
        }
        finish();
    }
    
    protected void sendAuthSuccess(BaseResp resp){
    	// The cast relies on the type check in onResp and sits outside the try, so a response of
    	// another class would throw ClassCastException here.
    	SendAuth.Resp authResp = (SendAuth.Resp) resp;
        try{
        	 JSONObject obj = new JSONObject();
             obj.put("cmd",GameCmd.WCHAT_AUTH_SUCCESS);
             obj.put("appid", AppActivity.WX_APP_ID);
             // Lua receives the authorization code from the response together with the configured
             // app id.
             obj.put("code",authResp.code);
             UtilsCall.getInstance().sendMsgTolua(obj.toString());
        }catch(Exception e){
        	// A JSON failure is only logged, and Lua receives no message at all.
        	System.err.println("ExtensionMessageError:::::::: sendWchatErrorMsg ");
        }
    	
    }
    
    protected void sendOtherSuccess(){
    	try{
       	 JSONObject obj = new JSONObject();
            obj.put("cmd",GameCmd.WCHAT_OTHER_SUCCESS);
            UtilsCall.getInstance().sendMsgTolua(obj.toString());
       }catch(Exception e){
       	System.err.println("ExtensionMessageError:::::::: sendOtherSuccess ");
       }
    }
    
    /**
     * Shared by every error branch of onResp; the data field holds one of the ERROR_ constants.
     */
    private void sendWchatErrorMsg(String errorMsg){
        try{
        	 JSONObject obj = new JSONObject();
             obj.put("cmd",GameCmd.WCHAT_ERROR);
             obj.put("data",errorMsg);
             UtilsCall.getInstance().sendMsgTolua(obj.toString());
        }catch(Exception e){
        	System.err.println("ExtensionMessageError:::::::: sendWchatErrorMsg ");
        }
    }
}
