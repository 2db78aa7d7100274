/*
 * Connects a Lua game front end to a SmartFoxServer hall server and to the WeChat SDK on Android.
 * Lua first calls connectSfs, then login once the connection succeeds; most other static methods
 * pack their arguments into an SFSObject and send it through sendRequset as an extension request.
 * Server events come back through dispatch, and extension responses are routed by command name in
 * onExtensionMessage to handlers. Each handler flattens its payload into a JSON string, and
 * sendMsgTolua passes that string to one registered Lua function on the GL thread. All of these
 * paths share the static client, the singleton, the Lua function id and the connection id, so
 * connectSfs must run before any request method.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.ClipboardManager;

import cn.com.gardalix.QMSSS20161009.R;
import cn.com.gardalix.QMSSS20161009.wxapi.WXEntryActivity;
import cn.com.gardalix.utils.Util;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;

/**
 * A single instance is registered as the listener for client events. The static request methods
 * reach it through _instense, which is null before connectSfs and again after
 * distoryCommunication.
 */
public class HallSfs implements IEventListener{
	/**
	 * Listener singleton. getInstance sets it, and distoryCommunication clears it after tearing
	 * down the client.
	 */
	private static HallSfs _instense = null;
	/**
	 * Client shared by login and every request method. initSfs creates it and destorySfs sets it
	 * back to null, so requests need it to be non-null, which holds only between those two calls.
	 */
	private static SmartFox _sfsClient = null;
	/**
	 * Handle of the Lua function called by Cocos2dxLuaJavaBridge. connectSfs sets it and
	 * wchatLogin overwrites it, so whichever of them ran last receives every later message,
	 * including hall responses.
	 */
	private static int _luaFunctionId = 0;
	/**
	 * Id chosen by the caller and echoed in the id field of the connection and login state
	 * messages, so Lua can tell which connectSfs call a state change belongs to.
	 */
	private static int _sfsId = 0;
	/**
	 * Creates the instance lazily on the first call. connectSfs calls this right after
	 * distoryCommunication has nulled the field, so each connect gets a fresh listener.
	 */
	public static HallSfs getInstance(){
		if(_instense == null){
			_instense = new HallSfs();
		}
		return _instense;
	}
	
	/**
	 * The client calls this for each event type registered in initSfs. The type string is compared
	 * with SFSEvent constants and the argument map is passed to the matching handler. For
	 * CONNECTION the success entry is unboxed straight from the map, so it must be present. LOGOUT
	 * matches but does nothing, and any other type falls through with no effect.
	 */
	@Override
	public void dispatch(BaseEvent evt) throws SFSException{
		Map<String, Object> logData = evt.getArguments();
		if(evt.getType().equals(SFSEvent.CONNECTION)){
			if((Boolean) logData.get("success")){
				connectSuccess();
			}else{
				connectFail();
			}
		}else if(evt.getType().equals(SFSEvent.LOGIN)){
			loginSuccess();
		}else if(evt.getType().equals(SFSEvent.LOGIN_ERROR)){
			// The error code arrives as an Object, so it is turned into text and parsed as a
			// short. A value outside -32768..32767 would throw NumberFormatException out of
			// dispatch.
			short err = Short.parseShort(logData.get("errorCode").toString());
			loginFail(err);
		}else if(evt.getType().equals(SFSEvent.ROOM_JOIN)){
			jionRoom(logData);
		}else if(evt.getType().equals(SFSEvent.ROOM_JOIN_ERROR)){
			jionRoomError();
		}else if(evt.getType().equals(SFSEvent.USER_ENTER_ROOM)){
			userJionRoom(logData);
		}else if(evt.getType().equals(SFSEvent.USER_EXIT_ROOM)){
			userExitRoom(logData);
		}else if(evt.getType().equals(SFSEvent.USER_VARIABLES_UPDATE)){
			onUpdateUserInfo(logData);
		}else if(evt.getType().equals(SFSEvent.ROOM_VARIABLES_UPDATE)){
			onUpdateRoomInfo(logData);
		}else if(evt.getType().equals(SFSEvent.EXTENSION_RESPONSE)){
			onExtensionMessage(logData);
		}else if(evt.getType().equals(SFSEvent.CONNECTION_LOST)){
			connectLost();
		}else if(evt.getType().equals(SFSEvent.LOGOUT)){
		}
	}
	
	/**
	 * Listeners are added only when no client exists yet, so a second call reuses the existing
	 * client and its nine registrations instead of adding duplicates. The connect call then always
	 * runs, and its outcome arrives later as a CONNECTION event in dispatch.
	 */
	private void initSfs(String ip, int port){
		if(_sfsClient == null){
			_sfsClient = new SmartFox();
			_sfsClient.addEventListener(SFSEvent.CONNECTION, this);
			_sfsClient.addEventListener(SFSEvent.LOGOUT, this);
			_sfsClient.addEventListener(SFSEvent.LOGIN, this);
			_sfsClient.addEventListener(SFSEvent.LOGIN_ERROR, this);
			_sfsClient.addEventListener(SFSEvent.ROOM_JOIN, this);
			_sfsClient.addEventListener(SFSEvent.EXTENSION_RESPONSE, this);
			_sfsClient.addEventListener(SFSEvent.ROOM_VARIABLES_UPDATE, this);
			_sfsClient.addEventListener(SFSEvent.USER_VARIABLES_UPDATE, this);
			_sfsClient.addEventListener(SFSEvent.CONNECTION_LOST, this);
		}
		_sfsClient.connect(ip, port);
	}
	
	/**
	 * Reverses initSfs by removing the same nine listeners before disconnecting, so dispatch is no
	 * longer attached when the disconnect happens. Any exception from disconnect is swallowed, so
	 * the static client is still set to null and the next connectSfs builds a new one.
	 */
	private void destorySfs(){
		_sfsClient.removeEventListener(SFSEvent.CONNECTION, this);
		_sfsClient.removeEventListener(SFSEvent.LOGOUT, this);
		_sfsClient.removeEventListener(SFSEvent.LOGIN, this);
		_sfsClient.removeEventListener(SFSEvent.LOGIN_ERROR, this);
		_sfsClient.removeEventListener(SFSEvent.ROOM_JOIN, this);
		_sfsClient.removeEventListener(SFSEvent.EXTENSION_RESPONSE, this);
		_sfsClient.removeEventListener(SFSEvent.ROOM_VARIABLES_UPDATE, this);
		_sfsClient.removeEventListener(SFSEvent.USER_VARIABLES_UPDATE, this);
		_sfsClient.removeEventListener(SFSEvent.CONNECTION_LOST, this);
		try {
			_sfsClient.disconnect();
		} catch (Exception e) {
		}
		_sfsClient = null;
	}
	
	/**
	 * The request is scoped to the last room this client joined. When the client is not connected,
	 * the request is dropped and Lua gets a CONNECTION_LOST message instead, so every request
	 * method shares this fallback rather than failing silently.
	 */
	private void sendRequset(String cmd , SFSObject sfsObj){
		if(_sfsClient.isConnected()){
			_sfsClient.send(new ExtensionRequest(cmd, sfsObj, _sfsClient.getLastJoinedRoom()));
		}else{
			connectLost();
		}
	}
	
