/*
 * Tests the SSSSfs table client end to end. Before each test it starts the activity, clears the
 * bridge queue, connects to a fresh GameServer and logs in. Each test then calls SSSSfs methods or
 * pushes server messages, checking the request the server got and the JSON that reached Lua. room
 * stays null until joinRoom sets it, so row expects requests before the join to carry no room and
 * later ones to carry room7. The expected strings show how SSSSfs reshapes answers: arrays become
 * name_n keys with a size, some keys are renamed and text is URL-encoded.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.cocos2dx.lua.Lua.assertLua;
import static org.cocos2dx.lua.Lua.next;
import static org.cocos2dx.lua.Lua.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.smartfoxserver.v2.entities.data.SFSObject;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 十三水牌桌：经 SSSSfs、SmartFox 替代实现与游戏服务器替身，再回到 Lua */
@RunWith(RobolectricTestRunner.class)
public class SSSSfsTest {
	/**
	 * The function id that every Lua message in these tests must be addressed to.
	 */
	static final int FID = 9;
	GameServer server;
	/**
	 * The login request the server recorded during setup.
	 */
	Object[] login;
	/**
	 * The room that row expects on each request; it is null until joinRoom.
	 */
	String room = null;

	/**
	 * JUnit runs this before every test, so each test starts connected and logged in on a new
	 * server.
	 */
	@Before
	public void connectAndLogIn() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Drops messages left queued from earlier tests or startup, so the first next(FID) gets
		// CONNECT_SUCCESS.
		Cocos2dxLuaJavaBridge.clear();
		server = new GameServer("SSS");
		// The last argument, 2, comes back as id:2 in every connection and login message.
		SSSSfs.connectSfs(FID, "localhost", server.getPort(), 2);
		assertLua("{cmd:CONNECT_SUCCESS,id:2}", next(FID));
		SSSSfs.login("u1", "p1", "SSS");
		assertLua("{cmd:LOGIN_SUCCESS,id:2}", next(FID));
		// Taking the login record here keeps it out of the server.next calls the tests make later.
		login = server.next(5);
	}

	/**
	 * JUnit runs this even after a failed test, so no connection or server outlives its test.
	 */
	@After
	public void close() throws Exception {
		SSSSfs.distoryCommunication();
		server.close();
	}

	/** 请求 cmd（C8835_xxx）由服务器以 S8835_xxx 的 answer 作答 */
	void row(Runnable call, String cmd, SFSObject params, SFSObject answer, String lua) throws Exception {
		// The answer command is the request with C swapped for S, so C8835_005 is answered as
		// S8835_005. A null answer makes the server stay silent.
		Lua.check(server, FID, call, cmd, params, room, answer == null ? null : "S" + cmd.substring(1), answer, lua);
	}

	/**
	 * Lua must receive exactly this one message next, addressed to FID.
	 */
	void push(String cmd, SFSObject params, String lua) throws Exception {
		server.push(cmd, params);
		assertLua(lua, next(FID));
	}

	/** 把最后一次登录或心跳的时间拨回 ago 毫秒 */
	static void lastHeard(long ago) throws Exception {
		// The private field is reached by name, so renaming _lastTime in SSSSfs breaks this only
		// at run time, with NoSuchFieldException.
		Field f = SSSSfs.class.getDeclaredField("_lastTime");
		f.setAccessible(true);
		f.setLong(SSSSfs.getInstance(), System.currentTimeMillis() - ago);
	}

	@Test
	public void connectLogInAndLoseTheLink() throws Exception {
		// A login record holds the kind, user, password and zone, followed by the params.
		assertEquals(asList("login", "u1", "p1", "SSS"), asList(login).subList(0, 4));
		assertEquals("{pwd=String:p1, type=Integer:0}", login[4].toString());
		// A login naming the zone HALL, which is not the server's SSS, gets LOGIN_FAIL.
		SSSSfs.login("u1", "p1", "HALL");
		assertLua("{cmd:LOGIN_FAIL,id:2}", next(FID));
		// Closing the link from the server side must reach Lua as CONNECTION_LOST.
		server.drop();
		assertLua("{cmd:CONNECTION_LOST,id:2}", next(FID));
	}

	@Test
	public void heartbeatAndStaleLink() throws Exception {
		joinRoom();
		// 179 s is still allowed and 181 s is not, so the limit lies between them.
		lastHeard(179_000);
		server.push("S8835_003", obj());
		Object[] sent = server.next(5);
		// The heartbeat reply carries no room even after the join, which is why row, expecting
		// room7, is not used here.
		assertEquals(asList("C8835_003", "{}", null), asList(sent[1], sent[2].toString(), sent[3])); // 不带房间
		// Without that reset, 179 s plus this 1.5 s would be 180.5 s.
		Thread.sleep(1500); // 心跳更新了时间：仍可发送
		row(SSSSfs::getGameInfoMode, "C8835_005", obj(), null, null);

		// At 181 s the next request is not sent, and Lua gets CONNECTION_LOST instead.
		lastHeard(181_000);
		SSSSfs.getGameInfoMode();
		assertLua("{cmd:CONNECTION_LOST,id:2}", next(FID));
		// Waiting one second confirms that nothing reached the server.
		assertNull(server.next(1));
	}

	/**
	 * The room variables map to GET_ROOM_INFO as g_type to playMode, f_type to playType, f_num to
	 * playBei, r_time to maxRound and curr_time to curRound.
	 */
	void joinRoom() throws Exception {
		Map<String, Object> vars = new HashMap<>();
		vars.put("g_type", 1);
		vars.put("f_type", 2);
		vars.put("f_num", 3);
		vars.put("r_time", 10);
		vars.put("curr_time", 4);
		server.joinRoom("room7", vars);
		push("S8835_018", obj("chair", 1, "t", 15, "status", 2), "{cmd:S8835_018,chair:1,t:15,status:2}");
		// room is set only after the join message has reached Lua, so every later row expects
		// room7.
		room = "room7";
	}

	@Test
	public void lobby() throws Exception {
		joinRoom();
		// The room is passed as null even though the test has joined, so this request must go out
		// without a room.
		Lua.check(server, FID, SSSSfs::askEnterLobbyRoomMode, "C8835_002", obj(), null, "S8835_002", obj(),
				"{cmd:S8835_002}");
		// cardStr is quoted because a bare comma would end the JSON value.
		row(SSSSfs::getGameInfoMode, "C8835_005", obj(), obj("ucount", 120, "cardStr", "a,b"),
				"{cmd:S8835_005,ucount:120,cardStr:'a,b'}");
	}

	@Test
	public void rooms() throws Exception {
		// createRoomMode's five arguments map to roomId, stype, roundNum, base and s in order. The
		// Lua message leaves out the roomId the answer carried.
		row(() -> SSSSfs.createRoomMode(7, "t", 10, 2, 1), "C8835_006", obj("roomId", 7, "stype", "t", "roundNum", 10,
				"base", 2, "s", 1), obj("chair", 1, "uid", 5, "roomId", 7, "head", 2, "headUrl", "u/1", "gold", 9L, "nick",
				"k", "ip", "i", "sex", 1, "stype", "t", "ready", 0, "online", 1, "observer", 0),
				"{cmd:S8835_006,chair:1,uid:5,head:2,headUrl:'u%2F1',gold:9,nick:k,ip:i,sex:1,stype:t,ready:0,online:1,"
						+ "observer:0}");
		// The server answers with another command, S8835_106, so row cannot be used, since it
		// would derive S8835_006.
		Lua.check(server, FID, () -> SSSSfs.createRoomMode(8, "t", 10, 2, 1), "C8835_006", obj("roomId", 8, "stype", "t",
				"roundNum", 10, "base", 2, "s", 1), null, "S8835_106", obj("code", 3), "{cmd:S8835_106,code:3}");
		// With no answer scripted, only the request is checked.
		row(SSSSfs::isInRoomMode, "C8835_007", obj(), null, null);
		// Two users flatten into chair_1 to sex_2 with userSize:2, and ipArr and sexArr become
		// ip_n and sex_n.
		row(SSSSfs::getRoomInfoMode, "C8835_008", obj(), obj("chair", asList(1, 2), "uid", asList(5, 6), "ready",
				asList(1, 0), "online", asList(1, 1), "nick", asList("a", "b"), "ipArr", asList("i1", "i2"), "gold",
				asList(10L, 20L), "head", asList(3, 4), "headUrl", asList("u/1", "u/2"), "sexArr", asList(0, 1), "hid", 1,
				"roomId", 7, "allTimes", 10, "roomCount", 2, "status", 1, "backup", "b", "base", 2, "stype", "t",
				"chipsNum", "c", "selfPos", 1),
				"{cmd:S8835_008,userSize:2,chair_1:1,uid_1:5,ready_1:1,online_1:1,nick_1:a,ip_1:i1,gold_1:10,head_1:3,"
						+ "headUrl_1:'u%2F1',sex_1:0,chair_2:2,uid_2:6,ready_2:0,online_2:1,nick_2:b,ip_2:i2,gold_2:20,"
						+ "head_2:4,headUrl_2:'u%2F2',sex_2:1,hid:1,roomId:7,allTimes:10,roomCount:2,status:1,backup:b,"
						+ "base:2,stype:t,chipsNum:c,selfPos:1}");
		push("S8835_009", obj("hid", 1, "chair", 2, "uid", 6, "ready", 0, "online", 1, "nick", "b", "ip", "i", "gold",
				20L, "head", 4, "headUrl", "u/2", "backup", "x", "sex", 1),
				"{cmd:S8835_009,hid:1,chair:2,uid:6,ready:0,online:1,nick:b,ip:i,gold:20,head:4,headUrl:'u%2F2',"
						+ "backup:x,sex:1}");
		// Joining late lets getRoomVar read the room variables and makes the next isInRoomMode
		// carry room7.
		joinRoom();
		SSSSfs.getRoomVar();
		assertLua("{cmd:GET_ROOM_INFO,playMode:1,playType:2,playBei:3,maxRound:10,curRound:4}", next(FID));
		row(SSSSfs::isInRoomMode, "C8835_007", obj(), null, null);
	}

	@Test
	public void tableLife() throws Exception {
		joinRoom();
		row(SSSSfs::inRoomReadyMode, "C8835_0010", obj(), obj("chair", 1, "uid", 5), "{cmd:S8835_0010,chair:1,uid:5}");
		row(SSSSfs::startGame, "C8835_011", obj(), obj("s", 1), "{cmd:S8835_011,s:1}");
		row(SSSSfs::userAskDismissMode, "C8835_012", obj(), obj("chair", 1, "uid", 5, "nick", "k"),
				"{cmd:S8835_012,chair:1,uid:5,nick:k}");
		row(() -> SSSSfs.acceptDismissMode(true), "C8835_013", obj("isAccept", true), obj("isAccept", true, "uid", 6,
				"nick", "b"), "{cmd:S8835_013,isAccept:true,uid:6,nick:b}");
		push("S8835_030", obj("time", 60), "{cmd:S8835_030,time:60}");
		push("S8835_113", obj(), "{cmd:S8835_113}");
		row(SSSSfs::userExitRoomMode, "C8835_014", obj(), obj("isSucc", false, "chair", 1),
				"{cmd:S8835_014,isSucc:false,chair:1}");
		push("S8835_017", obj("uid", 6, "chair", 2), "{cmd:S8835_017,uid:6,chair:2}");
		// The Lua keys come in another order than the answer's, which assertLua ignores.
		row(() -> SSSSfs.updateOnlineMode(false), "C8835_015", obj("isOnline", false), obj("isOnline", false, "chair", 2),
				"{cmd:S8835_015,chair:2,isOnline:false}");
		// The text reaches Lua URL-encoded as UTF-8: the space becomes + and & becomes %26.
		row(() -> SSSSfs.chatMsgMode(1, "你好 a&b"), "C8835_016", obj("type", 1, "txt", "你好 a&b"), obj("chair", 1, "uid",
				5, "nick", "k", "headUrl", "u/1", "head", 2, "txt", "你好 a&b", "type", 1),
				"{cmd:S8835_016,chair:1,uid:5,nick:k,headUrl:'u%2F1',head:2,txt:'%E4%BD%A0%E5%A5%BD+a%26b',type:1}");
		row(() -> SSSSfs.nMsgMode("m"), "C8835_031", obj("msg", "m"), obj("uid", 5, "chair", 1, "msg", "m"),
				"{cmd:S8835_031,uid:5,chair:1,msg:m}");
		push("S8835_040", obj("s", 1), "{cmd:S8835_040,s:1}");
	}

	/** 两位玩家的结算数组，再加上 more */
	static SFSObject result(Object... more) {
		// The arrays are typed by their first element: the String lists become string arrays,
		// allwin and golds long arrays, and the rest int arrays.
		List<Object> kv = new ArrayList<>(asList("everyWin", asList("1,2", "-1,-2"), "cardType", asList("a", "b"),
				"cardInfo", asList("c1", "c2"), "specialType", asList(0, 2), "allwin", asList(6L, -6L), "golds",
				asList(106L, 94L), "chairs", asList(1, 2), "nicks", asList("k1", "k2"), "uid", asList(5, 6)));
		kv.addAll(asList(more));
		return obj(kv.toArray());
	}

	/**
	 * In this flattening allwin becomes win_n, golds gold_n, chairs chair_n, nicks nick_n and uid
	 * id_n.
	 */
	static final String RESULT_LUA = "size:2,everyWin_1:'1,2',cardType_1:a,cardInfo_1:c1,specialType_1:0,win_1:6,"
			+ "gold_1:106,chair_1:1,nick_1:k1,id_1:5,everyWin_2:'-1,-2',cardType_2:b,cardInfo_2:c2,specialType_2:2,"
			+ "win_2:-6,gold_2:94,chair_2:2,nick_2:k2,id_2:6";

	@Test
	public void aHand() throws Exception {
		joinRoom();
		// The server's state arrives in Lua as status.
		push("S8835_019", obj("state", 3), "{cmd:S8835_019,status:3}");
		row(() -> SSSSfs.robBanker(2), "C8835_020", obj("type", 2), obj("s", 1), "{cmd:S8835_020,s:1}");
		// The bankers array becomes banker_1 and banker_2 with size:2.
		push("S8835_032", obj("bankers", asList(1, 3), "chair", 3), "{cmd:S8835_032,chair:3,size:2,banker_1:1,banker_2:3}");
		push("S8835_033", obj("chair", 3, "type", 2), "{cmd:S8835_033,chair:3,type:2}");
		row(() -> SSSSfs.applyBanker(1), "C8835_021", obj("type", 1), obj("type", 1, "s", 0), "{cmd:S8835_021,type:1,s:0}");
		push("S8835_022", obj("uid", 5, "head", 2, "headUrl", "u/1", "nick", "k", "ip", "i", "gold", 9L, "online", 1,
				"sex", 0, "win", 3L, "round", 4, "prizeGold", 7L),
				"{cmd:S8835_022,uid:5,head:2,headUrl:'u%2F1',nick:k,ip:i,gold:9,online:1,sex:0,win:3,round:4,prizeGold:7}");
		// bet takes gold first and position second, and the gold is sent as a Long.
		row(() -> SSSSfs.bet(100, 2), "C8835_023", obj("betPos", 2, "gold", 100L), obj("s", 1, "myGold", 900L),
				"{cmd:S8835_023,s:1,myGold:900}");
		SFSObject other = obj("chair", 2, "betPos", 1, "gold", 50L, "allBet", asList(50L, 0L), "myBet", asList(0L, 0L),
				"balance", 450L);
		String otherLua = "cmd:S8835_024,chair:2,betPos:1,gold:50,allBet_1:50,allBet_2:0,myBet_1:0,myBet_2:0,size:2";
		// other is changed and pushed again below, and putInt replaces chair in place without
		// moving it in the key order.
		push("S8835_024", other, "{" + otherLua + ",balance:450}");
		other.putInt("chair", 1); // 一号位不带余额
		push("S8835_024", other, "{" + otherLua.replace("chair:2", "chair:1") + "}");
		push("S8835_025", obj("selfCards", "1,2,3"), "{cmd:S8835_025,selfCards:'1,2,3'}");
		row(() -> SSSSfs.matchDone("1,2,3", "4"), "C8835_026", obj("cards", "1,2,3", "type", "4"), obj("s", 1),
				"{cmd:S8835_026,s:1}");
		push("S8835_027", obj("chair", 2), "{cmd:S8835_027,chair:2}");
		// specialInfo is sent but does not reach Lua.
		push("S8835_028", result("specialInfo", asList("x", "y"), "shootPos", asList("1-2", ""), "isOver", true,
				"roomCount", 3, "shootAll", 0, "allTimes", 10), "{cmd:S8835_028," + RESULT_LUA
						+ ",shootPos_1:1-2,shootPos_2:'',isOver:true,roomCount:3,shootAll:0,allTimes:10}");
		// With one user, both userSize and size are 1.
		push("S8835_029", obj("hid", 1, "uids", asList(5), "chairs", asList(1), "nicks", asList("k"), "golds",
				asList(106L), "allwin", asList(6L), "heads", asList(2), "headUrls", asList("u/1"), "shootNum", asList(1),
				"shootAllNum", asList(0), "oneColorDragon", asList(0), "oneDragon", asList(1), "specialNum", asList(2)),
				"{cmd:S8835_029,hid:1,userSize:1,size:1,id_1:5,chair_1:1,nick_1:k,gold_1:106,allwin_1:6,head_1:2,"
						+ "headUrl_1:'u%2F1',shootNum_1:1,shootAllNum_1:0,oneDragon_1:1,oneColorDragon_1:0,specialNum_1:2}");
	}

	@Test
	public void records() throws Exception {
		// flat compares text, so id_1:'5' would match a numeric 5 as well.
		row(SSSSfs::getRecordList, "C8835_034", obj(), obj("allwin", asList("6"), "nicks", asList("k"), "uid",
				asList("5"), "time", asList("t"), "round", asList(3)),
				"{cmd:S8835_034,size:1,allwin_1:'6',nick_1:k,id_1:'5',time_1:t,round_1:3}");
		row(() -> SSSSfs.getRecordInfo(3), "C8835_035", obj("round", 3), result("shootPos", asList("1-2", ""),
				"shootAll", 1), "{cmd:S8835_035," + RESULT_LUA + ",shootPos_1:1-2,shootPos_2:'',shootAll:1}");
	}

	@Test
	public void hundredPlayerTable() throws Exception {
		joinRoom();
		// ctrlSeat's arguments become pos and isLeave.
		row(() -> SSSSfs.ctrlSeat(3, 0), "C8835_036", obj("pos", 3, "isLeave", 0), obj("s", 1), "{cmd:S8835_036,s:1}");
		push("S8835_037", obj("chair", 3, "exist", 1, "hid", 1, "uid", 5, "online", 1, "nick", "k", "ip", "i", "gold",
				9L, "head", 2, "headUrl", "u/1", "sex", 0, "selfPos", 4), "{cmd:S8835_037,chair:3,exist:1,hid:1,uid:5,"
						+ "online:1,nick:k,ip:i,gold:9,head:2,headUrl:'u%2F1',sex:0,selfPos:4}");
		// With exist at 0, Lua gets only chair, exist and selfPos.
		push("S8835_037", obj("chair", 3, "exist", 0, "uid", 5, "selfPos", 4), "{cmd:S8835_037,chair:3,exist:0,selfPos:4}");
		SFSObject recover = obj("myCards", "1,2", "isBreak", 1, "isRob", 0, "isRes", 1, "breakChair", 2, "uid", 6,
				"nick", "b", "chairs", asList(1, 2), "matchDone", asList(1, 0), "betNum", asList(3, 4), "myBetPos",
				asList(2), "myBetNum", asList(100L), "allBetNum", asList(300L));
		String recoverLua = "cmd:S8835_039,myCards:'1,2',isRob:0,isRes:1,size:2,betSize:1,chair_1:1,matchDone_1:1,"
				+ "betNum_1:3,chair_2:2,matchDone_2:0,betNum_2:4,myBetPos_1:2,myBetNum_1:100,allBetNum_1:300";
		// With isBreak at 1, breakChair reaches Lua as chair, followed by the uid and nick.
		row(SSSSfs::recoverInfo, "C8835_039", obj(), recover, "{" + recoverLua + ",isBreak:1,chair:2,uid:6,nick:b}");
		recover.putInt("isBreak", 0); // 没有掉线者：不带掉线字段
		row(SSSSfs::recoverInfo, "C8835_039", obj(), recover, "{" + recoverLua + ",isBreak:0}");
		// recoverResInfo(1) sends C8835_028 and recoverResInfo(2) sends C8835_038.
		row(() -> SSSSfs.recoverResInfo(1), "C8835_028", obj(), null, null);
		row(() -> SSSSfs.recoverResInfo(2), "C8835_038", obj(), result("service", asList(1, 2), "myWin", 6L, "myGold",
				106L, "myService", 1), "{cmd:S8835_038," + RESULT_LUA + ",service_1:1,service_2:2,myWin:6,myGold:106,"
						+ "myService:1}");
		row(SSSSfs::roomChange, "C8835_045", obj(), obj("roomId", 8, "s", 1), "{cmd:S8835_045,roomId:8,s:1}");
		row(SSSSfs::historyTrend, "C8835_047", obj(), obj("trend", asList("w", "l")),
				"{cmd:S8835_047,size:2,trend_1:w,trend_2:l}");
	}

	@Test
	public void anAnswerMissingAField() throws Exception {
		row(SSSSfs::startGame, "C8835_011", obj(), obj(), null); // 没有 s：Lua 什么也收不到
		// A later request and answer still pass, and an empty cardStr arrives as ''.
		row(SSSSfs::getGameInfoMode, "C8835_005", obj(), obj("ucount", 1, "cardStr", ""), "{cmd:S8835_005,ucount:1,cardStr:''}");
	}
}
