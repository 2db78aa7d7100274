/*
 * Connects Lua game code to a SmartFoxServer client. Static entry points called from Lua open the
 * connection, log in and send extension requests, while server events come back through dispatch
 * and are turned into JSON strings for one Lua callback. A single shared instance and one static
 * SmartFox client hold the state. connectSfs must run first, because it stores the Lua callback id
 * and connection tag and creates the client, and login must follow a successful connect. Every
 * outgoing request except the login passes a gate that needs a live connection and a login or
 * heartbeat within the last 180000 ms; when the gate fails, Lua gets a connection-lost message
 * instead. Server lists are flattened into 1-based numbered keys such as chair_1 and chair_2, with
 * a count key beside them, and every string reaches Lua on the GL thread.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;

/**
 * Registered as the listener for each event type subscribed in initSfs, so dispatch is the one
 * entry point for client callbacks, while the static methods below are the entry points from Lua.
 */
public class SSSSfs implements IEventListener {
    /**
     * Shared by the instance and the static methods, some of which read it directly. initSfs
     * creates it, and destorySfs disconnects it and sets it back to null.
     */
    private static SmartFox _sfsClient = null;
    /**
     * The one live instance. connectSfs or getInstance creates it, distoryCommunication clears it,
     * and the static request methods route through it to reach the gated send helpers.
     */
    private static SSSSfs _instense;


    /**
     * Id of the Lua function that receives every JSON message. It is set only when connectSfs
     * creates a new instance, and it is read at the moment each queued Lua call runs.
     */
    private static int _luaFunctionId;
    /**
     * Tag passed to connectSfs and copied into the "id" field of the five connection and login
     * status messages.
     */
    private static int _sfsId;
    /**
     * Time in milliseconds of the last LOGIN event or server heartbeat. A new instance starts at
     * 0, so before login the difference from currentTimeMillis is far over 180000 and every gated
     * request reports connection lost.
     */
    private long _lastTime;

    /**
     * Creates the instance lazily but sets no callback id, tag or client; only connectSfs sets
     * those.
     */
    public static SSSSfs getInstance() {
        if (_instense == null) {
            _instense = new SSSSfs();
        }

        return _instense;
    }

    /**
     * Compares the event type against each handled type in turn; the first match handles the event
     * and returns. Types that match no branch fall off the end with no effect.
     */
    @Override
    public void dispatch(BaseEvent evt) throws SFSException {
        // Which argument keys are read depends on the type: "success" for a connection,
        // "errorCode" for a failed login, and the "cmd"/"params" pair for an extension response.
        Map<String, Object> map = evt.getArguments();

        if (evt.getType().equals(SFSEvent.CONNECTION)) {
            // The success flag is unboxed from the argument map. Both outcomes send Lua a message
            // of the same shape, and only the cmd value differs.
            if ((Boolean) map.get("success")) {
                connectSuccess();
            } else {
                connectFail();
            }

            return;
        }

        if (evt.getType().equals(SFSEvent.LOGIN)) {
            loginSuccess();
            return;
        }

        if (evt.getType().equals(SFSEvent.LOGIN_ERROR)) {
            // The code goes through toString and then parseShort, so a numeric or string value
            // both work. A value outside the short range, such as 40000, makes parseShort throw
            // out of dispatch before loginFail runs.
            short errorCode = Short.parseShort(map.get("errorCode").toString());
            loginFail(errorCode);
            return;
        }

        // These room and user events are swallowed without any message to Lua. Of the six, only
        // ROOM_JOIN, USER_VARIABLES_UPDATE and ROOM_VARIABLES_UPDATE are subscribed in initSfs, so
        // the others arrive here only if they are registered elsewhere.
        if (evt.getType().equals(SFSEvent.ROOM_JOIN)
                || evt.getType().equals(SFSEvent.ROOM_JOIN_ERROR)
                || evt.getType().equals(SFSEvent.USER_ENTER_ROOM)
                || evt.getType().equals(SFSEvent.USER_EXIT_ROOM)
                || evt.getType().equals(SFSEvent.USER_VARIABLES_UPDATE)
                || evt.getType().equals(SFSEvent.ROOM_VARIABLES_UPDATE)) {
            return;
        }

        // Server extension replies carry the game protocol; the whole argument map goes to
        // onExtensionMessage for routing by command name.
        if (evt.getType().equals(SFSEvent.EXTENSION_RESPONSE)) {
            onExtensionMessage(map);
            return;
        }

        // A dropped connection sends Lua the same message as a failed send gate, so Lua sees one
        // cmd for both cases.
        if (evt.getType().equals(SFSEvent.CONNECTION_LOST)) {
            connectLost();
            return;
        }

        // LOGOUT is subscribed, but this branch is empty, so Lua gets no message when it happens.
        if (evt.getType().equals(SFSEvent.LOGOUT)) {
        }

    }