	//服务器连接成功
	private void connectSuccess(){
		// Each connection-state message holds only cmd and the caller's _sfsId. For example, after
		// connectSfs(..., 3) Lua receives an object whose cmd is GameCmd.CONNECT_SUCCESS and whose
		// id is 3.
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", GameCmd.CONNECT_SUCCESS);
			obj.put("id", _sfsId);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//服务器连接失败
	private void connectFail(){
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", GameCmd.CONNECT_FAIL);
			obj.put("id", _sfsId);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	} 
	//断开连接
	private void connectLost(){
		// Sent both for a CONNECTION_LOST event and by sendRequset when a request finds no
		// connection, so Lua sees the same message either way.
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", GameCmd.CONNECTION_LOST);
			obj.put("id", _sfsId);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	} 
	//登录成功
	private void loginSuccess(){
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", GameCmd.LOGIN_SUCCESS);
			obj.put("id", _sfsId);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//登录失败
	private void loginFail(short err){
		// Lua receives only cmd and id here, in the same shape as the other state messages; the
		// err value parsed in dispatch is not copied into the JSON.
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", GameCmd.LOGIN_FAIL);
			obj.put("id", _sfsId);
			sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//用户加入房间
	private void jionRoom(Map<String, Object> logData){
	}
	
	//用户加入房间失败
	private void jionRoomError(){
	} 
	//用户加入房间
	private void userJionRoom(Map<String, Object> logData){
	}
	
	//用户离开房间
	private void userExitRoom(Map<String, Object> logData){
	}
	
	//更新房间信息
	@SuppressWarnings({"unchecked" })
	private void onUpdateRoomInfo(Map<String, Object> logData){
		// changedVars holds the names of the room variables this update changed, so indexOf
		// returns -1 when hname was not among them.
		List<String> changedVars = (List<String>) logData.get("changedVars");
		Room room = (Room)logData.get("room");
		if(changedVars.indexOf("hname") != -1){
			
		}
	}
	//更新用户信息
	private void onUpdateUserInfo(Map<String, Object> logData){
		// isItMe is true only when the updated user is the one logged in on this client.
		User u = (User)logData.get("user");
		if(u.isItMe()){
			
		}
	}
	//按命令号分发扩展消息
	private void onExtensionMessage(Map<String, Object> logData){
		// cmd is the extension command name and params is its payload. The chain compares cmd with
		// the HallCmd response constants in order, and a name that matches none of them is
		// ignored. Every branch passes cmd along so the handler can echo it to Lua as the cmd
		// field, which is how Lua tells responses apart.
		String cmd = logData.get("cmd").toString();
		// The payload is cast to the concrete SFSObject class, so a params value of any other
		// ISFSObject implementation would throw ClassCastException here, before any handler runs.
		ISFSObject data = (SFSObject)logData.get("params");
		if(cmd.equals(HallCmd.SG_USER_INFO_UPDATE)){
			userInfoReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_INIT_GAME)){
			initGameReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_SCROLL_MSG)){
			hallScrollMsgReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_SET_USER_INFO)){
			setUserInfoReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_CHANGE_PWD)){
			changePwdReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_GAME_NOTICE)){
			gameNoticeReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_GAME_RANK)){
			gameRankReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_GAME_SIGN)){
			gameSignReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_CUSTOMER)){
			getCustomerReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_CHANGE_REMARK)){
			changeRemarkReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_CHANGE_APPLY)){
			changeApplyReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_CHANGE_BANK)){
			changBankReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_EXTEND_MSG)){
			extendMsgReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_LOGIN_SUC)){
			loginSucReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_SIGN)){
			signReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_DIAMOND_TO_GOLD_RATE)){
			diamondToGoldRateReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_GET_RECHARGE_VALUES)){
			getRechargeValuesReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_SHOP_GOODS)){
			shopGoodsReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_BUY_ITEM)){
			buyItemReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_CARD_RECHARGE)){
			cardRechargeReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_GOLD_DIAMOND)){
			exchangeMoneyReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_BAG_LIST)){
			bagListReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_GET_PROPS_INFO)){
			getPropsInfoReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_EVENT)){
			getHallEventReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_JUMP)){
			// The heartbeat is the one branch that answers the server instead of forwarding
			// anything to Lua.
			gameHeart(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_UPDATEGOLD)){
			moenyChange(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_CHECKCODE)){
			checkBindingIvateReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_BINDCODE)){
			bindingIvateReturn(data, cmd);
		} else if(cmd.equals(HallCmd.SG_HALL_FRIENDLINE)){
			hallFriendLineReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_GETMSG)){
			hallGetMSGReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_GOTANNEX)){
			hallGotAnnexReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_FRIEND)){
			hallFriendReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_ADDFRIEND)){
			hallAddFriendReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_FRIENDPASS)){
			hallFriendPassReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_LOCKFRIEND)){
			hallLockFriendReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_SPEAK)){
			hallSpeakReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_DELETEFRIEND)){
			hallDeleteFriendReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_CHECKGIFT)){
			hallCheckGiftReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_GETGIFT)){
			hallGetGiftReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_RECOMMEND)){
			hallRecommendReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_FIRSTRECHARGE)){
			hallFirstRechargeReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_MESSAGE)){
			hallMessageReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_MYMSG)){
			hallMyMsgReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_DELETEMSG)){
			hallDeleteMsgReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_MISSION)){
			hallMissionReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_UPDATE_FSIGN)){
			hallUpdateFsignReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_OTHERINFO)){
			hallOtherInfoReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_ALLMSG)){
			hallAllMsgReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_GETRANK)){
			hallGetRankReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_HORN)){
			hallHornReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_GETMISSION)){
			hallGetMissionReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_GIVE)){
			hallGiveReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_CONSUMPTION)){
			hallConsumptionReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_CONSUMPTIONPAGE)){
			hallConsumptionPageReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_HALL_USEGIFT)){
			usePropReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_FEEDBACK)){
			feedBackReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_GETNEW)){
			getNewReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_ZP_INFO)){
			zpInfoReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_BINDING_PHONE)){
			bindingPhoneReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_REPEAT_LOGIN)){
			repeatLoginReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_SHUT_UP)){
			shutUpReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_KICK)){
			kickReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_ENTER_BANK)){
			enterBankReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_DRAW_MONEY)){
			drawMoneyReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_PWD_CHANGE)){
			bankChangePwdReturn(data, cmd);
		}else if(cmd.equals(HallCmd.SG_GETGRANT)){
			getGrantReturn(data, cmd);
		}
	}
	
	//领取救济金
	private void getGrantReturn(ISFSObject data, String cmd) {
		// Like the other response handlers, this reads the status s first, builds a JSON object
		// with cmd, s and the payload fields, and sends its text to Lua. A missing key or a wrong
		// type throws inside the try, so the catch prints a tag and Lua gets no message at all for
		// that response.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("gold", data.getInt("gold"));
			obj.put("times", data.getInt("times"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: getGrantReturn ");
		}
	}
	//修改银行密码
	private void bankChangePwdReturn(ISFSObject data, String cmd) {
		try {
			// Only the status is forwarded. Lua decides success or failure from s, because no
			// other field is sent.
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: bankChangePwdReturn ");
		}
	}

	//取出金币
	private void drawMoneyReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: drawMoneyReturn ");
		}
	}

	//进入银行
	private void enterBankReturn(ISFSObject data, String cmd) {
		// Reply to enterBank. It forwards the first-time flag plus three platform balances and
		// three c-prefixed balances.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("first", data.getInt("first"));
			// The balances are read with getLong and first with getInt. Each getter expects that
			// exact SFS type, and a field stored as another type would throw and drop the whole
			// reply.
			obj.put("platgold", data.getLong("platgold"));
			obj.put("platdiamonds", data.getLong("platdiamonds"));
			obj.put("platmoney", data.getLong("platmoney"));
			obj.put("cgold", data.getLong("cgold"));
			obj.put("cdiamonds", data.getLong("cdiamonds"));
			obj.put("cmoney", data.getLong("cmoney"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("ExtensionMessageError:::::::: enterBankReturn ");
		}
	}

	//绑定派对号
	private void bindingIvateReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//检测是否绑定
	private void checkBindingIvateReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//大厅金币变化
	private void moenyChange(ISFSObject data, String cmd) {
		// Hall money change pushed by the server. It carries a type t and an amount num, both read
		// as int.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("t", data.getInt("t"));
			obj.put("num", data.getInt("num"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//服务器心跳包
	private void gameHeart(ISFSObject data, String cmd) {
		// Replies with an empty CG_HALL_JUMP request. If the connection is already gone,
		// sendRequset turns this reply into a CONNECTION_LOST message to Lua.
		sendRequset(HallCmd.CG_HALL_JUMP, new SFSObject());
	}
	//修改用户资料
	private void setUserInfoReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//每日签到
	private void signReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//修改默认密码
	private void loginSucReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//推广信息
	private void extendMsgReturn(ISFSObject data, String cmd) {
		// The server text in msg is passed through unchanged as a UTF string.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("msg", data.getUtfString("msg"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	
	}
	//绑定支付宝or微信成功
	private void changBankReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//申请兑换
	private void changeApplyReturn(ISFSObject data, String cmd) {
		// The order string returned for an exchange application is forwarded so Lua can show or
		// store it.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("order", data.getUtfString("order"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//获兑换备注
	private void changeRemarkReturn(ISFSObject data, String cmd) {
		// Sends exchange settings: two account strings, their admin counterparts, a rate and a
		// minimum.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("wchat", data.getUtfString("wchat"));
			obj.put("zplay", data.getUtfString("zplay"));
			// rate is read as a float, and org.json stores it widened to a double. min is read as
			// a long, so the server must send those exact types.
			obj.put("rate", data.getFloat("rate"));
			obj.put("min", data.getLong("min"));
			obj.put("wchatAdmin", data.getUtfString("wchatAdmin"));
			obj.put("zplayAdmin", data.getUtfString("zplayAdmin"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//获取客服电话
	private void getCustomerReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("wchat", data.getUtfString("wchat"));
			obj.put("phone", data.getUtfString("phone"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//获取签到信息
	private void gameSignReturn(ISFSObject data, String cmd) {
		// Check-in status: get and times are ints, and gold is read as a long.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("get", data.getInt("get"));
			obj.put("times", data.getInt("times"));
			obj.put("gold", data.getLong("gold"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//获取排行榜
	private void gameRankReturn(ISFSObject data, String cmd) {
		// The ranking reply has two parts: the caller's own entry in self and the list in d.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			// The caller's rank and gold are stored as urank and ugold so they cannot collide with
			// the numbered list keys rank_a and gold_a.
			ISFSObject sf = data.getSFSObject("self");
			obj.put("urank", sf.getInt("rank"));
			obj.put("ugold", sf.getLong("gold"));
			ISFSArray sfa = data.getSFSArray("d");
			int size = sfa.size();
			// JSON keys are numbered from 1 while the array is read at index a-1. With two entries
			// Lua gets nick_1, rank_1, gold_1, nick_2, rank_2, gold_2 and rankSize 2. The name is
			// read from the server key nike but written as nick_a.
			for(int a=1;a<=size;a++){
				ISFSObject temp = sfa.getSFSObject(a-1);
				obj.put("nick_"+a, temp.getUtfString("nike"));
				obj.put("rank_"+a, temp.getInt("rank"));
				obj.put("gold_"+a, temp.getLong("gold"));
			}
			// rankSize tells Lua how many numbered groups to read. An empty d gives rankSize 0 and
			// no numbered keys.
			obj.put("rankSize", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//游戏公告返回
	private void gameNoticeReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("notice", data.getUtfString("notice"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//修改用户密码
	private void changePwdReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: extendsMsg ");
		}
	}
	//滚动消息
	private void hallScrollMsgReturn(ISFSObject data, String cmd) {
		// Scrolling notice: times and msg are forwarded next to the status.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("times", data.getInt("times"));
			obj.put("msg", data.getUtfString("msg"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: jionGameReturn ");
		}
	}
	//游戏列表返回
	private void initGameReturn(ISFSObject data, String cmd) {
		// Reply to initGame, which sends the full user profile and the game list in one flat
		// object.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			// The profile fields sit in the nested userInfo object, but they are written at the
			// top level of the JSON. The server id becomes uid so it does not clash with the
			// numbered id_a keys of the game list.
			ISFSObject usr = data.getSFSObject("userInfo");
			obj.put("uid", usr.getInt("id"));
			obj.put("name", usr.getUtfString("name"));
			obj.put("nike", usr.getUtfString("nike"));
			obj.put("gold", usr.getLong("gold"));
			obj.put("platmoney", usr.getLong("platmoney"));
			obj.put("bankGold", usr.getLong("bankGold"));
			obj.put("head", usr.getInt("head"));
			// headUrl is percent-encoded with URLEncoder's default-charset overload, so a value
			// such as a/b c reaches Lua as a%2Fb+c and must be decoded there. A null headUrl makes
			// encode throw, and the whole reply is dropped by the catch.
			obj.put("headUrl", URLEncoder.encode(usr.getUtfString("headUrl")));
			obj.put("phone", usr.getUtfString("phone"));
			obj.put("diamond", usr.getLong("diamond"));
			obj.put("reddiamond", usr.getLong("reddiamond"));
			obj.put("level", usr.getInt("level"));
			obj.put("sex", usr.getInt("sex"));
			obj.put("fsign", usr.getUtfString("fsign"));
			obj.put("age", usr.getInt("age"));
			obj.put("first", usr.getInt("first"));
			obj.put("score", usr.getInt("score"));
			obj.put("mlnum", usr.getInt("mlnum"));
			obj.put("shootnum", usr.getInt("shootnum"));
			obj.put("swat", usr.getInt("swat"));
			obj.put("special", usr.getInt("special"));
			obj.put("sdragon", usr.getInt("sdragon"));
			obj.put("odragon", usr.getInt("odragon"));

			// Each game entry becomes id_a, status_a, zoneName_a, ip_a, type_a and port_a for a
			// from 1, and gameSize holds the count.
			ISFSArray sfa = data.getSFSArray("gameList");
			int size = sfa.size();
			for(int a=1;a<=size;a++){
				ISFSObject temp = sfa.getSFSObject(a-1);
				obj.put("id_"+a, temp.getInt("id"));
				obj.put("status_"+a, temp.getInt("status"));
				obj.put("zoneName_"+a, temp.getUtfString("zoneName"));
				obj.put("ip_"+a, temp.getUtfString("ip"));
				obj.put("type_"+a, temp.getInt("type"));
				obj.put("port_"+a, temp.getInt("port"));
			}
			obj.put("gameSize", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: gameListReturn ");
		}
	}
	//用户资料返回
	private void userInfoReturn(ISFSObject data, String cmd) {
		// Sends the same profile keys as initGameReturn, only in a different order and without the
		// game list, so Lua can parse both replies with the same field names.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			ISFSObject usr = data.getSFSObject("userInfo");
			obj.put("uid", usr.getInt("id"));
			obj.put("nike", usr.getUtfString("nike"));
			obj.put("gold", usr.getLong("gold"));
			obj.put("platmoney", usr.getLong("platmoney"));
			obj.put("bankGold", usr.getLong("bankGold"));
			obj.put("head", usr.getInt("head"));
			obj.put("headUrl", URLEncoder.encode(usr.getUtfString("headUrl")));
			obj.put("phone", usr.getUtfString("phone"));
			obj.put("diamond", usr.getLong("diamond"));
			obj.put("reddiamond", usr.getLong("reddiamond"));
			obj.put("level", usr.getInt("level"));
			obj.put("sex", usr.getInt("sex"));
			obj.put("fsign", usr.getUtfString("fsign"));
			obj.put("age", usr.getInt("age"));
			obj.put("name", usr.getUtfString("name"));
			obj.put("score", usr.getInt("score"));
			obj.put("first", usr.getInt("first"));
			obj.put("mlnum", usr.getInt("mlnum"));
			obj.put("shootnum", usr.getInt("shootnum"));
			obj.put("swat", usr.getInt("swat"));
			obj.put("special", usr.getInt("special"));
			obj.put("sdragon", usr.getInt("sdragon"));
			obj.put("odragon", usr.getInt("odragon"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: userInfoReturn ");
		}
	
	}
	//钻石转金币比率返回
	private void diamondToGoldRateReturn(ISFSObject data, String cmd) {
		// Only the conversion rate is forwarded; it is read as a float.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("rate", data.getFloat("rate"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: diamondToGoldRateReturn ");
		}
	}
	//获取充值区间信息返回
	private void getRechargeValuesReturn(ISFSObject data, String cmd) {
		// The recharge options in d become id_a, price_a, diamond_a, type_a and give_a, and size
		// holds the count.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			ISFSArray sfa = data.getSFSArray("d");
			int size = sfa.size();
			for(int a=1;a<=size;a++){
				ISFSObject temp = sfa.getSFSObject(a-1);
				obj.put("id_"+a, temp.getInt("id"));
				// price is a double here, while diamond and give are longs. Each getter must match
				// the type the server sends.
				obj.put("price_"+a, temp.getDouble("price"));
				obj.put("diamond_"+a, temp.getLong("diamond"));
				obj.put("type_"+a, temp.getInt("type"));
				obj.put("give_"+a, temp.getLong("give"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: getRechargeValuesReturn ");
		}
	}
	//购物商城返回
	private void shopGoodsReturn(ISFSObject data, String cmd) {
		// Shop entries are flattened the same way as recharge options, but with name and isItem in
		// place of diamond and type.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			ISFSArray sfa = data.getSFSArray("d");
			int size = sfa.size();
			for(int a=1;a<=size;a++){
				ISFSObject temp = sfa.getSFSObject(a-1);
				obj.put("id_"+a, temp.getInt("id"));
				obj.put("price_"+a, temp.getDouble("price"));
				obj.put("name_"+a, temp.getUtfString("name"));
				obj.put("isItem_"+a, temp.getInt("isItem"));
				// In this list give is read as an int, whereas the recharge list reads give as a
				// long.
				obj.put("give_"+a, temp.getInt("give"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: shopGoodsReturn ");
		}
	}
	//购买道具返回
	private void buyItemReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: buyItemReturn ");
		}
	}
	//点卡充值返回
	private void cardRechargeReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: cardRechargeReturn ");
		}
	}
	//兑换货币返回
	private void exchangeMoneyReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("gold", data.getLong("gold"));
			obj.put("diamond", data.getLong("diamond"));
			obj.put("money", data.getLong("money"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: exchangeMoneyReturn ");
		}
	}
	//背包返回
	private void bagListReturn(ISFSObject data, String cmd) {
		// Bag items come from the array bag, not d. Each item gives id, name, num, getMoney and
		// useType under the suffix _a, and bagSize holds the count.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			ISFSArray sfa = data.getSFSArray("bag");
			int size = sfa.size();
			for(int a=1;a<=size;a++){
				ISFSObject sf= sfa.getSFSObject(a-1);
				obj.put("id_"+a, sf.getInt("id"));
				obj.put("name_"+a, sf.getUtfString("name"));
				obj.put("num_"+a, sf.getInt("num"));
				obj.put("getMoney_"+a, sf.getLong("getMoney"));
				obj.put("useType_"+a, sf.getInt("useType"));
			}
			obj.put("bagSize", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: bagListReturn ");
		}
	}
	//获取道具详情
	private void getPropsInfoReturn(ISFSObject data, String cmd) {
		// Detail of one prop, forwarded as flat fields with no list.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("id", data.getInt("id"));
			obj.put("name", data.getUtfString("name"));
			obj.put("num", data.getInt("num"));
			obj.put("des", data.getUtfString("des"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: getPropsInfoReturn ");
		}
	}
	//活动列表返回
	private void getHallEventReturn(ISFSObject data, String cmd) {
		// Events list: each entry is flattened to id_a, title_a and msg_a, and size holds the
		// count.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			ISFSArray sfa = data.getSFSArray("d");
			int size = sfa.size();
			for(int a=1;a<=size;a++){
				ISFSObject sf= sfa.getSFSObject(a-1);
				obj.put("id_"+a, sf.getInt("id"));
				obj.put("title_"+a, sf.getUtfString("title"));
				obj.put("msg_"+a, sf.getUtfString("msg"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: getPropsInfoReturn ");
		}
	}
	//查看好友在线状态
	private void hallFriendLineReturn(ISFSObject data, String cmd) {
		// Friend online reply carries the nickname and a gold value read as an int.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("nike", data.getUtfString("nike"));
			obj.put("gold", data.getInt("gold"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallFriendLineReturn ");
		}
	}

	//获取全部消息
	private void hallGetMSGReturn(ISFSObject data, String cmd) {
		// Mail list with two levels. Each message has its own attachment list, so keys get one
		// index for the message and a second one for the attachment.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			// count comes from the server as given, while msgSize below is the number of entries
			// actually in d. The two can differ, for example when d holds one page of a larger
			// total.
			obj.put("count", data.getInt("count"));
			ISFSArray sfsArs= data.getSFSArray("d");
			int size= sfsArs.size();
			// Message ids are read with getLong here, while most other ids in this class use
			// getInt.
			for(int b=1;b<=size;b++){
				ISFSObject sfs= sfsArs.getSFSObject(b-1);
				obj.put("id_"+b, sfs.getLong("id"));
				obj.put("title_"+b, sfs.getUtfString("title"));
				obj.put("msg_"+b, sfs.getUtfString("msg"));
				obj.put("name_"+b, sfs.getUtfString("name"));
				obj.put("isread_"+b, sfs.getInt("isread"));
				obj.put("type_"+b, sfs.getInt("type"));
				obj.put("time_"+b, sfs.getUtfString("time"));
				
			    // The attachments of message b are written as did_b_a, goodid_b_a, name_b_a,
			    // num_b_a and isgot_b_a. The underscore keeps message 1 attachment 11 (name_1_11)
			    // apart from message 11 attachment 1 (name_11_1), and docSize_b holds that
			    // message's attachment count.
			    ISFSArray sfsd = sfs.getSFSArray("d");
			    int size2 = sfsd.size();
			    for(int a=1;a<=size2;a++){
			    	ISFSObject sfso2= sfsd.getSFSObject(a-1);
			    	obj.put("did_"+b+"_"+a, sfso2.getLong("id"));
			    	obj.put("goodid_"+b+"_"+a, sfso2.getInt("goodid"));
			    	obj.put("name_"+b+"_"+a, sfso2.getUtfString("name"));
			    	obj.put("num_"+b+"_"+a, sfso2.getInt("num"));
			    	obj.put("isgot_"+b+"_"+a, sfso2.getInt("isgot"));
			    }
			    obj.put("docSize_"+b, size2);
			    
			}
			obj.put("msgSize", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: userInfoReturn ");
		}
	}
	//领取附件
	private void hallGotAnnexReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallGotAnnexReturn ");
		}
	
	}

	//获取所有好友
	private void hallFriendReturn(ISFSObject data, String cmd) {
		// The requested list type is echoed, so Lua can tell which friend list the entries belong
		// to.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("type", data.getInt("type"));
			ISFSArray sfsArs= data.getSFSArray("d");
			int size= sfsArs.size();
			for(int a=1;a<=size;a++){
				ISFSObject sfs= sfsArs.getSFSObject(a-1);
				obj.put("head_"+a, sfs.getInt("head"));
				obj.put("nick_"+a, sfs.getUtfString("nick"));
				obj.put("name_"+a, sfs.getUtfString("name"));
				obj.put("online_"+a, sfs.getInt("online"));
				obj.put("level_"+a, sfs.getInt("level"));
				// The server key is lower-case headurl, while the JSON key is headUrl_a. The value
				// is percent-encoded like the profile headUrl.
				obj.put("headUrl_"+a, URLEncoder.encode(sfs.getUtfString("headurl")));
				obj.put("id_"+a, sfs.getInt("id"));
			}
			obj.put("friSize", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallFriendReturn ");
		}
	
	}

	//添加一个好友
	private void hallAddFriendReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: userInfoReturn ");
		}
	
	}
	//通过好友请求
	private void hallFriendPassReturn(ISFSObject data, String cmd) {
		// Reply to hallFriendPass, the accept or reject of a friend request.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			// type is read and sent only when s is 1. For any other status the message has just
			// cmd and s, so Lua must check s before reading type.
			if(s==1){
				obj.put("type", data.getInt("type"));
			}
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallFriendPassReturn ");
		}
	
	}
	//锁定好友
	private void hallLockFriendReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: userInfoReturn ");
		}
	
	}

	//私聊
	private void hallSpeakReturn(ISFSObject data, String cmd) {
		// Private chat message: both the sender's name and nickname are forwarded next to the
		// text.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("fname", data.getUtfString("fname"));
			obj.put("fnick", data.getUtfString("fnick"));
			obj.put("msg", data.getUtfString("msg"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: userInfoReturn ");
		}
	
	}

	//删除朋友
	private void hallDeleteFriendReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: userInfoReturn ");
		}
	
	}

	//查询派对时间是否可以领礼物
	private void hallCheckGiftReturn(ISFSObject data, String cmd) {
		// Party gift state: gift, now and all are all read as ints.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("gift", data.getInt("gift"));
			obj.put("now", data.getInt("now"));
			obj.put("all", data.getInt("all"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallCheckGiftReturn ");
		}
	
	}

	//领取派对礼物
	private void hallGetGiftReturn(ISFSObject data, String cmd) {
		// Gift claim result: the gift id, its name and the amount received.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("giftId", data.getInt("giftId"));
			obj.put("giftName", data.getUtfString("giftName"));
			obj.put("num", data.getInt("num"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallGetGiftReturn ");
		}
	
	}

	//推荐信息
	private void hallRecommendReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("num", data.getInt("num"));
			obj.put("level", data.getInt("level"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallRecommendReturn ");
		}
	
	}

	//获取首冲信息
	private void hallFirstRechargeReturn(ISFSObject data, String cmd) {
		// isRecharge is forwarded once. d is a list of recharge tiers, and each tier holds its own
		// award list.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("isRecharge", data.getInt("isRecharge"));
			ISFSArray sfsArs= data.getSFSArray("d");
			int size= sfsArs.size();
			// Tier a gives title_a and rid_a, and award b inside it becomes id_a_b, name_a_b and
			// num_a_b. For two tiers with three and one awards, Lua gets awardSize_1 3,
			// awardSize_2 1 and size 2.
			for(int a=1;a<=size;a++){
				ISFSObject sfs= sfsArs.getSFSObject(a-1);
				
				obj.put("title_"+a, sfs.getUtfString("title"));
				obj.put("rid_"+a, sfs.getInt("rid"));
				ISFSArray sfsA = sfs.getSFSArray("award");
				int asize = sfsA.size();
				for(int b=1;b<=asize;b++){
					 ISFSObject asfs= sfsA.getSFSObject(b-1);
					 obj.put("id_"+a+"_"+b, asfs.getInt("id"));
					 obj.put("name_"+a+"_"+b, asfs.getUtfString("name"));
					 obj.put("num_"+a+"_"+b, asfs.getInt("num"));
				}
				obj.put("awardSize_"+a, asize);
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallFirstRechargeReturn ");
		}
	
	}

	//发送消息
	private void hallMessageReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallMessageReturn ");
		}
	
	}


	//获取我的消息
	private void hallMyMsgReturn(ISFSObject data, String cmd) {
		// Entries become id_a, nick_a, msg_a and name_a, and size holds the count.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			ISFSArray sfsArs= data.getSFSArray("d");
			int size= sfsArs.size();
			for(int a=1;a<=size;a++){
				ISFSObject sfs= sfsArs.getSFSObject(a-1);
				obj.put("id_"+a, sfs.getInt("id"));
				obj.put("nick_"+a, sfs.getUtfString("nick"));
				obj.put("msg_"+a, sfs.getUtfString("msg"));
				obj.put("name_"+a, sfs.getUtfString("name"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallMyMsgReturn ");
		}
	
	}


	//删除邮件
	private void hallDeleteMsgReturn(ISFSObject data, String cmd) {
		// The deleted message id is echoed back so Lua can remove that entry.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("id", data.getInt("id"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallDeleteMsgReturn ");
		}
	
	}


	//获取任务
	private void hallMissionReturn(ISFSObject data, String cmd) {
		// Each task gives id, gold (as a long), type, all, now, status, name and mark under the
		// suffix _a. The all and now pair is forwarded unchanged for Lua to compare.
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			ISFSArray sfsArs= data.getSFSArray("d");
			int size= sfsArs.size();
			for(int a=1;a<=size;a++){
				ISFSObject sfs= sfsArs.getSFSObject(a-1);
				obj.put("id_"+a, sfs.getInt("id"));
				obj.put("gold_"+a, sfs.getLong("gold"));
				obj.put("type_"+a, sfs.getInt("type"));
				obj.put("all_"+a, sfs.getInt("all"));
				obj.put("now_"+a, sfs.getInt("now"));
				obj.put("status_"+a, sfs.getInt("status"));
				obj.put("name_"+a, sfs.getUtfString("name"));
				obj.put("mark_"+a, sfs.getUtfString("mark"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallMissionReturn ");
		}
	
	}


	//更新个性签名
	private void hallUpdateFsignReturn(ISFSObject data, String cmd) {
		try {
			int s = data.getInt("s");
			JSONObject obj = new JSONObject();
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallUpdateFsignReturn ");
		}
	
	}

	//获取其他用户信息
	private void hallOtherInfoReturn(ISFSObject data, String cmd) {
		// Profile of another player. The JSON object is built before s is read, which changes
		// nothing because a failure at any point drops the whole message.
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("gold", data.getLong("gold"));
			obj.put("diamond", data.getLong("diamond"));
			obj.put("red", data.getInt("red"));
			obj.put("charm", data.getInt("charm"));
			obj.put("score", data.getInt("score"));
			obj.put("gift", data.getInt("gift"));
			obj.put("head", data.getInt("head"));
			obj.put("nick", data.getUtfString("nick"));
			obj.put("fsign", data.getUtfString("fsign"));
			obj.put("id", data.getInt("id"));
			obj.put("vip", data.getInt("vip"));
			obj.put("isFriend", data.getInt("isFriend"));
			// URLEncoder.encode throws on null, so a missing headUrl skips encoding. Putting a
			// null value into an org.json object removes the key, so Lua then sees no headUrl
			// field at all.
			String url = data.getUtfString("headUrl");
			if(url != null){
				obj.put("headUrl", URLEncoder.encode(url));
			}else{
				obj.put("headUrl", url);
			}
			obj.put("platmoney", data.getLong("platmoney"));
			obj.put("shootnum", data.getInt("shootnum"));
			obj.put("swat", data.getInt("swat"));
			obj.put("special", data.getInt("special"));
			obj.put("sdragon", data.getInt("sdragon"));
			obj.put("odragon", data.getInt("odragon"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallOtherInfoReturn ");
		}
	
	}

	//全部消息
	private void hallAllMsgReturn(ISFSObject data, String cmd) {
		// The requested type is echoed. Each entry gives id, attach, nick, time and msg under the
		// suffix _a.
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("type", data.getInt("type"));
			ISFSArray ss = data.getSFSArray("d");
			int size = ss.size();
			for(int a=1;a<=size;a++){
				ISFSObject item= ss.getSFSObject(a-1);
				obj.put("id_"+a, item.getInt("id"));
				obj.put("attach_"+a, item.getInt("attach"));
				obj.put("nick_"+a, item.getUtfString("nick"));
				obj.put("time_"+a, item.getUtfString("time"));
				obj.put("msg_"+a, item.getUtfString("msg"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallAllMsgReturn ");
		}
	
	}

	//获取排行榜
	private void hallGetRankReturn(ISFSObject data, String cmd) {
		// Each ranking row gives head, rank, gold, charm, score, name, nick, level, headUrl and id
		// under the suffix _a. Here gold is read as a long and the rest of the numbers as ints.
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("type", data.getInt("type"));
			ISFSArray ss = data.getSFSArray("d");
			int size = ss.size();
			for(int a=1;a<=size;a++){
				ISFSObject item= ss.getSFSObject(a-1);
				obj.put("head_"+a, item.getInt("head"));
				obj.put("rank_"+a, item.getInt("rank"));
				obj.put("gold_"+a, item.getLong("gold"));
				obj.put("charm_"+a, item.getInt("charm"));
				obj.put("score_"+a, item.getInt("score"));
				obj.put("name_"+a, item.getUtfString("name"));
				obj.put("nick_"+a, item.getUtfString("nick"));
				obj.put("level_"+a, item.getInt("level"));
				// Unlike hallOtherInfoReturn, there is no null check here, so one row without
				// headUrl makes encode throw and Lua gets nothing for this reply.
				obj.put("headUrl_"+a, URLEncoder.encode(item.getUtfString("headUrl")));
				obj.put("id_"+a, item.getInt("id"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallGetRankReturn ");
		}
	
	}

	//使用喇叭
	private void hallHornReturn(ISFSObject data, String cmd) {
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallHornReturn ");
		}
	
	}

	//领取任务奖励
	private void hallGetMissionReturn(ISFSObject data, String cmd) {
		// Task reward reply: gold is read as a long and type as an int.
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("gold", data.getLong("gold"));
			obj.put("type", data.getInt("type"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallGetMissionReturn ");
		}
	
	}

	//赠送道具
	private void hallGiveReturn(ISFSObject data, String cmd) {
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallGiveReturn ");
		}
	
	}

	//消费记录
	private void hallConsumptionReturn(ISFSObject data, String cmd) {
		// Spending records: gold_a is a long, and type_a, name_a and time_a are forwarded as they
		// arrive.
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			ISFSArray ss = data.getSFSArray("d");
			int size = ss.size();
			for(int a=1;a<=size;a++){
				ISFSObject item= ss.getSFSObject(a-1);
				obj.put("gold_"+a, item.getLong("gold"));
				obj.put("type_"+a, item.getInt("type"));
				obj.put("name_"+a, item.getUtfString("name"));
				obj.put("time_"+a, item.getUtfString("time"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallConsumptionReturn ");
		}
	
	}

	//消费记录页面大小
	private void hallConsumptionPageReturn(ISFSObject data, String cmd) {
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("page", data.getInt("page"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: hallConsumptionPageReturn ");
		}
	
	}

	//使用道具
	private void usePropReturn(ISFSObject data, String cmd) {
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: usePropReturn ");
		}
	
	}

	//意见反馈返回
	private void feedBackReturn(ISFSObject data, String cmd) {
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: feedBackReturn ");
		}
	
	}

	//是否有未读邮件或者领取奖励
	private void getNewReturn(ISFSObject data, String cmd) {
		// A single reply carries several counters, so Lua can update all its indicators at once.
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("fnum", data.getInt("fnum"));//新通知
			obj.put("enum", data.getInt("enum"));//新邮件
			obj.put("snum", data.getInt("snum"));//未读私聊
			obj.put("pnum", data.getInt("pnum"));//派对
			obj.put("hnum", data.getInt("hnum"));//领取蓝钻
			obj.put("mnum", data.getInt("mnum"));
			obj.put("tnum", data.getInt("tnum"));

			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: getNewReturn ");
		}
	
	}
	
	
	//座驾信息
	private void zpInfoReturn(ISFSObject data, String cmd) {
		// Each entry becomes id_a and num_a, and size holds the count.
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			ISFSArray ss = data.getSFSArray("d");
			int size = ss.size();
			for(int a=1;a<=size;a++){
				ISFSObject item= ss.getSFSObject(a-1);
				obj.put("id_"+a, item.getInt("id"));
				obj.put("num_"+a, item.getInt("num"));
			}
			obj.put("size", size);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: zpInfoReturn ");
		}
	
	}

	//绑定手机号码
	private void bindingPhoneReturn(ISFSObject data, String cmd) {
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: bindingPhoneReturn ");
		}
	
	}
	
	//重复登陆
	private void repeatLoginReturn(ISFSObject data, String cmd) {
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: repeatLoginReturn ");
		}
	
	}
	
	//禁言成功
	private void shutUpReturn(ISFSObject data, String cmd) {
		// isShut is forwarded with the status.
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			obj.put("isShut", data.getInt("isShut"));
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: shutUpReturn ");
		}
	
	}
	
	//踢人成功
	private void kickReturn(ISFSObject data, String cmd) {
		try {
			JSONObject obj = new JSONObject();
			int s = data.getInt("s");
			obj.put("cmd", cmd);
			obj.put("s", s);
			sendMsgTolua(obj.toString());
		} catch (Exception e) {
			System.err.println("ExtensionMessageError:::::::: kickReturn ");
		}
	
	}
	
	/**
	 * Runs the Lua call on the Cocos2d-x GL thread, where the Lua bridge must be used.
	 * _luaFunctionId is read when the runnable executes, not when it is posted, so if connectSfs
	 * or wchatLogin changes the id in between, the queued message goes to the new function. The
	 * method touches only static state, which is why static methods can call it on a throwaway new
	 * HallSfs().
	 */
	public void sendMsgTolua(final String msg){
		AppActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId, msg);
			}
		});
	}
	
	/**
	 * Tears down any previous client first, so at most one connection is open. It then stores the
	 * callback and the connection id before initSfs starts connecting, because the CONNECTION
	 * event that follows reads both. Example: after connectSfs(f, host, port, 2), Lua function f
	 * receives a connection message with id 2.
	 */
	public static void connectSfs(int _functionId, String ip, int port, int sfsId){
		distoryCommunication();
		HallSfs.getInstance();
		_luaFunctionId = _functionId;
		_sfsId = sfsId;
		_instense.initSfs(ip, port);
	}
	
	/**
	 * When no instance exists this only sets the field to null again. Otherwise destorySfs also
	 * sets the static client to null, and request methods then have no client until the next
	 * connectSfs.
	 */
	public static void distoryCommunication(){
		if(_instense != null){
			_instense.destorySfs();
		}
		_instense = null;
	}
	/**
	 * 登录
	 */
	public static void login(String userid, String userpwd, String zone, int type){
		// Needs the client created by connectSfs and is meant to follow CONNECT_SUCCESS. The
		// password is sent both as the LoginRequest password and inside the params object together
		// with the login type. The result comes back through dispatch as LOGIN or LOGIN_ERROR.
		ISFSObject param = new SFSObject();
		param.putUtfString("pwd", userpwd);
		param.putInt("type", type);
		_sfsClient.send( new LoginRequest(userid, userpwd, zone, param) );
	}
	
	//进入游戏返回信息
	public static void initGame(){
		// Like the request methods that follow, this goes through _instense.sendRequset, so
		// connectSfs must have run. The reply is routed by onExtensionMessage to initGameReturn.
		_instense.sendRequset(HallCmd.CG_INIT_GAME, new SFSObject());
	}

	//修改用户的资料
	public static void setUserInfo(String nick, int head, String phone, int sex){
		SFSObject _data = new SFSObject();
		// The nickname is sent under the key nike, the same spelling the server uses in the
		// profile payloads read above.
		_data.putUtfString("nike", nick);
		_data.putInt("head", head);
		_data.putUtfString("phone", phone);
		_data.putInt("sex", sex);
		
		_instense.sendRequset(HallCmd.CG_SET_USER_INFO, _data);
	}

	//修改用户密码
	public static void changePwd(String opwd, String npwd){
		SFSObject _data = new SFSObject();
		_data.putUtfString("opwd", opwd);
		_data.putUtfString("npwd", npwd);
		
		_instense.sendRequset(HallCmd.CG_CHANGE_PWD, _data);
	}

	//游戏公告
	public static void gameNotice(){
		_instense.sendRequset(HallCmd.CG_GAME_NOTICE, new SFSObject());
	}

	//游戏排行榜
	public static void gameRank(){
		_instense.sendRequset(HallCmd.CG_GAME_RANK, new SFSObject());
	}

	//获取签到信息
	public static void gameSign(){
		_instense.sendRequset(HallCmd.CG_GAME_SIGN, new SFSObject());
	}

	//获取客服
	public static void getCustomer(){
		_instense.sendRequset(HallCmd.CG_CUSTOMER, new SFSObject());
	}

	//改变兑换的时候的备注
	public static void changeRemark(int paymethod){
		SFSObject _data = new SFSObject();
		_data.putInt("type", paymethod);
		_instense.sendRequset(HallCmd.CG_CHANGE_REMARK, _data);
	}

	//申请兑换金额
	public static void changeApply(int paymethod, int gold ,int useType ,String account){
		SFSObject _data = new SFSObject();
		_data.putInt("type", paymethod);
		// gold arrives as an int and is widened into a long field, so the amount can never exceed
		// 2147483647 even though the server field is a long.
		_data.putLong("gold", gold);
		_data.putInt("useType", useType);
		_data.putUtfString("account", account);
		
		_instense.sendRequset(HallCmd.CG_CHANGE_APPLY, _data);
	}

	//绑定支付宝or微信
	public static void changeBank(int paymethod, int gold,String pwd){
		SFSObject _data = new SFSObject();
		_data.putInt("type", paymethod);
		// The same int-to-long widening applies to gold here. The password travels as a plain UTF
		// string in the payload.
		_data.putLong("gold", gold);
		_data.putUtfString("pwd", pwd);
		
		_instense.sendRequset(HallCmd.CG_CHANGE_BANK, _data);
	}

	//推广信息
	public static void extendMsg(String msg){
		SFSObject _data = new SFSObject();
		_data.putUtfString("msg", msg);
		_instense.sendRequset(HallCmd.CG_EXTEND_MSG, _data);
	}

	//每日签到
	public static void sign(){
		_instense.sendRequset(HallCmd.CG_SIGN, new SFSObject());
	}

	//获取消息的
	public static void hallGetMsg(int page,int size){
		// The page size is sent under the key count, the same key the reply echoes back in
		// hallGetMSGReturn.
		SFSObject _data = new SFSObject();
		_data.putInt("page", page);
		_data.putInt("count", size);
		_instense.sendRequset(HallCmd.CG_HALL_GETMSG, _data);
	}

	//领取消息附件
	public static void hallGotAnnex(int id){
		SFSObject _data = new SFSObject();
		_data.putInt("id", id);
		_instense.sendRequset(HallCmd.CG_HALL_GOTANNEX, _data);
	}

	//获取所有朋友的信息
	public static void hallFriend(int type){
		SFSObject _data = new SFSObject();
		_data.putInt("type", type);
		_instense.sendRequset(HallCmd.CG_HALL_FRIEND, _data);
	}

	//添加好友的申请
	public static void hallAddFriend(int id){
		SFSObject _data = new SFSObject();
		_data.putInt("id", id);
		_instense.sendRequset(HallCmd.CG_HALL_ADDFRIEND, _data);
	}


	//通过好友的验证
	public static void hallFriendPass(String friname, int isYes){
		SFSObject _data = new SFSObject();
		// The friend is named by name string here, whereas add, lock and delete use a numeric id.
		_data.putUtfString("name", friname);
		_data.putInt("type", isYes);// 0 否  1 是
		_instense.sendRequset(HallCmd.CG_HALL_FRIENDPASS, _data);
	}

	//锁定好友
	public static void hallLockFriend(int id){
		SFSObject _data = new SFSObject();
		_data.putInt("id", id);
		_instense.sendRequset(HallCmd.CG_HALL_LOCKFRIEND, _data);
	}

	//与好友聊天
	public static void hallSpeak(String fname, String msg){
		SFSObject _data = new SFSObject();
		_data.putUtfString("name", fname);
		_data.putUtfString("msg", msg);
		_instense.sendRequset(HallCmd.CG_HALL_SPEAK, _data);
	}

	//删除好友
	public static void hallDeleteFriend(int id){
		SFSObject _data = new SFSObject();
		_data.putInt("id", id);
		_instense.sendRequset(HallCmd.CG_HALL_DELETEFRIEND, _data);
	}

	//获取金钻兑换金币的比率
	public static void diamondToGold(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_DIAMOND_TO_GOLD_RATE, _data);
	}

	//获取充值的区间
	public static void getRechargeValues(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_GET_RECHARGE_VALUES, _data);
	}

	//获取商店的信息
	public static void shopGoods(int itemType){
		SFSObject _data = new SFSObject();
		_data.putInt("type", itemType);
		_instense.sendRequset(HallCmd.CG_SHOP_GOODS, _data);
	}

	//购买道具
	public static void buyItem(int itemId, int itemNum){
		SFSObject _data = new SFSObject();
		_data.putInt("id", itemId);
		_data.putInt("num", itemNum);
		_instense.sendRequset(HallCmd.CG_BUY_ITEM, _data);
	}

	//点卡充值
	public static void cardRecharge(String ids,String pwd){
		SFSObject _data = new SFSObject();
		_data.putUtfString("id", ids);
		_data.putUtfString("pwd", pwd);
		_instense.sendRequset(HallCmd.CG_CARD_RECHARGE, _data);
	}

	//兑换货币
	public static void exchangeMoney(int type,int money){
		SFSObject _data = new SFSObject();
		_data.putInt("type", type);
		// money is widened to a long and sent as num. type selects the direction of the exchange,
		// and the reply arrives in exchangeMoneyReturn.
		_data.putLong("num", money);
		_instense.sendRequset(HallCmd.CG_GOLD_DIAMOND, _data);
	}



	//获取背包列表
	public static void bagList(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_BAG_LIST, _data);
	}

	//获取道具的详情
	public static void getPropsInfo(int p_id){
		SFSObject _data = new SFSObject();
		_data.putInt("id", p_id);
		_instense.sendRequset(HallCmd.CG_GET_PROPS_INFO, _data);
	}
	
	//获取活动的列表
	public static void hallEvent(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_HALL_EVENT, _data);
	}

	//查询是否绑定了邀请码
	public static void isBindingInvate(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_HALL_CHECKCODE, _data);
	}

	//绑定派对号
	public static void bindingInvate(int value){
		SFSObject _data = new SFSObject();
		_data.putInt("id", value);
		_instense.sendRequset(HallCmd.CG_HALL_BINDCODE, _data);
	}

	//检查派对
	public static void hallCheckGift(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_HALL_CHECKGIFT, _data);
	}

	//领取派对礼物
	public static void hallGetGift(int id){
		SFSObject _data = new SFSObject();
		_data.putInt("id", id);
		_instense.sendRequset(HallCmd.CG_HALL_GETGIFT, _data);
	}

	//推荐信息
	public static void hallRecommend(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_HALL_RECOMMEND, _data);
	}

	//首冲信息
	public static void hallFirstRecharge(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_HALL_FIRSTRECHARGE, _data);
	}

	//发送消息
	public static void hallMessage(String name,String msg){
		SFSObject _data = new SFSObject();
		_data.putUtfString("name", name);
		_data.putUtfString("msg", msg);
		_instense.sendRequset(HallCmd.CG_HALL_MESSAGE, _data);
	}

	//获取我的消息
	public static void hallMyMsg(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_HALL_MYMSG, _data);
	}

	//删除消息
	public static void hallDeleteMsg(int id){
		SFSObject _data = new SFSObject();
		_data.putInt("id", id);
		_instense.sendRequset(HallCmd.CG_HALL_DELETEMSG, _data);
	}

	//获取任务
	public static void hallMission(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_HALL_MISSION, _data);
	}

	//更新个性签名
	public static void hallUpdateFsign(String fsign){
		SFSObject _data = new SFSObject();
		_data.putUtfString("fsign", fsign);
		_instense.sendRequset(HallCmd.CG_UPDATE_FSIGN, _data);
	}
	
	//获取其他的玩家信息
	public static void hallOtherInfo(int cid){
		SFSObject _data = new SFSObject();
		_data.putInt("id", cid);
		_instense.sendRequset(HallCmd.CG_HALL_OTHERINFO, _data);
	}

	//获取全部消息
	public static void hallAllMsg(int type){
		SFSObject _data = new SFSObject();
		_data.putInt("type", type);
		_instense.sendRequset(HallCmd.CG_HALL_ALLMSG, _data);
	}

	//获取排行榜
	public static void hallGetRank(int type,int mode){
		SFSObject _data = new SFSObject();
		_data.putInt("type", type);
		_data.putInt("mode", mode);
		_instense.sendRequset(HallCmd.CG_HALL_GETRANK, _data);
	}

	//使用喇叭
	public static void hallHorn(String msg){
		SFSObject _data = new SFSObject();
		_data.putUtfString("msg", msg);
		_instense.sendRequset(HallCmd.CG_HALL_HORN, _data);
	}

	//领取任务的奖励
	public static void hallGetMission(int id){
		SFSObject _data = new SFSObject();
		_data.putInt("id", id);
		_instense.sendRequset(HallCmd.CG_HALL_GETMISSION, _data);
	}

	//赠送道具
	public static void hallGive(int id,int uid,int num){
		SFSObject _data = new SFSObject();
		_data.putInt("id", id);
		_data.putInt("uid", uid);
		_data.putInt("num", num);
		_instense.sendRequset(HallCmd.CG_HALL_GIVE, _data);
	}

	//消费记录
	public static void hallConsumption(int page,int num){
		SFSObject _data = new SFSObject();
		_data.putInt("page", page);
		_data.putInt("num", num);
		_instense.sendRequset(HallCmd.CG_HALL_CONSUMPTION, _data);
	}

	//消费记录
	public static void hallConsumptionPage(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_HALL_CONSUMPTIONPAGE, _data);
	}
	
	//更新任务
	public static void hallUpdateTask(int taskid){
		SFSObject _data = new SFSObject();
		_data.putInt("taskid", taskid);
		_instense.sendRequset(HallCmd.CG_HALL_UPDATETASK, _data);
	}
	
	//使用道具
	public static void userProp(int propid){
		SFSObject _data = new SFSObject();
		_data.putInt("id", propid);
		_instense.sendRequset(HallCmd.CG_HALL_USEGIFT, _data);
	}
	
	//意见反馈
	public static void feedBack(int feed, String feedMsg){
		SFSObject _data = new SFSObject();
		_data.putInt("type", feed);
		_data.putUtfString("msg", feedMsg);
		_instense.sendRequset(HallCmd.CG_FEEDBACK, _data);
	}
	
	//获取邮件，活动，任务的信息
	public static void getNew(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_GETNEW, _data);
	}
	
	//退出游戏的时候，更新角色信息
	public static void updateUserInfo(){
		// The reply command SG_USER_INFO_UPDATE is routed to userInfoReturn, so Lua gets the same
		// profile fields as it does after initGame.
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_USER_INFO_UPDATE, _data);
	}
	
	//微信登陆
	public static void wchatLogin(String gameName,String scope,int luaFunctionId){
		// The shared Lua callback is replaced before anything else, so the not-installed notice
		// and every later message go to luaFunctionId. When WeChat is installed, an auth request
		// is sent with the given scope and with gameName as its state.
		_luaFunctionId = luaFunctionId;
		if (checkWchtInstall()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = scope;
			req.state = gameName;
			AppActivity.getWXAPI().sendReq(req);
		}
	}
	
	/**
	 * Returns true when WeChat is installed. Otherwise it sends Lua a WCHAT_ERROR message with
	 * WXEntryActivity.WECHAT_NOT_IINSTALL as data and returns false. The new HallSfs() is used
	 * only to reach sendMsgTolua and is never stored as the singleton.
	 */
	private static boolean checkWchtInstall(){
		boolean isWchat = true;
		if (!AppActivity.getWXAPI().isWXAppInstalled()) {
			isWchat = false;
			try {
				JSONObject obj = new JSONObject();
				obj.put("cmd", GameCmd.WCHAT_ERROR);
				obj.put("data", WXEntryActivity.WECHAT_NOT_IINSTALL);
				new HallSfs().sendMsgTolua(obj.toString());
			} catch (Exception e) {
				System.err.println("ExtensionMessageError:::::::: wchatLogin ");
			}
		}
		return isWchat;
	}
	
	
	/**
	 * 微信支付
	 */
	public static void wchatPay(String appId, String nonce_str, String sign, String timeStamp, String prepay,String mch_id){
		// Copies the prepaid order fields into a PayReq: mch_id becomes partnerId and prepay
		// becomes prepayId. Unlike login and sharing, no install check is made before sending.
		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = mch_id;
		request.prepayId= prepay;
		// packageValue is a fixed literal, not a parameter, so callers cannot change it.
		request.packageValue = "Sign=WXPay";
		request.nonceStr= nonce_str;
		request.timeStamp= timeStamp;
		request.sign= sign;
		AppActivity.getWXAPI().sendReq(request);
	}
	
	/**
	 * 微信分享链接
	 * path:连接地址  title:分享标题  type 0分享到好友  1分享到朋友圈
	 */
	public static void shearLink(String path,String title,String description,int type){
		// Returns at once when WeChat is missing; the check has already sent Lua the error
		// message.
		if(!checkWchtInstall()){
			return ;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = path;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The thumbnail is the app icon scaled to 120 by 120 pixels. The full-size icon bitmap is
		// recycled once its scaled copy has been turned into bytes.
		Bitmap thumb = BitmapFactory.decodeResource(AppActivity.getInstance().getResources(), R.drawable.icon);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		thumb.recycle();
		 
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag joins a prefix and the current millisecond time, so two shares in
		// the same millisecond get the same tag.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		 
		// Only type 1 posts to the timeline. Any other value, including 0, shares to a chat
		// session.
		if(type == 1){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		AppActivity.getWXAPI().sendReq(req);
	}
	
	/**
	 * 微信分享图片
	 */
	public static void shareScene(String path,String title,String description,int type) {
		// Any exception in this path is swallowed, so a failure such as an unreadable image file
		// ends the call without any message to Lua.
		try{
			if(!checkWchtInstall()){
				return ;
			}
			// path must name a decodable image file on the device. The same bitmap is used for the
			// image object and as the source of the thumbnail.
			Bitmap bmp = BitmapFactory.decodeFile(path);
			WXImageObject imgObj = new WXImageObject(bmp);
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			
			// The thumbnail is scaled before bmp is recycled, because createScaledBitmap needs the
			// source pixels. The scene choice below follows the same rule as shearLink.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			bmp.recycle();
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "img" + System.currentTimeMillis();
			req.message = msg;
			if(type == 1){
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
				
			AppActivity.getWXAPI().sendReq(req);
		}catch (Exception e) {
		}
	}
	
	/**
	 * The clipboard write runs on the Android UI thread through the older
	 * android.text.ClipboardManager, which replaces the clipboard with plain text.
	 */
	public static void copy(final String content){
		AppActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager)AppActivity.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(content);
			}
		});
	}
	

	/**
	 * 战绩信息，座驾信息，寻宝信息所有初始化获取
	 */
	public static void zpInfo(){
		// The reply arrives in zpInfoReturn as numbered id and num pairs.
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_ZP_INFO, _data);
	}
	
	/**
	 * 绑定号码
	 * phone:手机号码   code：验证码
	 */
	public static void bindingPhone(String phone,String code){
		SFSObject _data = new SFSObject();
		_data.putUtfString("phone", phone);
		_data.putUtfString("code", code);
		_instense.sendRequset(HallCmd.CG_BINDING_PHONE, _data);
	}

	/**
	 * 禁言
	 */
	public static void shutUp(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_SHUT_UP, _data);
	}
	
	/**
	 * 进入后台
	 */
	public static void backGrounder(){
		// This message has a literal cmd and no connection id. It goes to whichever Lua function
		// is currently registered, through a throwaway instance, so it works even while no
		// connection exists.
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", "BACK_GROUNDER");
			new HallSfs().sendMsgTolua(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 进入银行
	 */
	public static void enterBank(){
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_ENTER_BANK, _data);
	}
	
	/**
	 * 取出金币
	 * model：筹码：0，比赛分：1，slots:2
	 * type:1,全取 0，取部分
	 * num:取出的金币数
	 * pwd:密码
	 */
	public static void drawMoney(int model,int type,int num,String pwd){
		// model, type and num all travel as ints next to the bank password. The reply arrives in
		// drawMoneyReturn with only a status.
		SFSObject _data = new SFSObject();
		_data.putInt("model", model);
		_data.putInt("type", type);
		_data.putInt("num", num);
		_data.putUtfString("pwd", pwd);
		_instense.sendRequset(HallCmd.CG_DRAW_MONEY, _data);
	}
	
	/**
	 * 银行修改密码
	 * oldPwd:旧密码
	 * newPwd：新密码
	 */
	public static void bankChangePwd(String oldPwd,String newPwd){
		SFSObject _data = new SFSObject();
		_data.putUtfString("oldPwd", oldPwd);
		_data.putUtfString("newPwd", newPwd);
		// The reply command SG_PWD_CHANGE is routed to bankChangePwdReturn, which forwards only
		// the status.
		_instense.sendRequset(HallCmd.CG_PWD_CHANGE, _data);
	}
	
	/**
	 * 领取救济金
	 */
	public static void getGrant(){
		// The reply arrives in getGrantReturn with the status, the granted gold and the times
		// count.
		SFSObject _data = new SFSObject();
		_instense.sendRequset(HallCmd.CG_GETGRANT, _data);
	}
	
}
