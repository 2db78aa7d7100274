/*
 * Tests the hall connection end to end. Each HallSfs call goes through the SmartFox client to a
 * GameServer on localhost, and the server's answer comes back to Lua as one flat message under
 * callback id FID. Every test starts connected with id 3 and logged in to zone QMSSS, and ends by
 * disconnecting and closing the server. row hands Lua.check a call, its request command and
 * params, the S-prefixed reply command with its answer, and the expected Lua text. push covers
 * messages the server sends unasked.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.cocos2dx.lua.Lua.arr;
import static org.cocos2dx.lua.Lua.assertLua;
import static org.cocos2dx.lua.Lua.next;
import static org.cocos2dx.lua.Lua.obj;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.smartfoxserver.v2.entities.data.SFSObject;

import gameserver.GameServer;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 大厅：经 HallSfs、SmartFox 替代实现与游戏服务器替身，再回到 Lua */
@RunWith(RobolectricTestRunner.class)
public class HallSfsTest {
	/**
	 * Callback id under which connection, login and reply messages reach Lua.
	 */
	static final int FID = 7;
	GameServer server;
	Object[] login;

	@Before
	public void connectAndLogIn() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		Cocos2dxLuaJavaBridge.clear();
		server = new GameServer("QMSSS");
		// Connecting with id 3 makes later connection-level messages, such as LOGIN_SUCCESS and
		// CONNECTION_LOST, carry id 3.
		HallSfs.connectSfs(FID, "localhost", server.getPort(), 3);
		assertLua("{cmd:CONNECT_SUCCESS,id:3}", next(FID));
		HallSfs.login("u1", "p1", "QMSSS", 2);
		assertLua("{cmd:LOGIN_SUCCESS,id:3}", next(FID));
		// The login request as the server recorded it, which logInSendsUserPasswordZoneAndParams
		// reads.
		login = server.next(5);
	}

	@After
	public void close() throws Exception {
		HallSfs.distoryCommunication();
		server.close();
	}

	/** 请求 cmd（CGxxx）由服务器以 SGxxx 的 answer 作答 */
	void row(Runnable call, String cmd, SFSObject params, SFSObject answer, String lua) throws Exception {
		// The reply command is the request command with its first letter changed to S, so CG004
		// becomes SG004. A null answer passes no reply command.
		Lua.check(server, FID, call, cmd, params, null, answer == null ? null : "S" + cmd.substring(1), answer, lua);
	}

	void push(String cmd, SFSObject params, String lua) throws Exception {
		// The server sends the command unasked, and the next message under FID must match lua.
		server.push(cmd, params);
		assertLua(lua, next(FID));
	}

	/**
	 * A reply holding only s = 1, which is how many commands answer.
	 */
	static final SFSObject S1 = obj("s", 1);

	@Test
	public void connectCloseAndConnectAgain() throws Exception {
		HallSfs.distoryCommunication();
		// Disconnecting sends a disconnect message to the server, and connecting again afterwards
		// works with the new id 4.
		assertArrayEquals(new Object[] { "disconnect" }, server.next(5));
		HallSfs.connectSfs(FID, "localhost", server.getPort(), 4);
		assertLua("{cmd:CONNECT_SUCCESS,id:4}", next(FID));

		// Opening port 0 and closing it leaves a free port with no listener, so the attempt with
		// id 5 answers CONNECT_FAIL.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		HallSfs.connectSfs(FID, "localhost", closed.getLocalPort(), 5);
		assertLua("{cmd:CONNECT_FAIL,id:5}", next(FID));

		ServerSocket silent = new ServerSocket(0); // 不作声的服务器：还在连着就断开，连接须关上
		// If the client never reached the server, accept times out after 2 seconds and the test
		// ends without reading.
		silent.setSoTimeout(2000);
		HallSfs.connectSfs(FID, "localhost", silent.getLocalPort(), 6);
		HallSfs.distoryCommunication();
		Socket peer = null;
		try {
			peer = silent.accept();
		} catch (SocketTimeoutException neverConnected) {
		}
		if (peer != null) {
			peer.setSoTimeout(5000);
			// Reading until end of stream needs the client to have closed its socket. Otherwise
			// the 5 second read timeout throws and fails the test.
			while (peer.getInputStream().read() != -1) {
			}
		}
		silent.close();
	}

	@Test
	public void logInSendsUserPasswordZoneAndParams() throws Exception {
		// The server records login, user, password and zone first, then a params object holding
		// pwd and the login type.
		assertEquals(asList("login", "u1", "p1", "QMSSS"), asList(login).subList(0, 4));
		assertEquals("{pwd=String:p1, type=Integer:2}", login[4].toString());
		// A login to another zone answers LOGIN_FAIL with the connection id 3.
		HallSfs.login("u1", "p1", "OTHER", 0);
		assertLua("{cmd:LOGIN_FAIL,id:3}", next(FID));
	}

	@Test
	public void lostLinkAndRequestWhileNotConnected() throws Exception {
		// When the server drops the link, Lua gets CONNECTION_LOST with id 3 and the client sends
		// disconnect.
		server.drop();
		assertLua("{cmd:CONNECTION_LOST,id:3}", next(FID));
		assertArrayEquals(new Object[] { "disconnect" }, server.next(5));
		// A request made while not connected is answered locally with CONNECTION_LOST and never
		// reaches the server.
		HallSfs.gameNotice();
		assertLua("{cmd:CONNECTION_LOST,id:3}", next(FID));
		assertNull(server.next(1));
	}

	@Test
	public void heartbeatIsAnswered() throws Exception {
		// A pushed SG040 heartbeat is answered with CG040 and empty params; sent[1] is the command
		// and sent[2] the params.
		server.push("SG040", obj());
		Object[] sent = server.next(5);
		assertEquals("CG040", sent[1]);
		assertEquals("{}", sent[2].toString());
	}

	/**
	 * The user record as the server sends it inside userInfo, with gold, diamond and the other
	 * money fields as longs.
	 */
	static final SFSObject USER = obj("id", 10001, "name", "u1", "nike", "阿水", "gold", 5000L, "platmoney", 20L,
			"bankGold", 300L, "head", 3, "headUrl", "http://h/3.png", "phone", "138", "diamond", 12L, "reddiamond", 1L,
			"level", 7, "sex", 1, "fsign", "签名", "age", 30, "first", 0, "score", 150, "mlnum", 2, "shootnum", 4,
			"swat", 5, "special", 6, "sdragon", 8, "odragon", 9);
	static final String USER_LUA = "s:1,uid:10001,name:u1,nike:阿水,gold:5000,platmoney:20,bankGold:300,head:3,"
			+ "headUrl:'http%3A%2F%2Fh%2F3.png',phone:'138',diamond:12,reddiamond:1,level:7,sex:1,fsign:签名,age:30,"
			+ "first:0,score:150,mlnum:2,shootnum:4,swat:5,special:6,sdragon:8,odragon:9";

	@Test
	public void accountAndProfile() throws Exception {
		// gameList entries are flattened with numbered suffixes, id_1 through port_2 for two
		// games, followed by gameSize:2.
		row(HallSfs::initGame, "CG004", obj(), obj("s", 1, "userInfo", USER, "gameList", arr(
				obj("id", 1, "status", 1, "zoneName", "SSS", "ip", "h1", "type", 2, "port", 9933),
				obj("id", 4, "status", 0, "zoneName", "NN", "ip", "h2", "type", 3, "port", 9934))),
				"{cmd:SG004," + USER_LUA + ",id_1:1,status_1:1,zoneName_1:SSS,ip_1:h1,type_1:2,port_1:9933,"
						+ "id_2:4,status_2:0,zoneName_2:NN,ip_2:h2,type_2:3,port_2:9934,gameSize:2}");
		// updateUserInfo answers SG006 with the same user fields as SG004, without the game list.
		row(HallSfs::updateUserInfo, "CG006", obj(), obj("s", 1, "userInfo", USER), "{cmd:SG006," + USER_LUA + "}");
		// setUserInfo sends its four arguments as nike, head, phone and sex.
		row(() -> HallSfs.setUserInfo("n", 2, "139", 1), "CG007", obj("nike", "n", "head", 2, "phone", "139", "sex", 1),
				S1, "{cmd:SG007,s:1}");
		row(() -> HallSfs.changePwd("a", "b"), "CG008", obj("opwd", "a", "npwd", "b"), S1, "{cmd:SG008,s:1}");
		row(() -> HallSfs.hallUpdateFsign("f"), "CG053", obj("fsign", "f"), S1, "{cmd:SG053,s:1}");
		SFSObject other = obj("s", 1, "gold", 5L, "diamond", 6L, "red", 1, "charm", 2, "score", 3, "gift", 4, "head", 5,
				"nick", "k", "fsign", "f", "id", 9, "vip", 1, "isFriend", 0, "platmoney", 7L, "shootnum", 1, "swat", 2,
				"special", 3, "sdragon", 4, "odragon", 5);
		String otherLua = "cmd:SG054,s:1,gold:5,diamond:6,red:1,charm:2,score:3,gift:4,head:5,nick:k,fsign:f,id:9,vip:1,"
				+ "isFriend:0,platmoney:7,shootnum:1,swat:2,special:3,sdragon:4,odragon:5";
		row(() -> HallSfs.hallOtherInfo(9), "CG054", obj("id", 9), other, "{" + otherLua + "}"); // 没有头像地址
		other.putUtfString("headUrl", "a b");
		// A space in headUrl is encoded as +, so "a b" becomes 'a+b'.
		row(() -> HallSfs.hallOtherInfo(9), "CG054", obj("id", 9), other, "{" + otherLua + ",headUrl:'a+b'}");
		row(() -> HallSfs.bindingPhone("139", "0000"), "CG071", obj("phone", "139", "code", "0000"), S1,
				"{cmd:SG071,s:1}");
		// List answers end with a count, here size:2 for the two entries of d.
		row(HallSfs::zpInfo, "CG070", obj(), obj("s", 1, "d", arr(obj("id", 1, "num", 2), obj("id", 3, "num", 4))),
				"{cmd:SG070,s:1,id_1:1,num_1:2,id_2:3,num_2:4,size:2}");
		push("SG017", obj("s", 0), "{cmd:SG017,s:0}");
	}

	@Test
	public void newsAndInfo() throws Exception {
		row(HallSfs::gameNotice, "CG009", obj(), obj("s", 1, "notice", "n"), "{cmd:SG009,s:1,notice:n}");
		// The self object becomes urank and ugold, each entry's nike arrives as nick_i, and the
		// message ends with rankSize.
		row(HallSfs::gameRank, "CG010", obj(), obj("s", 1, "self", obj("rank", 4, "gold", 9L), "d",
				arr(obj("nike", "a", "rank", 1, "gold", 90L), obj("nike", "b", "rank", 2, "gold", 80L))),
				"{cmd:SG010,s:1,urank:4,ugold:9,nick_1:a,rank_1:1,gold_1:90,nick_2:b,rank_2:2,gold_2:80,rankSize:2}");
		// headUrl values are encoded here too, so u/1 becomes 'u%2F1'.
		row(() -> HallSfs.hallGetRank(1, 2), "CG056", obj("type", 1, "mode", 2), obj("s", 1, "type", 1, "d",
				arr(obj("head", 1, "rank", 2, "gold", 3L, "charm", 4, "score", 5, "name", "n", "nick", "k", "level", 6,
						"headUrl", "u/1", "id", 7))),
				"{cmd:SG056,s:1,type:1,head_1:1,rank_1:2,gold_1:3,charm_1:4,score_1:5,name_1:n,nick_1:k,level_1:6,"
						+ "headUrl_1:'u%2F1',id_1:7,size:1}");
		row(HallSfs::getNew, "CG069", obj(), obj("s", 1, "fnum", 1, "enum", 2, "snum", 3, "pnum", 4, "hnum", 5, "mnum",
				6, "tnum", 7), "{cmd:SG069,s:1,fnum:1,enum:2,snum:3,pnum:4,hnum:5,mnum:6,tnum:7}");
		row(HallSfs::hallEvent, "CG030", obj(), obj("s", 1, "d", arr(obj("id", 1, "title", "t", "msg", "m"))),
				"{cmd:SG030,s:1,id_1:1,title_1:t,msg_1:m,size:1}");
		row(HallSfs::getCustomer, "CG012", obj(), obj("s", 1, "wchat", "w", "phone", "p"),
				"{cmd:SG012,s:1,wchat:w,phone:p}");
		row(() -> HallSfs.extendMsg("x"), "CG016", obj("msg", "x"), obj("s", 1, "msg", "y"), "{cmd:SG016,s:1,msg:y}");
		row(() -> HallSfs.feedBack(2, "bad"), "CG068", obj("type", 2, "msg", "bad"), S1, "{cmd:SG068,s:1}");
		push("SG005", obj("s", 1, "times", 3, "msg", "m"), "{cmd:SG005,s:1,times:3,msg:m}");
	}

	@Test
	public void rewardsMissionsAndInvites() throws Exception {
		row(HallSfs::gameSign, "CG011", obj(), obj("s", 1, "get", 0, "times", 3, "gold", 100L),
				"{cmd:SG011,s:1,get:0,times:3,gold:100}");
		row(HallSfs::sign, "CG018", obj(), S1, "{cmd:SG018,s:1}");
		row(HallSfs::getGrant, "CG082", obj(), obj("s", 1, "gold", 500, "times", 2), "{cmd:SG082,s:1,gold:500,times:2}");
		row(HallSfs::hallMission, "CG052", obj(), obj("s", 1, "d", arr(obj("id", 1, "gold", 2L, "type", 3, "all", 4,
				"now", 5, "status", 6, "name", "n", "mark", "m"))),
				"{cmd:SG052,s:1,id_1:1,gold_1:2,type_1:3,all_1:4,now_1:5,status_1:6,name_1:n,mark_1:m,size:1}");
		row(() -> HallSfs.hallGetMission(5), "CG058", obj("id", 5), obj("s", 1, "gold", 9L, "type", 1),
				"{cmd:SG058,s:1,gold:9,type:1}");
		// CG063 gets no reply, and Lua expects nothing.
		row(() -> HallSfs.hallUpdateTask(8), "CG063", obj("taskid", 8), null, null);
		// Awards inside each recharge entry get two suffixes, entry then award, as in id_1_2. Each
		// entry has its own awardSize_i, and size counts the entries.
		row(HallSfs::hallFirstRecharge, "CG048", obj(), obj("s", 1, "isRecharge", 0, "d", arr(
				obj("title", "t1", "rid", 1, "award", arr(obj("id", 1, "name", "a", "num", 2), obj("id", 2, "name", "b",
						"num", 3))),
				obj("title", "t2", "rid", 2, "award", arr(obj("id", 3, "name", "c", "num", 4))))),
				"{cmd:SG048,s:1,isRecharge:0,title_1:t1,rid_1:1,id_1_1:1,name_1_1:a,num_1_1:2,id_1_2:2,name_1_2:b,"
						+ "num_1_2:3,awardSize_1:2,title_2:t2,rid_2:2,id_2_1:3,name_2_1:c,num_2_1:4,awardSize_2:1,size:2}");
		row(HallSfs::isBindingInvate, "CG043", obj(), S1, "{cmd:SG043,s:1}");
		row(() -> HallSfs.bindingInvate(66), "CG044", obj("id", 66), S1, "{cmd:SG044,s:1}");
		row(HallSfs::hallCheckGift, "CG045", obj(), obj("s", 1, "gift", 1, "now", 2, "all", 3),
				"{cmd:SG045,s:1,gift:1,now:2,all:3}");
		row(() -> HallSfs.hallGetGift(4), "CG046", obj("id", 4), obj("s", 1, "giftId", 4, "giftName", "g", "num", 2),
				"{cmd:SG046,s:1,giftId:4,giftName:g,num:2}");
		row(HallSfs::hallRecommend, "CG047", obj(), obj("s", 1, "num", 3, "level", 2), "{cmd:SG047,s:1,num:3,level:2}");
	}

	@Test
	public void shopBagAndExchange() throws Exception {
		// The float rate is printed as 1.5, with no trailing f or extra digits.
		row(HallSfs::diamondToGold, "CG020", obj(), obj("s", 1, "rate", 1.5f), "{cmd:SG020,s:1,rate:1.5}");
		row(HallSfs::getRechargeValues, "CG021", obj(), obj("s", 1, "d", arr(obj("id", 1, "price", 6.5, "diamond", 60L,
				"type", 1, "give", 5L))), "{cmd:SG021,s:1,id_1:1,price_1:6.5,diamond_1:60,type_1:1,give_1:5,size:1}");
		// shopGoods lists end with size just as recharge values do, while bagList below ends with
		// bagSize.
		row(() -> HallSfs.shopGoods(2), "CG022", obj("type", 2), obj("s", 1, "d", arr(obj("id", 1, "price", 9.5,
				"name", "n", "isItem", 1, "give", 0))), "{cmd:SG022,s:1,id_1:1,price_1:9.5,name_1:n,isItem_1:1,give_1:0,size:1}");
		row(() -> HallSfs.buyItem(3, 2), "CG023", obj("id", 3, "num", 2), S1, "{cmd:SG023,s:1}");
		row(() -> HallSfs.cardRecharge("c", "p"), "CG024", obj("id", "c", "pwd", "p"), S1, "{cmd:SG024,s:1}");
		// exchangeMoney sends num as a long, 50L, while buyItem and drawMoney send int counts.
		row(() -> HallSfs.exchangeMoney(1, 50), "CG025", obj("type", 1, "num", 50L), obj("s", 1, "gold", 1L,
				"diamond", 2L, "money", 3L), "{cmd:SG025,s:1,gold:1,diamond:2,money:3}");
		row(HallSfs::bagList, "CG026", obj(), obj("s", 1, "bag", arr(obj("id", 1, "name", "n", "num", 2, "getMoney", 3L,
				"useType", 4))), "{cmd:SG026,s:1,id_1:1,name_1:n,num_1:2,getMoney_1:3,useType_1:4,bagSize:1}");
		row(() -> HallSfs.getPropsInfo(1), "CG027", obj("id", 1), obj("s", 1, "id", 1, "name", "n", "num", 2, "des", "d"),
				"{cmd:SG027,s:1,id:1,name:n,num:2,des:d}");
		row(() -> HallSfs.userProp(1), "CG062", obj("id", 1), S1, "{cmd:SG062,s:1}");
		row(() -> HallSfs.hallGive(1, 2, 3), "CG059", obj("id", 1, "uid", 2, "num", 3), S1, "{cmd:SG059,s:1}");
		row(() -> HallSfs.hallConsumption(1, 10), "CG060", obj("page", 1, "num", 10), obj("s", 1, "d", arr(obj("gold",
				5L, "type", 1, "name", "n", "time", "t"))), "{cmd:SG060,s:1,gold_1:5,type_1:1,name_1:n,time_1:t,size:1}");
		row(HallSfs::hallConsumptionPage, "CG061", obj(), obj("s", 1, "page", 4), "{cmd:SG061,s:1,page:4}");
		row(() -> HallSfs.changeRemark(1), "CG013", obj("type", 1), obj("s", 1, "wchat", "w", "zplay", "z", "rate",
				0.5f, "min", 10L, "wchatAdmin", "wa", "zplayAdmin", "za"),
				"{cmd:SG013,s:1,wchat:w,zplay:z,rate:0.5,min:10,wchatAdmin:wa,zplayAdmin:za}");
		// changeApply sends gold as a long and the account as a string, and the order number comes
		// back as order.
		row(() -> HallSfs.changeApply(1, 100, 2, "acc"), "CG014", obj("type", 1, "gold", 100L, "useType", 2, "account",
				"acc"), obj("s", 1, "order", "o1"), "{cmd:SG014,s:1,order:o1}");
		row(() -> HallSfs.changeBank(1, 100, "p"), "CG015", obj("type", 1, "gold", 100L, "pwd", "p"), S1,
				"{cmd:SG015,s:1}");
		// SG041 is pushed by the server with no request and passes to Lua as it is.
		push("SG041", obj("s", 1, "t", 2, "num", 30), "{cmd:SG041,s:1,t:2,num:30}");
	}

	@Test
	public void bank() throws Exception {
		row(HallSfs::enterBank, "CG078", obj(), obj("s", 1, "first", 0, "platgold", 1L, "platdiamonds", 2L, "platmoney",
				3L, "cgold", 4L, "cdiamonds", 5L, "cmoney", 6L),
				"{cmd:SG078,s:1,first:0,platgold:1,platdiamonds:2,platmoney:3,cgold:4,cdiamonds:5,cmoney:6}");
		row(() -> HallSfs.drawMoney(0, 1, 100, "p"), "CG081", obj("model", 0, "type", 1, "num", 100, "pwd", "p"), S1,
				"{cmd:SG081,s:1}");
		row(() -> HallSfs.bankChangePwd("o", "n"), "CG080", obj("oldPwd", "o", "newPwd", "n"), S1, "{cmd:SG080,s:1}");
	}

	@Test
	public void friendsAndChat() throws Exception {
		// The server's lower-case headurl comes out as headUrl_i, and the friend list ends with
		// friSize.
		row(() -> HallSfs.hallFriend(1), "CG034", obj("type", 1), obj("s", 1, "type", 1, "d", arr(obj("head", 1, "nick",
				"k", "name", "n", "online", 1, "level", 2, "headurl", "u/2", "id", 3))),
				"{cmd:SG034,s:1,type:1,head_1:1,nick_1:k,name_1:n,online_1:1,level_1:2,headUrl_1:'u%2F2',id_1:3,friSize:1}");
		row(() -> HallSfs.hallAddFriend(3), "CG035", obj("id", 3), S1, "{cmd:SG035,s:1}");
		row(() -> HallSfs.hallFriendPass("n", 1), "CG036", obj("name", "n", "type", 1), obj("s", 1, "type", 1),
				"{cmd:SG036,s:1,type:1}");
		// With s = 0, the type field is left out of the Lua message.
		row(() -> HallSfs.hallFriendPass("n", 0), "CG036", obj("name", "n", "type", 0), obj("s", 0, "type", 0),
				"{cmd:SG036,s:0}");
		row(() -> HallSfs.hallLockFriend(3), "CG037", obj("id", 3), S1, "{cmd:SG037,s:1}");
		row(() -> HallSfs.hallSpeak("n", "hi"), "CG038", obj("name", "n", "msg", "hi"), obj("s", 1, "fname", "n",
				"fnick", "k", "msg", "hi"), "{cmd:SG038,s:1,fname:n,fnick:k,msg:hi}");
		row(() -> HallSfs.hallDeleteFriend(3), "CG039", obj("id", 3), S1, "{cmd:SG039,s:1}");
		row(() -> HallSfs.hallHorn("all"), "CG057", obj("msg", "all"), S1, "{cmd:SG057,s:1}");
		row(HallSfs::shutUp, "CG083", obj(), obj("s", 1, "isShut", 1), "{cmd:SG083,s:1,isShut:1}");
		push("SG031", obj("s", 1, "nike", "k", "gold", 5), "{cmd:SG031,s:1,nike:k,gold:5}");
	}

	@Test
	public void mail() throws Exception {
		// Each mail carries its own attachment list d, whose fields take the mail suffix and then
		// the attachment suffix, with the attachment id renamed did_i_j. Each mail gets docSize_i,
		// which is 0 for the empty list, and msgSize comes at the end.
		row(() -> HallSfs.hallGetMsg(1, 10), "CG032", obj("page", 1, "count", 10), obj("s", 1, "count", 2, "d", arr(
				obj("id", 11L, "title", "t", "msg", "m", "name", "n", "isread", 0, "type", 1, "time", "x", "d",
						arr(obj("id", 21L, "goodid", 5, "name", "g", "num", 2, "isgot", 0))),
				obj("id", 12L, "title", "t2", "msg", "m2", "name", "n2", "isread", 1, "type", 2, "time", "y", "d", arr()))),
				"{cmd:SG032,s:1,count:2,id_1:11,title_1:t,msg_1:m,name_1:n,isread_1:0,type_1:1,time_1:x,did_1_1:21,"
						+ "goodid_1_1:5,name_1_1:g,num_1_1:2,isgot_1_1:0,docSize_1:1,id_2:12,title_2:t2,msg_2:m2,"
						+ "name_2:n2,isread_2:1,type_2:2,time_2:y,docSize_2:0,msgSize:2}");
		// Attachment id 21 is the did of the first mail's attachment above.
		row(() -> HallSfs.hallGotAnnex(21), "CG033", obj("id", 21), S1, "{cmd:SG033,s:1}");
		row(() -> HallSfs.hallMessage("n", "m"), "CG049", obj("name", "n", "msg", "m"), S1, "{cmd:SG049,s:1}");
		row(HallSfs::hallMyMsg, "CG050", obj(), obj("s", 1, "d", arr(obj("id", 1, "nick", "k", "msg", "m", "name", "n"))),
				"{cmd:SG050,s:1,id_1:1,nick_1:k,msg_1:m,name_1:n,size:1}");
		row(() -> HallSfs.hallDeleteMsg(1), "CG051", obj("id", 1), obj("s", 1, "id", 1), "{cmd:SG051,s:1,id:1}");
		row(() -> HallSfs.hallAllMsg(2), "CG055", obj("type", 2), obj("s", 1, "type", 2, "d", arr(obj("id", 1, "attach",
				0, "nick", "k", "time", "t", "msg", "m"))), "{cmd:SG055,s:1,type:2,id_1:1,attach_1:0,nick_1:k,time_1:t,msg_1:m,size:1}");
	}

	@Test
	public void serverNoticesAndAnAnswerMissingAField() throws Exception {
		// The unasked notices SG072 and SG084 pass straight through to Lua.
		push("SG072", S1, "{cmd:SG072,s:1}");
		push("SG084", S1, "{cmd:SG084,s:1}");
		row(HallSfs::gameNotice, "CG009", obj(), obj("notice", "n"), null); // 没有 s：Lua 什么也收不到
		row(HallSfs::sign, "CG018", obj(), S1, "{cmd:SG018,s:1}"); // 下一条就是这一条，连接照常
	}
}