    /**
     * Builds the client and subscribes to the nine event types only when no client exists; an
     * existing client is simply asked to connect again. The result comes back later as a
     * CONNECTION event, not as a return value.
     */
    private void initSfs(String ip, int port) {

        if (_sfsClient == null) {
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

        // The outcome of this call reaches Lua only through dispatch, as CONNECT_SUCCESS or
        // CONNECT_FAIL tagged with _sfsId.
        _sfsClient.connect(ip, port);
    }


    /**
     * Removes the same nine listeners that initSfs added, so the discarded client no longer calls
     * dispatch on this instance, then disconnects.
     */
    private void destorySfs() {
        _sfsClient.removeEventListener(SFSEvent.CONNECTION, this);
        _sfsClient.removeEventListener(SFSEvent.LOGOUT, this);
        _sfsClient.removeEventListener(SFSEvent.LOGIN, this);
        _sfsClient.removeEventListener(SFSEvent.LOGIN_ERROR, this);
        _sfsClient.removeEventListener(SFSEvent.ROOM_JOIN, this);
        _sfsClient.removeEventListener(SFSEvent.EXTENSION_RESPONSE, this);
        _sfsClient.removeEventListener(SFSEvent.ROOM_VARIABLES_UPDATE, this);
        _sfsClient.removeEventListener(SFSEvent.USER_VARIABLES_UPDATE, this);
        _sfsClient.removeEventListener(SFSEvent.CONNECTION_LOST, this);

        // Any exception from disconnect is swallowed, so the next line always runs and the client
        // reference is always cleared.
        try {
            _sfsClient.disconnect();
        } catch (Exception e) {
        }

        // With the field null, the next initSfs builds a fresh client and registers listeners
        // again, instead of reusing this one.
        _sfsClient = null;
    }

    /**
     * Sends a room-scoped extension request only if the client is connected and the last login or
     * heartbeat was under 180000 ms ago. For example, with _lastTime at 1000000, a call at 1150000
     * gives 150000 and is sent, while a call at 1200000 gives 200000, so nothing is sent and Lua
     * gets connection lost.
     */
    private void sendRequset(String cmd, SFSObject sfsObj) {
        if (_sfsClient.isConnected() && System.currentTimeMillis() - _lastTime < 180000) {
            // The request targets the room the client joined most recently, so room commands reach
            // that room's extension.
            _sfsClient.send(new ExtensionRequest(cmd, sfsObj, _sfsClient.getLastJoinedRoom()));
        } else {
            connectLost();
        }
    }

    /**
     * Same gate as sendRequset, but the request carries no room. The lobby join and the heartbeat
     * reply use this one.
     */
    private void sendRequsetWithoutRoom(String cmd, SFSObject sfsObj) {
        if (_sfsClient.isConnected() && System.currentTimeMillis() - _lastTime < 180000) {
            _sfsClient.send(new ExtensionRequest(cmd, sfsObj, null));
        } else {
            connectLost();
        }
    }

    /**
     * Sends Lua {"cmd": CONNECT_SUCCESS, "id": _sfsId}. JSONException is the only checked
     * exception put can raise; it is printed, and then no message is sent.
     */
    private void connectSuccess() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", GameCmd.CONNECT_SUCCESS);
            obj.put("id", _sfsId);
            sendMsgTolua(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same message shape as connectSuccess, with CONNECT_FAIL as the cmd.
     */
    private void connectFail() {

        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", GameCmd.CONNECT_FAIL);
            obj.put("id", _sfsId);
            sendMsgTolua(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from dispatch on CONNECTION_LOST and from both send gates, so it can fire while the
     * client still reports itself connected but the heartbeat window has run out.
     */
    private void connectLost() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", GameCmd.CONNECTION_LOST);
            obj.put("id", _sfsId);
            sendMsgTolua(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps _lastTime before building the message. This opens the 180000 ms window that the send
     * gates check, so gated requests work only after a LOGIN event.
     */
    private void loginSuccess() {

        try {
            _lastTime = System.currentTimeMillis();
            JSONObject obj = new JSONObject();
            obj.put("cmd", GameCmd.LOGIN_SUCCESS);
            obj.put("id", _sfsId);
            sendMsgTolua(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same shape as the other status messages: cmd and id only.
     */
    private void loginFail(short errorCode) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", GameCmd.LOGIN_FAIL);
            obj.put("id", _sfsId);
            sendMsgTolua(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the command name and payload of an extension response, then walks an else-if chain
     * comparing cmd with SSSCmd constants. The first equal constant wins and hands the payload and
     * cmd to one handler; a cmd that matches nothing is ignored. Each handler echoes cmd back as
     * the "cmd" key, so Lua can route on the same constant.
     */
    private void onExtensionMessage(Map<String, Object> args) {
        String cmd = args.get("cmd").toString();
        // The payload is cast to SFSObject and then read through ISFSObject getters in every
        // handler.
        ISFSObject params = (SFSObject) args.get("params");

        // / 用户登录回复
        if (cmd.equals(SSSCmd.SCMD_LOGIN_SUC)) {
            loginSucReturn(params, cmd);

        } else if (cmd.equals(SSSCmd.SCMD_JOIN_LOBBY)) {
            joinLobbyReturn(params, cmd);

        }

        else if (cmd.equals(SSSCmd.SCMD_HEART)) {
            heartReturn(params, cmd);
        }

        else if (cmd.equals(SSSCmd.SCMD_GAME_INFO)) {
            getGameInfoReturn(params, cmd);

        }

        // 创建房间成功
        else if (cmd.equals(SSSCmd.SCMD_JOIN_ROOM)) {
            enterRoomSucReturn(params, cmd);

        } else if (cmd.equals(SSSCmd.SCMD_JOIN_ROOM_ERR)) {
            enterRoomErrReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_ROOM_INFO)) {
            getRoomInfoReturn(params, cmd);

        } else if (cmd.equals(SSSCmd.SCMD_ENTER_ROOM)) {
            enterRoomReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_READY)) {
            readyReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_START_GAME)) {
            startGameReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_DISMISS_OUT)) {
            dismissOutReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_DISMISS_ROOM)) {
            dismissFeedbackReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_DISMISS_ROOM_SUCC)) {
            dismissSucReturn(params, cmd);

        } else if (cmd.equals(SSSCmd.SCMD_EXIT_ROOM)) {
            userExitRoomReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_UPDATE_ONLINE)) {
            updateOnlineReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_CHAT_MSG)) {
            chatMsgReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_LEAVE_ROOM)) {
            playerLeaveRoomReturn(params, cmd);

        }
        // 时间更新
        else if (cmd.equals(SSSCmd.SCMD_TIMER)) {
            gameTimerReturn(params, cmd);

        }
        // 状态更新
        else if (cmd.equals(SSSCmd.SCMD_UPDATE_STATE)) {
            updateStateReturn(params, cmd);

        }
        // 抢庄结果
        else if (cmd.equals(SSSCmd.SCMD_ROB_BANKER)) {
            robBankerReturn(params, cmd);

        }
        // 申请上庄
        else if (cmd.equals(SSSCmd.SCMD_BANKER_APPLY)) {
            applyBankerReturn(params, cmd);

        }
        // 庄家信息更新
        else if (cmd.equals(SSSCmd.SCMD_UPDATE_BANKERINFO)) {
            updateBankerInfoReturn(params, cmd);

        }
        // 闲家下注
        else if (cmd.equals(SSSCmd.SCMD_BET)) {
            betReturn(params, cmd);

        } else if (cmd.equals(SSSCmd.SCMD_OTHER_BET)) {
            otherBetReturn(params, cmd);

        }
        // 发牌
        else if (cmd.equals(SSSCmd.SCMD_SEND_CARD)) {
            sendCardReturn(params, cmd);

        }
        // 配牌完成
        else if (cmd.equals(SSSCmd.SCMD_MATCH_DONE)) {
            matchDoneReturn(params, cmd);

        }
        // 其它人的配牌
        else if (cmd.equals(SSSCmd.SCMD_OTHER_MATCH)) {
            otherMatchReturn(params, cmd);

        }
        // 结算
        else if (cmd.equals(SSSCmd.SCMD_GAME_RESULT)) {
            gameResultReturn(params, cmd);

        }
        else if (cmd.equals(SSSCmd.SCMD_GAME_OVER)) {
            gameOverReturn(params, cmd);
        }
        // 更新时间
        else if (cmd.equals(SSSCmd.SCMD_DISMISS_TIMER)) {
            breakTimes(params, cmd);
        }

        else if (cmd.equals(SSSCmd.SCMD_N_MSG)) {
            nMsgReturn(params, cmd);

        } else if (cmd.equals(SSSCmd.SCMD_ROB_RESULT)) {
            robResultReturn(params, cmd);

        } else if (cmd.equals(SSSCmd.SCMD_ROB_INFO)) {
            robInfoReturn(params, cmd);
        } else if (cmd.equals(SSSCmd.SCMD_GET_RECORDLIST)) {
            getRecordListReturn(params, cmd);

        } else if (cmd.equals(SSSCmd.SCMD_GET_RECORDINFO)) {
            getRecordInfoReturn(params, cmd);

        }

        // / 控制座位信息
        else if (cmd.equals(SSSCmd.SCMD_CTRL_SEAT)) {
            ctrlSeatReturn(params, cmd);
        }
        // 座位信息反馈
        else if (cmd.equals(SSSCmd.SCMD_SEAT_INFO)) {
            seatInfoReturn(params, cmd);
        }
// 百人游戏结果
        else if (cmd.equals(SSSCmd.SCMD_HUNDRED_RESULT)) {
            hundredResultReturn(params, cmd);
        }
// 掉线恢复
        else if (cmd.equals(SSSCmd.SCMD_RECOVER_INFO)) {
            recoverInfoReturn(params, cmd);
        }
        // 踢出房间
        else if (cmd.equals(SSSCmd.SCMD_KICK_OUT)) {
            kickOutReturn(params, cmd);
        }

        // 换桌
        else if (cmd.equals(SSSCmd.SCMD_SEAT_CHANGE)) {
            roomChangeReturn(params, cmd);

        } else if (cmd.equals(SSSCmd.SCMD_HISTORY_TREND)) {
            historyTrendReturn(params, cmd);

        }

    }

