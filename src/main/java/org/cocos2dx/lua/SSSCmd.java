package org.cocos2dx.lua;

/**
 * Client codes start with "C8835_" and server codes with "S8835_". A request and its reply share
 * the number after the underscore even when their names differ. For example, CCMD_ACCEPT_EXIT_ROOM
 * "C8835_013" matches SCMD_DISMISS_ROOM "S8835_013", not SCMD_DISMISS_OUT.
 */
public class SSSCmd {
    //对客户端发送的命令
    public final static String CCMD_JOIN_LOBBY = "C8835_002";				//C 进入大厅
    public final static String CCMD_HEART = "C8835_003";					//C 发送心跳
    public final static String CCMD_GAME_INFO = "C8835_005";				//C 请求游戏信息
    public final static String CCMD_QUICKENTER_ROOM = "C8835_006";			//C 快速进入房间
    public final static String CCMD_CHECK_IN_ROOM = "C8835_007";			//C 检查断线再次进入
    public final static String CCMD_ROOM_INFO = "C8835_008";				//C 获取房间详细信息
    public final static String CCMD_UPDATE_ONLINE = "C8835_015";			//C 向服务器发送在线
    public final static String CCMD_CHAT_MSG = "C8835_016";				//C 向服务器发起聊天
    public final static String CCMD_EXIT_ROOM = "C8835_014";				//C 验证离开房间
    public final static String CCMD_DISMISS_OUT = "C8835_012";				//C 验证解散房间
    public final static String CCMD_START_GAME = "C8835_011";				//C 开始游戏

    public final static String CCMD_ACCEPT_EXIT_ROOM = "C8835_013";			//C 同意离开/退出房间
    /**
     * The number has four digits, "0010", and SCMD_READY uses the same spelling. "C8835_010" would
     * be a different string.
     */
    public final static String CCMD_READY = "C8835_0010";					//C 向服务器发送准备
    public final static String CCMD_ROB_BANKER = "C8835_020";				//C 向服务器发起抢庄
    public final static String CCMD_BANKER_APPLY = "C8835_021"; 			//C 向服务器申请上庄
    public final static String CCMD_BET = "C8835_023";						//C 下注

    public final static String CCMD_MATCH_DONE = "C8835_026";               //C 比牌完成
    public final static String CCMD_GAME_RESULT = "C8835_028";				//C 请求游戏结果

    public final static String CCMD_N_MSG = "C8835_031"; 					//C 通知消息

    //百人场
    public final static String CCMD_HISTORY_TREND = "C8835_047"; 			//C 获取历史走势信息
    public final static String CCMD_HUNDRED_RESULT = "C8835_038"; 			//C 请求游戏结果
    public final static String CCMD_RECOVER_INFO = "C8835_039"; 			//C 回复断线的服务器信息
    public final static String CCMD_CTRL_SEAT = "C8835_036"; 				//C 查询座位锁定
    public final static String CCMD_SEAT_CHANGE = "C8835_045"; 	     		//C 换座位
    public final static String CCMD_GET_RECORDLIST = "C8835_034"; //C 获取邮箱邮件消息列表
    public final static String CCMD_GET_RECORDINFO = "C8835_035"; //C 获取邮箱邮件消息内容

