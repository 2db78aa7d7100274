/*
 * Static methods that read the clipboard, network and battery state and drive WeChat login,
 * payment and sharing, reporting results back to Lua. Results are wrapped as JSON strings with a
 * cmd field and pushed through sendMsgTolua, which runs the Lua callback on the GL thread using
 * the function id stored by initUtilsCall. Login and share calls first check that WeChat is
 * installed and report WECHAT_NOT_IINSTALL otherwise; responses to sent requests arrive later
 * through WXEntryActivity. initUtilsCall should run first, since several methods use the singleton
 * field directly instead of getInstance.
 */
package cn.com.gardalix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.ClipboardManager;

import cn.com.gardalix.QMSSS20161009.R;
import cn.com.gardalix.QMSSS20161009.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameCmd;
import org.json.JSONObject;

public class UtilsCall {

	/**
	 * Lazily created by getInstance; the instance holds no state of its own.
	 */
	private static UtilsCall _instense;
	
	/**
	 * Lua function id used by every sendMsgTolua call; it stays 0 until initUtilsCall sets it.
	 */
	private static int _luaFunctionId;

	public static UtilsCall getInstance() {
		if (_instense == null) {
			_instense = new UtilsCall();
		}
		return _instense;
	}

	/**
	 * Creates the singleton and records the callback id, so it must precede the static reporters
	 * that dereference _instense.
	 */
	public static void initUtilsCall(int callBackFun){
		getInstance();
		_luaFunctionId = callBackFun;
	}
	/**
	 * 复制字符串
	 * 
	 * @param content
	 */
	@SuppressWarnings("deprecation")
	public static void systemCopy(final String content) {
		// Clipboard work is posted to the UI thread, with content captured as a final variable for
		// the Runnable.
		AppActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager) AppActivity
						.getInstance().getSystemService(
								Context.CLIPBOARD_SERVICE);
				cmb.setText(content);
			}
		});

	}

	/**
	 * 获取联网状态
	 */
	public static void getNetStatus() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", GameCmd.NET_WORK_TYPE);
			obj.put("value", AppActivity.getInstance().getNetworkType());
			// Uses _instense directly; if the singleton was never created, the
			// NullPointerException is caught and only logged.
			_instense.sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: getNetStatus ");
		}
	}

	/**
	 * 获取电池电量
	 */
	public static void getBatteryValue() {
		try {
			int batteryValue = AppActivity.getInstance().getBatteryValue();
			JSONObject obj = new JSONObject();
			obj.put("cmd", GameCmd.BATTERY_VALUE);
			obj.put("value", batteryValue);
			_instense.sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err
					.println("ExtensionMessageError:::::::: getBatteryValue ");
		}
	}

	/**
	 * 微信登录
	 */
	public static void wchatLogin(String gameName, String scope) {
		if (checkWchtInstall()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = scope;
			req.state = gameName;
			AppActivity.getWXAPI().sendReq(req);
		}
	}

	/**
	 * 判断是否安装了微信客户端
	 */
	private static boolean checkWchtInstall() {
		// Returns true when WeChat is installed; otherwise it first sends a WCHAT_ERROR message to
		// Lua and then returns false.
		boolean isInstall = true;
		if (AppActivity.getWXAPI().isWXAppInstalled()) {

		} else {
			try {
				JSONObject obj = new JSONObject();
				obj.put("cmd", GameCmd.WCHAT_ERROR);
				obj.put("data", WXEntryActivity.WECHAT_NOT_IINSTALL);
				_instense.sendMsgTolua(obj.toString());
			} catch (Exception e) {
				System.err.println("ExtensionMessageError:::::::: wchatLogin ");
			}
			isInstall = false;
		}
		return isInstall;
	}

	/**
	 * Unlike login and sharing, no install check is made before the payment request is sent.
	 */
	public static void wchatPay(String appId, String noncestr, String sign,
			String timestamp, String prepayId, String partnerId) {
		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId;
		request.prepayId = prepayId;
		// The package field is a fixed value; every other field is passed through unchanged from
		// the arguments.
		request.packageValue = "Sign=WXPay";
		request.nonceStr = noncestr;
		request.timeStamp = timestamp;
		request.sign = sign;
		AppActivity.getWXAPI().sendReq(request);
	}

	/**
	 * 分享链接
	 * 
	 * @param path
	 *            链接
	 * @param title
	 *            标题
	 * @param description
	 *            内容
	 * @param scene
	 *            0：好友 1：朋友圈
	 * 
	 */
	public static void shearLink(String path, String title,
			String description, int scene) {
		if(checkWchtInstall()){
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = path;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			Bitmap thumb = BitmapFactory.decodeResource(AppActivity.getInstance()
					.getResources(), R.drawable.icon);
			// The app icon is scaled to a 120x120 thumbnail, and the full-size bitmap is recycled
			// once the thumbnail bytes exist.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			thumb.recycle();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction id is the kind prefix followed by the current millisecond count,
			// such as "webpage" plus that number.
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			// Only scene 1 selects the timeline; 0 and any other value send to a chat session.
			if (scene == 1) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			AppActivity.getWXAPI().sendReq(req);
		}
	}
	
	
	/**
	 * path 图片路径
	 * title 标题
	 * description 内容
	 * scene 0：好友 1：朋友圈
	 */
	public static void shareScene(String path,String title,String description,int scene){
		// Any exception, including one caused by a path that BitmapFactory cannot decode, is
		// swallowed, and nothing is reported to Lua.
		try{
			if (checkWchtInstall()) {
				Bitmap bmp = BitmapFactory.decodeFile(path);
				WXImageObject imgObj = new WXImageObject(bmp);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				bmp.recycle();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "img"+ System.currentTimeMillis();
				req.message = msg;
				if(scene == 1){
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}else{
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				AppActivity.getWXAPI().sendReq(req);
			}
		}catch(Exception e){

		}
	}
	

	/**
	 * The Lua callback is invoked on the GL thread with the captured string, not on the caller's
	 * thread.
	 */
	public void sendMsgTolua(final String msg) {
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
						_luaFunctionId, msg);
			}
		});
	}
}