    /**
     * Handlers below share one pattern: read named fields from params, copy them into a JSONObject
     * and send it. Any exception while reading or building is caught, the handler name goes to
     * stderr, and Lua receives nothing for that message. This one forwards the integer "s"
     * unchanged.
     */
    private void loginSucReturn(ISFSObject params, String cmd) {

        try {

            int stutas = params.getInt("s");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("s", stutas);

            sendMsgTolua(obj.toString());


        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: loginSucReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards only the cmd; the payload is not read.
     */
    private void joinLobbyReturn(ISFSObject params, String cmd) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            sendMsgTolua(obj.toString());


        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: joinLobbyReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Answers a server heartbeat and refreshes the timestamp the send gates depend on. It sends no
     * message to Lua.
     */
    private void heartReturn(ISFSObject params, String cmd) {

        // The reply passes the gate using the previous _lastTime. If more than 180000 ms have
        // passed since the last login or heartbeat, no reply is sent and Lua gets connection lost
        // instead.
        _instense.sendRequsetWithoutRoom(SSSCmd.CCMD_HEART, new SFSObject());

        // Refreshed after the gate check, whether or not the reply went out, so the next gated
        // request sees a fresh window.
        _lastTime = System.currentTimeMillis();
    }

    /**
     * Forwards the count "ucount" and the string "cardStr" unchanged, without parsing the card
     * string.
     */
    private void getGameInfoReturn(ISFSObject params, String cmd) {

        try {

            int ucount = params.getInt("ucount");
            String cardStr = params.getUtfString("cardStr");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("ucount", ucount);
            obj.put("cardStr", cardStr);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: getGameInfoReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Copies one seat record from the room-join reply into a flat JSON object with the same key
     * names.
     */
    private void enterRoomSucReturn(ISFSObject params, String cmd) {
        try {

            int chair = params.getInt("chair");
            int uid = params.getInt("uid");
            params.getInt("roomId").intValue();
            int head = params.getInt("head");
            // headUrl is form-encoded with URLEncoder, so Lua receives the encoded form, for
            // example a space as '+' and '/' as %2F. nick and ip pass through as they are.
            String headUrl = URLEncoder.encode(params.getUtfString("headUrl"));
            // Kept as a boxed Long, so JSON receives a 64-bit number, while the other numeric
            // fields are ints.
            Long gold = params.getLong("gold");
            String nick = params.getUtfString("nick");
            String ip = params.getUtfString("ip");
            int sex = params.getInt("sex");
            String stype = params.getUtfString("stype");
            int ready = params.getInt("ready");
            int online = params.getInt("online");
            int observer = params.getInt("observer");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("chair", chair);
            obj.put("uid", uid);
            obj.put("head", head);
            obj.put("headUrl", headUrl);
            obj.put("gold", gold);
            obj.put("nick", nick);
            obj.put("ip", ip);
            obj.put("sex", sex);
            obj.put("stype", stype);
            obj.put("ready", ready);
            obj.put("online", online);
            obj.put("observer", observer);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: enterRoomSucReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards only the integer "code" from the join failure.
     */
    private void enterRoomErrReturn(ISFSObject params, String cmd) {
        try {

            int code = params.getInt("code");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("code", code);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: enterRoomErrRetur ");
            e.printStackTrace();
        }

    }

    /**
     * Flattens the per-player parallel arrays of a room snapshot into numbered keys, then adds the
     * room-wide values. The chair list sets the player count; every other list must hold at least
     * that many entries, or get throws IndexOutOfBoundsException and the whole message is dropped.
     */
    private void getRoomInfoReturn(ISFSObject params, String cmd) {

        try {

            JSONObject obj = new JSONObject();

            ArrayList<Integer> chair = (ArrayList<Integer>) params.getIntArray("chair");
            ArrayList<Integer> uid = (ArrayList<Integer>) params.getIntArray("uid");
            ArrayList<Integer> ready = (ArrayList<Integer>) params.getIntArray("ready");
            ArrayList<Integer> online = (ArrayList<Integer>) params.getIntArray("online");
            ArrayList<String> nick = (ArrayList<String>) params.getUtfStringArray("nick");
            ArrayList<String> ipArr = (ArrayList<String>) params.getUtfStringArray("ipArr");
            ArrayList<Long> gold = (ArrayList<Long>) params.getLongArray("gold");
            ArrayList<Integer> head = (ArrayList<Integer>) params.getIntArray("head");
            ArrayList<String> headUrl = (ArrayList<String>) params.getUtfStringArray("headUrl");
            ArrayList<Integer> sexArr = (ArrayList<Integer>) params.getIntArray("sexArr");

            // Example: chair [3, 1] gives userSize 2, chair_1 = 3, uid_1 = uid[0], chair_2 = 1,
            // uid_2 = uid[1]. Keys run from 1 while lists run from 0, hence j - 1 on every get.
            int chairSize = chair.size();
            obj.put("userSize", chairSize);
            for (int j = 1; j <= chairSize; j++) {
                obj.put("chair_" + j, chair.get(j - 1));
                obj.put("uid_" + j, uid.get(j - 1));
                obj.put("ready_" + j, ready.get(j - 1));
                obj.put("online_" + j, online.get(j - 1));
                obj.put("nick_" + j, nick.get(j - 1));
                // The server key "ipArr" becomes ip_N, "sexArr" becomes sex_N, and each headUrl
                // entry is form-encoded on its own.
                obj.put("ip_" + j, ipArr.get(j - 1));
                obj.put("gold_" + j, gold.get(j - 1));
                obj.put("head_" + j, head.get(j - 1));
                obj.put("headUrl_" + j, URLEncoder.encode(headUrl.get(j - 1)));
                obj.put("sex_" + j, sexArr.get(j - 1));
            }

            // Room-wide values are read after the loop. A missing one still drops the whole
            // message, even though the player keys were already built.
            int hid = params.getInt("hid");
            int roomId = params.getInt("roomId");
            int allTimes = params.getInt("allTimes");
            int roomCount = params.getInt("roomCount");
            int status = params.getInt("status");
            String backup = params.getUtfString("backup");
            int base = params.getInt("base");
            String stype = params.getUtfString("stype");
            String chipsNum = params.getUtfString("chipsNum");
            int selfPos = params.getInt("selfPos");


            obj.put("cmd", cmd);
            obj.put("hid", hid);
            obj.put("roomId", roomId);
            obj.put("allTimes", allTimes);
            obj.put("roomCount", roomCount);
            obj.put("status", status);
            obj.put("backup", backup);
            obj.put("base", base);
            obj.put("stype", stype);
            obj.put("chipsNum", chipsNum);
            obj.put("selfPos", selfPos);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: getRoomInfoReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the record of a player entering the room: the seat fields plus "hid" and "backup".
     * Only headUrl is form-encoded, at the moment it is put.
     */
    private void enterRoomReturn(ISFSObject params, String cmd) {
        try {

            JSONObject obj = new JSONObject();

            int hid = params.getInt("hid");
            int chair = params.getInt("chair");
            int uid = params.getInt("uid");
            int ready = params.getInt("ready");
            int online = params.getInt("online");
            String nick = params.getUtfString("nick");
            String ip = params.getUtfString("ip");
            long gold = params.getLong("gold");
            int head = params.getInt("head");
            String headUrl = params.getUtfString("headUrl");
            String backup = params.getUtfString("backup");
            int sex = params.getInt("sex");

            obj.put("cmd", cmd);
            obj.put("hid", hid);
            obj.put("chair", chair);
            obj.put("uid", uid);
            obj.put("ready", ready);
            obj.put("online", online);
            obj.put("nick", nick);
            obj.put("ip", ip);
            obj.put("gold", gold);
            obj.put("head", head);
            obj.put("headUrl", URLEncoder.encode(headUrl));
            obj.put("backup", backup);
            obj.put("sex", sex);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: enterRoomReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the chair and uid of the player who became ready.
     */
    private void readyReturn(ISFSObject params, String cmd) {

        try {

            int chair = params.getInt("chair");
            int uid = params.getInt("uid");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("chair", chair);
            obj.put("uid", uid);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: readyReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the start status "s" unchanged.
     */
    private void startGameReturn(ISFSObject params, String cmd) {
        try {

            int s = params.getInt("s");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("s", s);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: startGameReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the chair, uid and nick of the player who asked to dismiss the room.
     */
    private void dismissOutReturn(ISFSObject params, String cmd) {
        try {

            int chair = params.getInt("chair");
            int uid = params.getInt("uid");
            String nick = params.getUtfString("nick");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("chair", chair);
            obj.put("uid", uid);
            obj.put("nick", nick);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: dismissOutReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards one player's answer to the dismiss vote; isAccept reaches Lua as a JSON true or
     * false.
     */
    private void dismissFeedbackReturn(ISFSObject params, String cmd) {
        try {

            boolean isAccept = params.getBool("isAccept");
            int uid = params.getInt("uid");
            String nick = params.getUtfString("nick");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("isAccept", isAccept);
            obj.put("uid", uid);
            obj.put("nick", nick);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: dismissFeedbackReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards only the cmd; the payload is not read.
     */
    private void dismissSucReturn(ISFSObject params, String cmd) {

        try {


            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: dismissSucReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the isSucc flag and the chair of the exit.
     */
    private void userExitRoomReturn(ISFSObject params, String cmd) {
        try {

            boolean isSucc = params.getBool("isSucc");
            int chair = params.getInt("chair");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("isSucc", isSucc);
            obj.put("chair", chair);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: userExitRoomReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards a chair's online flag as a JSON boolean.
     */
    private void updateOnlineReturn(ISFSObject params, String cmd) {
        try {

            boolean isOnline = params.getBool("isOnline");
            int chair = params.getInt("chair");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("chair", chair);
            obj.put("isOnline", isOnline);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: updateOnlineReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Both headUrl and txt are form-encoded, so the chat text "hi there" reaches Lua as
     * "hi+there". nick is passed through as is.
     */
    private void chatMsgReturn(ISFSObject params, String cmd) {
        try {

            int chair = params.getInt("chair");
            int uid = params.getInt("uid");
            String nick = params.getUtfString("nick");
            String headUrl = URLEncoder.encode(params.getUtfString("headUrl"));
            int head = params.getInt("head");
            String txt = URLEncoder.encode(params.getUtfString("txt"));
            int type = params.getInt("type");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("chair", chair);
            obj.put("uid", uid);
            obj.put("nick", nick);
            obj.put("headUrl", headUrl);
            obj.put("head", head);
            obj.put("txt", txt);
            obj.put("type", type);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: chatMsgReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the uid and chair of the player who left.
     */
    private void playerLeaveRoomReturn(ISFSObject params, String cmd) {
        try {

            int uid = params.getInt("uid");
            int chair = params.getInt("chair");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("uid", uid);
            obj.put("chair", chair);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: playerLeaveRoomReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the chair, the timer value "t" and "status" unchanged.
     */
    private void gameTimerReturn(ISFSObject params, String cmd) {
        try {

            int chair = params.getInt("chair");
            int t = params.getInt("t");
            int status = params.getInt("status");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("chair", chair);
            obj.put("t", t);
            obj.put("status", status);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: gameTimerReturn ");
            e.printStackTrace();
        }
    }

    /**
     * The server field "state" is renamed: Lua receives it under the key "status", the same key
     * gameTimerReturn uses.
     */
    private void updateStateReturn(ISFSObject params, String cmd) {
        try {

            int state = params.getInt("state");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("status", state);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: updateStateReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards only the result "s" of the banker grab.
     */
    private void robBankerReturn(ISFSObject params, String cmd) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);

            obj.put("s", params.getInt("s"));


            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: robBankerReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the request "type" and the result "s" of the banker application.
     */
    private void applyBankerReturn(ISFSObject params, String cmd) {

        try {

            int type = params.getInt("type");
            int s = params.getInt("s");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("type", type);
            obj.put("s", s);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: applyBankerReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the banker's profile and totals: gold, win and prizeGold as longs, round as an int,
     * and headUrl form-encoded. No chair key is sent.
     */
    private void updateBankerInfoReturn(ISFSObject params, String cmd) {

        try {

            JSONObject obj = new JSONObject();
            int uid = params.getInt("uid");
            int head = params.getInt("head");
            String headUrl = URLEncoder.encode(params.getUtfString("headUrl"));
            String nick = params.getUtfString("nick");
            String ip = params.getUtfString("ip");
            long gold = params.getLong("gold");
            int online = params.getInt("online");
            int sex = params.getInt("sex");
            long win = params.getLong("win");
            int round = params.getInt("round");
            long prizeGold = params.getLong("prizeGold");

            obj.put("cmd", cmd);
            obj.put("uid", uid);
            obj.put("online", online);
            obj.put("nick", nick);
            obj.put("ip", ip);
            obj.put("gold", gold);
            obj.put("head", head);
            obj.put("headUrl", headUrl);
            obj.put("sex", sex);
            obj.put("win", win);
            obj.put("round", round);
            obj.put("prizeGold", prizeGold);

            sendMsgTolua(obj.toString());
        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: updateBankerInfoReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the bet result "s" and the player's remaining "myGold".
     */
    private void betReturn(ISFSObject params, String cmd) {

        try {
            int s = params.getInt("s");

            JSONObject obj = new JSONObject();

            obj.put("cmd", cmd);

            long myGold = params.getLong("myGold");

            obj.put("myGold", myGold);
            obj.put("s", s);

            sendMsgTolua(obj.toString());

        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: betReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Flattens per-position bet totals. The allBet list sets the count; myBet must be at least as
     * long, or the message is dropped.
     */
    private void otherBetReturn(ISFSObject params, String cmd) {

        try {

            int chair = params.getInt("chair");
            int betPos = params.getInt("betPos");
            long gold = params.getLong("gold");
            ArrayList<Long> allBet = (ArrayList<Long>) params.getLongArray("allBet");
            ArrayList<Long> myBet = (ArrayList<Long>) params.getLongArray("myBet");

            int size = allBet.size();

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("chair", chair);
            obj.put("gold", gold);
            obj.put("betPos", betPos);
            // Example: allBet [100, 0, 50] gives allBet_1 = 100, allBet_2 = 0, allBet_3 = 50, with
            // matching myBet_N keys and size 3.
            for (int i = 1; i <= size; i++)
            {
                obj.put("allBet_" + i, allBet.get(i - 1));
                obj.put("myBet_" + i, myBet.get(i - 1));
            }

            // "balance" is read and sent only when chair is greater than 1. For chair 2 it is
            // included; for chair 0 or 1 the key is absent and the field is never read, so its
            // absence cannot drop the message.
            if (chair>1) {
                long balance = params.getLong("balance");
                obj.put("balance", balance);
            }

            obj.put("size", size);

            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: otherBetReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the player's own cards as one string, without parsing it.
     */
    private void sendCardReturn(ISFSObject params, String cmd) {
        try {

            String selfCards = params.getUtfString("selfCards");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("selfCards", selfCards);

            sendMsgTolua(obj.toString());
        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: sendCardReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the status "s" of this player's finished card arrangement.
     */
    private void matchDoneReturn(ISFSObject params, String cmd) {

        try {
            int s = params.getInt("s");

            JSONObject obj = new JSONObject();

            obj.put("cmd", cmd);
            obj.put("s", s);

            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: matchDoneReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards only the chair of another player who finished arranging cards.
     */
    private void otherMatchReturn(ISFSObject params, String cmd) {

        try {

            int chair = params.getInt("chair");
            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("chair", chair);

            sendMsgTolua(obj.toString());
        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: otherMatchReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Flattens the per-seat round result into numbered keys, alongside the round flags and counts.
     * The chairs list sets the size; allwin becomes win_N and uid becomes id_N.
     */
    private void gameResultReturn(ISFSObject params, String cmd) {

        try {

            ArrayList<String> everyWin = (ArrayList<String>) params.getUtfStringArray("everyWin");
            ArrayList<String> cardType = (ArrayList<String>) params.getUtfStringArray("cardType"); //每一墩的牌型
            ArrayList<String> cardInfo = (ArrayList<String>) params.getUtfStringArray("cardInfo");
            ArrayList<Integer> specialType = (ArrayList<Integer>) params.getIntArray("specialType");
            ArrayList<String> specialInfo = (ArrayList<String>) params.getUtfStringArray("specialInfo");
            ArrayList<Long> allwin = (ArrayList<Long>) params.getLongArray("allwin");  //胜利总输赢
            ArrayList<Long> golds = (ArrayList<Long>) params.getLongArray("golds");
            ArrayList<Integer> chairs = (ArrayList<Integer>) params.getIntArray("chairs"); //用户位置
            ArrayList<String> nicks = (ArrayList<String>) params.getUtfStringArray("nicks"); //用户昵称
            ArrayList<String> shootPos = (ArrayList<String>) params.getUtfStringArray("shootPos");  //打枪者和被打玩家
            ArrayList<Integer> uid = (ArrayList<Integer>) params.getIntArray("uid"); //用户ID
            boolean isOver = params.getBool("isOver");
            int roomCount = params.getInt("roomCount"); //当局数
            int shootAll = params.getInt("shootAll"); //当局全垒打数
            int allTimes = params.getInt("allTimes");  //总局数

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);

            // Example: chairs [0, 2] gives size 2, chair_1 = 0, chair_2 = 2, and every other list
            // is read at indices 0 and 1 only.
            int size = chairs.size();
            obj.put("size", size);
            obj.put("isOver", isOver);
            obj.put("roomCount", roomCount);
            obj.put("shootAll", shootAll);
            obj.put("allTimes", allTimes);
            for (int j = 1; j <= size; j++) {
                obj.put("everyWin_" + j, everyWin.get(j - 1));
                obj.put("cardType_" + j, cardType.get(j - 1));
                obj.put("cardInfo_" + j, cardInfo.get(j - 1));
                obj.put("specialType_" + j, specialType.get(j - 1));
                obj.put("win_" + j, allwin.get(j - 1));
                obj.put("gold_" + j, golds.get(j - 1));
                obj.put("chair_" + j, chairs.get(j - 1));
                obj.put("nick_" + j, nicks.get(j - 1));
                obj.put("shootPos_" + j, shootPos.get(j - 1));
                obj.put("id_" + j, uid.get(j - 1));
            }


            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: gameResultReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Flattens the final per-player totals of a finished room. The uids list sets the count, and
     * each headUrl is form-encoded.
     */
    private void gameOverReturn(ISFSObject params, String cmd) {

        try {

            int hid = params.getInt("hid");
            ArrayList<Integer> uids = (ArrayList<Integer>) params.getIntArray("uids");
            ArrayList<Integer> chairs = (ArrayList<Integer>) params.getIntArray("chairs");
            ArrayList<String> nicks = (ArrayList<String>) params.getUtfStringArray("nicks");
            ArrayList<Long> golds = (ArrayList<Long>) params.getLongArray("golds");
            ArrayList<Long> allwin = (ArrayList<Long>) params.getLongArray("allwin");
            ArrayList<Integer> heads = (ArrayList<Integer>) params.getIntArray("heads");
            ArrayList<String> headUrls = (ArrayList<String>) params.getUtfStringArray("headUrls");
            ArrayList<Integer> shootNum = (ArrayList<Integer>) params.getIntArray("shootNum");
            ArrayList<Integer> shootAllNum = (ArrayList<Integer>) params.getIntArray("shootAllNum");
            ArrayList<Integer> oneColorDragon = (ArrayList<Integer>) params.getIntArray("oneColorDragon");
            ArrayList<Integer> oneDragon = (ArrayList<Integer>) params.getIntArray("oneDragon");
            ArrayList<Integer> specialNum = (ArrayList<Integer>) params.getIntArray("specialNum");

            int size = uids.size();

            JSONObject obj = new JSONObject();
            obj.put("hid",hid);
            obj.put("userSize", size);

            for (int j = 1; j <= size; j++) {
                obj.put("id_" + j, uids.get(j - 1));
                obj.put("chair_" + j, chairs.get(j - 1));
                obj.put("nick_" + j, nicks.get(j - 1));
                obj.put("gold_" + j, golds.get(j - 1));
                obj.put("allwin_" + j, allwin.get(j - 1));
                obj.put("head_" + j, heads.get(j - 1));
                obj.put("headUrl_" + j, URLEncoder.encode(headUrls.get(j - 1)));
                obj.put("shootNum_" + j, shootNum.get(j - 1));
                obj.put("shootAllNum_" + j, shootAllNum.get(j - 1));
                obj.put("oneDragon_" + j, oneDragon.get(j - 1));
                obj.put("oneColorDragon_" + j, oneColorDragon.get(j - 1));
                obj.put("specialNum_" + j, specialNum.get(j - 1));
            }
            // "size" repeats the value already sent as "userSize", so Lua can read the count under
            // either key.
            obj.put("size", size);
            obj.put("cmd", cmd);
            sendMsgTolua(obj.toString());
        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: gameOverReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the sender's uid and chair with "msg". Unlike chat text, msg is not form-encoded.
     */
    private void nMsgReturn(ISFSObject params, String cmd) {

        try {
            int uid = params.getInt("uid");
            int chair = params.getInt("chair");
            String msg = params.getUtfString("msg");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("uid", uid);
            obj.put("chair", chair);
            obj.put("msg", msg);

            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: nMsgReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the dismiss countdown value "time" unchanged.
     */
    private void breakTimes(ISFSObject params, String cmd) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("time", params.getInt("time"));

            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: breakTimes ");
            e.printStackTrace();
        }

    }

    /**
     * Flattens the list of banker candidates into banker_1 through banker_N, with "size". The
     * chosen seat comes from the server key "chair".
     */
    private void robResultReturn(ISFSObject params, String cmd) {

        try {
            JSONObject obj = new JSONObject();

            ArrayList<Integer> bankers = (ArrayList<Integer>) params.getIntArray("bankers");
            int bankChair = params.getInt("chair");

            int size = bankers.size();

            obj.put("chair", bankChair);
            obj.put("size", size);
            for (int j = 1; j <= size; j++) {
                obj.put("banker_" + j, bankers.get(j - 1));
            }

            obj.put("cmd", cmd);

            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: robResultReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the chair and the grab "type" of one player's banker-grab choice.
     */
    private void robInfoReturn(ISFSObject params, String cmd) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("chair", params.getInt("chair"));
            obj.put("type", params.getInt("type"));


            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: robInfoReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Flattens the record list. Here uid is read as a string array, so id_N values reach Lua as
     * JSON strings, unlike the integer ids in other handlers. The uid list sets the size.
     */
    private void getRecordListReturn(ISFSObject params, String cmd) {

        try {

            ArrayList<String> allwin = (ArrayList<String>) params.getUtfStringArray("allwin");
            ArrayList<String> nicks = (ArrayList<String>) params.getUtfStringArray("nicks");
            ArrayList<String> uid = (ArrayList<String>) params.getUtfStringArray("uid");
            ArrayList<String> time = (ArrayList<String>) params.getUtfStringArray("time");
            ArrayList<Integer> round = (ArrayList<Integer>) params.getIntArray("round");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            int size = uid.size();
            obj.put("size", size);
            for (int j = 1; j <= size; j++) {
                obj.put("allwin_" + j, allwin.get(j - 1));
                obj.put("nick_" + j, nicks.get(j - 1));
                obj.put("id_" + j, uid.get(j - 1));
                obj.put("time_" + j, time.get(j - 1));
                obj.put("round_" + j, round.get(j - 1));
            }
            sendMsgTolua(obj.toString());

        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: getRecordListReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Same numbered layout as gameResultReturn for one stored round, with shootAll but without
     * isOver, roomCount or allTimes.
     */
    private void getRecordInfoReturn(ISFSObject params, String cmd) {

        try {

            ArrayList<String> everyWin = (ArrayList<String>) params.getUtfStringArray("everyWin");
            ArrayList<String> cardType = (ArrayList<String>) params.getUtfStringArray("cardType");
            ArrayList<String> cardInfo = (ArrayList<String>) params.getUtfStringArray("cardInfo");
            ArrayList<Integer> specialType = (ArrayList<Integer>) params.getIntArray("specialType");
            ArrayList<Long> allwin = (ArrayList<Long>) params.getLongArray("allwin");
            ArrayList<Long> golds = (ArrayList<Long>) params.getLongArray("golds");
            ArrayList<Integer> chairs = (ArrayList<Integer>) params.getIntArray("chairs");
            ArrayList<String> nicks = (ArrayList<String>) params.getUtfStringArray("nicks");
            ArrayList<String> shootPos = (ArrayList<String>) params.getUtfStringArray("shootPos");
            ArrayList<Integer> uid = (ArrayList<Integer>) params.getIntArray("uid");
            int shootAll = params.getInt("shootAll");

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);

            int size = chairs.size();
            obj.put("size", size);
            obj.put("shootAll", shootAll);
            for (int j = 1; j <= size; j++) {
                obj.put("everyWin_" + j, everyWin.get(j - 1));
                obj.put("cardType_" + j, cardType.get(j - 1));
                obj.put("cardInfo_" + j, cardInfo.get(j - 1));
                obj.put("specialType_" + j, specialType.get(j - 1));
                obj.put("win_" + j, allwin.get(j - 1));
                obj.put("gold_" + j, golds.get(j - 1));
                obj.put("chair_" + j, chairs.get(j - 1));
                obj.put("nick_" + j, nicks.get(j - 1));
                obj.put("shootPos_" + j, shootPos.get(j - 1));
                obj.put("id_" + j, uid.get(j - 1));
            }

            sendMsgTolua(obj.toString());
        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: getRecordInfoReturn ");
            e.printStackTrace();
        }

    }

    /**
     * Forwards the seat-control result "s"; the Log.d line only marks the reply in logcat.
     */
    private void ctrlSeatReturn(ISFSObject params, String cmd) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("s", params.getInt("s"));
            Log.d("返回", "========================");
            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: ctrlSeatReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards one seat's state. Player details are read and sent only when the seat is occupied.
     */
    private void seatInfoReturn(ISFSObject params, String cmd) {
        try {
            JSONObject obj = new JSONObject();

            int chair = params.getInt("chair");
            int exist = params.getInt("exist");

            // With exist 1 the player fields are read and added, and headUrl is form-encoded. With
            // any other value, such as 0, only cmd, chair, exist and selfPos are sent, and missing
            // player fields do no harm.
            if (exist == 1) {
                int hid = params.getInt("hid");
                int uid = params.getInt("uid");
                int online = params.getInt("online");
                String nick = params.getUtfString("nick");
                String ip = params.getUtfString("ip");
                long gold = params.getLong("gold");
                int head = params.getInt("head");
                String headUrl = params.getUtfString("headUrl");
                int sex = params.getInt("sex");

                obj.put("hid", hid);
                obj.put("uid", uid);
                obj.put("online", online);
                obj.put("nick", nick);
                obj.put("ip", ip);
                obj.put("gold", gold);
                obj.put("head", head);
                obj.put("headUrl", URLEncoder.encode(headUrl));
                obj.put("sex", sex);
            }

            obj.put("cmd", cmd);
            obj.put("chair", chair);
            obj.put("exist", exist);
            // selfPos is read last, so a missing value drops the message even though every other
            // key is built.
            obj.put("selfPos", params.getInt("selfPos"));
            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: seatInfoReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Same per-seat layout as gameResultReturn, plus a service_N value per seat and the player's
     * own myWin, myGold and myService.
     */
    private void hundredResultReturn(ISFSObject params, String cmd) {
        try {
            ArrayList<String> everyWin = (ArrayList<String>) params.getUtfStringArray("everyWin");
            ArrayList<String> cardType = (ArrayList<String>) params.getUtfStringArray("cardType");
            ArrayList<String> cardInfo = (ArrayList<String>) params.getUtfStringArray("cardInfo");
            ArrayList<Integer> specialType = (ArrayList<Integer>) params.getIntArray("specialType");
            ArrayList<Long> allwin = (ArrayList<Long>) params.getLongArray("allwin");
            ArrayList<Long> golds = (ArrayList<Long>) params.getLongArray("golds");
            ArrayList<Integer> chairs = (ArrayList<Integer>) params.getIntArray("chairs");
            ArrayList<String> nicks = (ArrayList<String>) params.getUtfStringArray("nicks");
            ArrayList<Integer> uid = (ArrayList<Integer>) params.getIntArray("uid");
            ArrayList<Integer> service = (ArrayList<Integer>) params.getIntArray("service");


            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);

            int size = chairs.size();
            obj.put("size", size);
            obj.put("myWin", params.getLong("myWin"));
            obj.put("myGold", params.getLong("myGold"));
            obj.put("myService", params.getInt("myService"));
            for (int j = 1; j <= size; j++) {
                obj.put("everyWin_" + j, everyWin.get(j - 1));
                obj.put("cardType_" + j, cardType.get(j - 1));
                obj.put("cardInfo_" + j, cardInfo.get(j - 1));
                obj.put("specialType_" + j, specialType.get(j - 1));
                obj.put("win_" + j, allwin.get(j - 1));
                obj.put("gold_" + j, golds.get(j - 1));
                obj.put("chair_" + j, chairs.get(j - 1));
                obj.put("nick_" + j, nicks.get(j - 1));
                obj.put("id_" + j, uid.get(j - 1));
                obj.put("service_" + j, service.get(j - 1));
            }
            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: hundredResultReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds game state after a reconnect: the player's cards and phase flags, the seat of a
     * break request, per-seat progress and per-position bets.
     */
    private void recoverInfoReturn(ISFSObject params, String cmd) {
        try {

            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            Log.d("返回", "========================");
            obj.put("myCards", params.getUtfString("myCards"));
            int isBreak = params.getInt("isBreak");
            int isRob = params.getInt("isRob");
            int isRes = params.getInt("isRes");
            obj.put("isBreak", isBreak);
            obj.put("isRob", isRob);
            obj.put("isRes", isRes);

            // Only when isBreak is 1 are breakChair, uid and nick read; breakChair is sent under
            // the key "chair".
            if (isBreak == 1) {
                obj.put("chair", params.getInt("breakChair"));
                obj.put("uid", params.getInt("uid"));
                obj.put("nick", params.getUtfString("nick"));
            }

            ArrayList<Integer> chairs = (ArrayList<Integer>) params.getIntArray("chairs");
            ArrayList<Integer> matchDone = (ArrayList<Integer>) params.getIntArray("matchDone");
            ArrayList<Integer> betNum = (ArrayList<Integer>) params.getIntArray("betNum");
            ArrayList<Integer> myBetPos = (ArrayList<Integer>) params.getIntArray("myBetPos");
            ArrayList<Long> myBetNum = (ArrayList<Long>) params.getLongArray("myBetNum");
            ArrayList<Long> allBetNum = (ArrayList<Long>) params.getLongArray("allBetNum");

            // Two independent counts: chairs sets size for the seat loop, and myBetPos sets
            // betSize for the bet loop. For example, 4 chairs and 2 bet positions give chair_1 to
            // chair_4 and myBetPos_1, myBetPos_2.
            int size = chairs.size();
            int betSize = myBetPos.size();
            obj.put("size", size);
            obj.put("betSize", betSize);
            for (int j = 1; j <= size; j++) {
                obj.put("chair_" + j, chairs.get(j - 1));
                obj.put("matchDone_" + j, matchDone.get(j - 1));
                obj.put("betNum_" + j, betNum.get(j - 1));
            }
            for (int i = 1; i <= betSize; i++) {
                obj.put("myBetPos_" + i, myBetPos.get(i - 1));
                obj.put("myBetNum_" + i, myBetNum.get(i - 1));
                obj.put("allBetNum_" + i, allBetNum.get(i - 1));
            }

            sendMsgTolua(obj.toString());
        } catch (Exception e) {

            System.err.println("ExtensionMessageError:::::::: recoverInfoReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the kick-out status "s".
     */
    private void kickOutReturn(ISFSObject params, String cmd) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            Log.d("返回", "========================");
            obj.put("s", params.getInt("s"));
            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: kickOutReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Forwards the new "roomId" and status "s" of a table change.
     */
    private void roomChangeReturn(ISFSObject params, String cmd) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("roomId", params.getInt("roomId"));
            obj.put("s", params.getInt("s"));
            sendMsgTolua(obj.toString());
        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: roomChangeReturn ");
            e.printStackTrace();
        }
    }
    /**
     * Flattens the trend strings into trend_1 through trend_N with "size"; an empty list sends
     * size 0 and no trend keys.
     */
    private void historyTrendReturn(ISFSObject params, String cmd) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);

            ArrayList<String> trend = (ArrayList<String>) params.getUtfStringArray("trend");
            int size = trend.size();
            obj.put("size", size);
            for (int j = 1; j <= size; j++) {
                obj.put("trend_" + j, trend.get(j - 1));
            }
            sendMsgTolua(obj.toString());

        } catch (Exception e) {
            System.err.println("ExtensionMessageError:::::::: historyTrendReturn ");
            e.printStackTrace();
        }
    }

    /**
     * Every incoming message ends here. The string is echoed to stdout, then the Lua call is
     * queued with runOnGLThread of the app activity. _luaFunctionId is read when the runnable
     * runs, not when it is queued, so a connectSfs call in between redirects messages already
     * queued.
     */
    private void sendMsgTolua(final String msg) {
        System.out.println("msg:" + msg);

        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId, msg);
            }
        });

    }

    /**
     * Same path as sendMsgTolua, open to other classes so they can push a ready-made JSON string
     * to the same Lua callback.
     */
    public void sendMsgToluaPublic(final String msg) {
        System.out.println("msg:" + msg);

        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionId, msg);
            }
        });

    }

    //公开接口
    public static void connectSfs(int luaFunctionId, String ip, int port, int sfsId)
    {
        // Tears down any previous instance and client first. Because distoryCommunication leaves
        // _instense null, the branch below always creates a new instance and stores this call's
        // callback id and tag; _lastTime restarts at 0, so gated requests fail until the next
        // login.
        distoryCommunication();
        if (_instense == null) {
            _instense = new SSSSfs();

            _luaFunctionId = luaFunctionId;
            _sfsId = sfsId;
        }

        // The teardown above left no client, so initSfs builds a new one, subscribes and connects.
        _instense.initSfs(ip,port);

    }

    /**
     * Clears the static instance even when none existed. Afterwards the static request methods
     * have no instance to route through until connectSfs runs again.
     */
    public static void distoryCommunication() {
        if (_instense != null)
        {
            _instense.destorySfs();
        }

        _instense = null;
    }


    /**
     * Reports the game settings held in room variables of the last joined room: g_type as
     * playMode, f_type as playType, f_num as playBei, r_time as maxRound and curr_time as
     * curRound, all as ints under cmd GET_ROOM_INFO.
     */
    public static void getRoomVar()
    {
        JSONObject obj = new JSONObject();
        try {

            obj.put("cmd", GameCmd.GET_ROOM_INFO);

            obj.put("playMode", SSSSfs._sfsClient.getLastJoinedRoom().getVariable("g_type").getIntValue());

            obj.put("playType", SSSSfs._sfsClient.getLastJoinedRoom().getVariable("f_type").getIntValue());

            obj.put("playBei", SSSSfs._sfsClient.getLastJoinedRoom().getVariable("f_num").getIntValue());

            obj.put("maxRound", SSSSfs._sfsClient.getLastJoinedRoom().getVariable("r_time").getIntValue());

            obj.put("curRound", SSSSfs._sfsClient.getLastJoinedRoom().getVariable("curr_time").getIntValue());

            _instense.sendMsgTolua(obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Sends the login straight to the client, with no heartbeat gate, which is the only way to
     * open that window. The result arrives as a LOGIN or LOGIN_ERROR event in dispatch.
     */
    public static void login(String userid, String userpwd, String zone)
    {
        ISFSObject params = new SFSObject();
        // The password goes both to the LoginRequest and into the extra params as "pwd", with
        // "type" fixed at 0.
        params.putUtfString("pwd", userpwd);
        params.putInt("type", 0);
        _sfsClient.send(new LoginRequest(userid, userpwd, zone,params));
    }

    /**
     * Lobby join goes out without a room, since no game room is joined yet; the reply comes back
     * as SCMD_JOIN_LOBBY.
     */
    public static void askEnterLobbyRoomMode()
    {
        SFSObject params = new SFSObject();

        _instense.sendRequsetWithoutRoom(SSSCmd.CCMD_JOIN_LOBBY, params);
    }

    /**
     * Sends an empty request; the reply is handled by getGameInfoReturn.
     */
    public static void getGameInfoMode()
    {
        SFSObject params = new SFSObject();

        _instense.sendRequset(SSSCmd.CCMD_GAME_INFO, params);
    }

    /**
     * Packs the room settings under the keys roomId, stype, roundNum, base and s, then sends them
     * as a quick-enter request to the last joined room.
     */
    public static void createRoomMode(int roomId, String stype, int roundNum, int base, int s)
    {
        SFSObject params = new SFSObject();

        params.putInt("roomId", roomId);
        params.putUtfString("stype", stype);
        params.putInt("roundNum", roundNum);
        params.putInt("base", base);
        params.putInt("s", s);
        _instense.sendRequset(SSSCmd.CCMD_QUICKENTER_ROOM, params);

    }

    /**
     * Empty request asking the server about the player's room state; the reply arrives through
     * onExtensionMessage like any other command.
     */
    public static void isInRoomMode()
    {
        SFSObject params = new SFSObject();
        _instense.sendRequset(SSSCmd.CCMD_CHECK_IN_ROOM, params);

    }

    /**
     * Asks for the full room snapshot that getRoomInfoReturn flattens.
     */
    public static void getRoomInfoMode()
    {
        SFSObject params = new SFSObject();

        _instense.sendRequset(SSSCmd.CCMD_ROOM_INFO, params);
    }

    /**
     * The ready announcement carries no payload; the server identifies the player from the
     * session.
     */
    public static void inRoomReadyMode()
    {
        SFSObject params = new SFSObject();

        _instense.sendRequset(SSSCmd.CCMD_READY, params);
    }

    /**
     * Empty start request; the reply is handled by startGameReturn.
     */
    public static void startGame()
    {
        SFSObject params = new SFSObject();

        _instense.sendRequset(SSSCmd.CCMD_START_GAME, params);
    }

    /**
     * Starts a dismiss vote with an empty request.
     */
    public static void userAskDismissMode()
    {
        SFSObject params = new SFSObject();

        _instense.sendRequset(SSSCmd.CCMD_DISMISS_OUT, params);
    }

    /**
     * Sends this player's vote on a pending dismiss as the boolean "isAccept".
     */
    public static void acceptDismissMode(boolean isAccept)
    {
        SFSObject params = new SFSObject();

        params.putBool("isAccept", isAccept);

        _instense.sendRequset(SSSCmd.CCMD_ACCEPT_EXIT_ROOM, params);
    }

    /**
     * Empty room-exit request; the reply is handled by userExitRoomReturn.
     */
    public static void userExitRoomMode()
    {
        SFSObject params = new SFSObject();

        _instense.sendRequset(SSSCmd.CCMD_EXIT_ROOM, params);
    }

    /**
     * Reports the player's own online flag as the boolean "isOnline".
     */
    public static void updateOnlineMode(boolean isOnline)
    {
        SFSObject params = new SFSObject();

        params.putBool("isOnline", isOnline);

        _instense.sendRequset(SSSCmd.CCMD_UPDATE_ONLINE, params);
    }

    /**
     * Sends chat type and text as given; the text is not encoded on the way out, although replies
     * arrive encoded.
     */
    public static void chatMsgMode(int type, String txt)
    {
        SFSObject params = new SFSObject();

        params.putInt("type", type);
        params.putUtfString("txt", txt);

        _instense.sendRequset(SSSCmd.CCMD_CHAT_MSG, params);
    }

    /**
     * Sends the player's banker-grab choice as the integer "type".
     */
    public static void robBanker(int type) {
        SFSObject params = new SFSObject();

        params.putInt("type", type);

        _instense.sendRequset(SSSCmd.CCMD_ROB_BANKER, params);
    }



    /**
     * Sends the banker application as the integer "type".
     */
    public static void applyBanker(int type) {
        SFSObject params = new SFSObject();

        params.putInt("type", type);

        _instense.sendRequset(SSSCmd.CCMD_BANKER_APPLY, params);
    }

    /**
     * gold arrives as an int and is widened to a long by putLong, so the server reads a long while
     * callers are limited to the int range.
     */
    public static void bet(int gold, int betPos) {
        SFSObject params = new SFSObject();

        params.putInt("betPos", betPos);
        params.putLong("gold", gold);

        _instense.sendRequset(SSSCmd.CCMD_BET, params);
    }


    /**
     * Sends the arranged cards and their type as two strings, without parsing them.
     */
    public static void matchDone(String cards, String type) {
        SFSObject params = new SFSObject();

        params.putUtfString("cards", cards);
        params.putUtfString("type", type);

        _instense.sendRequset(SSSCmd.CCMD_MATCH_DONE, params);
    }


    /**
     * Sends "msg" as given.
     */
    public static void nMsgMode(String msg) {
        SFSObject params = new SFSObject();
        params.putUtfString("msg", msg);

        _instense.sendRequset(SSSCmd.CCMD_N_MSG, params);

    }


    /**
     * Empty request for the record list that getRecordListReturn flattens.
     */
    public static void getRecordList() {
        SFSObject params = new SFSObject();

        _instense.sendRequset(SSSCmd.CCMD_GET_RECORDLIST, params);
    }

    /**
     * Asks for one stored round, chosen by the integer "round".
     */
    public static void getRecordInfo(int round) {
        SFSObject params = new SFSObject();

        params.putInt("round", round);

        _instense.sendRequset(SSSCmd.CCMD_GET_RECORDINFO, params);
    }


    /**
     * Sends a seat position and the isLeave flag as integers; the Log.d line only marks the send
     * in logcat.
     */
    public static void ctrlSeat(int pos, int isLeave) {
        SFSObject params = new SFSObject();

        params.putInt("pos", pos);
        params.putInt("isLeave", isLeave);
        Log.d("发送", "========================");
        _instense.sendRequset(SSSCmd.CCMD_CTRL_SEAT, params);
    }

    /**
     * Empty request for the reconnect snapshot that recoverInfoReturn rebuilds.
     */
    public static void recoverInfo() {
        SFSObject params = new SFSObject();
        Log.d("发送", "========================");
        _instense.sendRequset(SSSCmd.CCMD_RECOVER_INFO, params);

    }

    /**
     * Chooses which result to request again: type 1 sends CCMD_GAME_RESULT, and any other value,
     * such as 0 or 2, sends CCMD_HUNDRED_RESULT.
     */
    public static void recoverResInfo(int type) {
        SFSObject params = new SFSObject();
        Log.d("发送", "========================");
        if (type==1)
        _instense.sendRequset(SSSCmd.CCMD_GAME_RESULT, params);
        else {
            _instense.sendRequset(SSSCmd.CCMD_HUNDRED_RESULT, params);
        }

    }

    /**
     * Empty table-change request; the reply is handled by roomChangeReturn.
     */
    public static void roomChange() {
        SFSObject params = new SFSObject();
        Log.d("发送", "========================");
        _instense.sendRequset(SSSCmd.CCMD_SEAT_CHANGE, params);

    }

    /**
     * Empty request for the trend list that historyTrendReturn flattens.
     */
    public static void historyTrend() {
        SFSObject params = new SFSObject();
        Log.d("发送", "========================");
        _instense.sendRequset(SSSCmd.CCMD_HISTORY_TREND, params);

    }
}