    //接收服务器消息
    public final static String SCMD_LOGIN_SUC = "S8835_001";				//S 服务器回复登录验证
    public final static String SCMD_JOIN_LOBBY = "S8835_002";				//S 进入大厅验证
    public final static String SCMD_HEART = "S8835_003";					//S 服务器接收心跳
    public final static String SCMD_GAME_INFO = "S8835_005";				//S 服务器回复游戏信息
    public final static String SCMD_TIMER = "S8835_018";					//S 发送倒计时
    /**
     * Has no client code with the same number. The same holds for "S8835_113" below.
     */
    public final static String SCMD_JOIN_ROOM_ERR = "S8835_106";			//S 进入房间错误
    public final static String SCMD_UPDATE_ONLINE = "S8835_015";			//S 向服务发送-更新在线人数
    public final static String SCMD_SEND_CARD = "S8835_025";				//S 发牌
    public final static String SCMD_CHAT_MSG = "S8835_016";			//S 更新玩家聊天信息
    public final static String SCMD_JOIN_ROOM = "S8835_006";				//S 进入房间验证
    public final static String SCMD_ROOM_INFO = "S8835_008";				//S 服务器返回-进入房间成功-房间详细信息
    public final static String SCMD_BET = "S8835_023";						//S 服务器回复下注
    /**
     * Server push with no client code of the same number. The same holds for 027, 032, 033, 037
     * and 040 below.
     */
    public final static String SCMD_OTHER_BET = "S8835_024";				//S 其他人下注信息
    public final static String SCMD_MATCH_DONE = "S8835_026";                //S 服务器推送玩家是否已经比完牌
    public final static String SCMD_GAME_RESULT = "S8835_028";				//S 服务器返回-游戏结果
    public final static String SCMD_GAME_OVER = "S8835_029";				//S 服务器返回-积分结算
    public final static String SCMD_ROB_BANKER = "S8835_020";				//S 服务器发送抢庄请求应答
    public final static String SCMD_BANKER_APPLY = "S8835_021";				//S 服务器回复申请上庄
    public final static String SCMD_UPDATE_BANKERINFO = "S8835_022";		//S 更新庄家信息
    /**
     * No "C8835_009" is declared. The client's room request is CCMD_ROOM_INFO "C8835_008", which
     * pairs with SCMD_ROOM_INFO.
     */
    public final static String SCMD_ENTER_ROOM = "S8835_009";				//S 进入房间成功通知
    public final static String SCMD_EXIT_ROOM = "S8835_014";				//S 服务器回复离开房间
    public final static String SCMD_DISMISS_OUT = "S8835_012";				//S 服务器回复是否回复解散房间
    public final static String SCMD_LEAVE_ROOM = "S8835_017";				//S 服务器发送-离开房间
    public final static String SCMD_DISMISS_ROOM = "S8835_013";				//S 服务器解散房间
    public final static String SCMD_DISMISS_ROOM_SUCC = "S8835_113";		//S 服务器发送-解散房间成功
    /**
     * No "C8835_019" is declared; this code is only received.
     */
    public final static String SCMD_UPDATE_STATE = "S8835_019";
    public final static String SCMD_START_GAME = "S8835_011";				//S 服务器发送开始游戏
    public final static String SCMD_READY = "S8835_0010";					//S 收到客户端的消息，准备完成

    public final static String SCMD_OTHER_MATCH = "S8835_027";				//S 服务器推送玩家已经比完牌

    public final static String SCMD_DISMISS_TIMER = "S8835_030"; //S 发送倒计时
    //抢庄倍数返回
    public final static String SCMD_ROB_RESULT = "S8835_032";
    public final static String SCMD_ROB_INFO = "S8835_033";

    public final static String SCMD_N_MSG = "S8835_031";                    //S 通知消息
    public final static String SCMD_GET_RECORDLIST = "S8835_034"; //S 获取邮箱邮件消息列表
    public final static String SCMD_GET_RECORDINFO = "S8835_035"; //S 获取邮箱邮件消息内容

    public final static String SCMD_HISTORY_TREND = "S8835_047"; //S 获取历史走势信息
    public final static String SCMD_HUNDRED_RESULT = "S8835_038"; 			//S 返回游戏结果
    public static final String SCMD_RECOVER_INFO = "S8835_039"; 			//S 回复断线的服务器信息

    public static final String SCMD_SEAT_CHANGE = "S8835_045"; 	     		//S 换座位
    public static final String SCMD_CTRL_SEAT = "S8835_036"; 				//S 回复查询座位锁定
    public static final String SCMD_SEAT_INFO = "S8835_037"; 	     		//S 回复座位锁定信息
    public static final String SCMD_KICK_OUT = "S8835_040"; 	     		//S 踢人

}
