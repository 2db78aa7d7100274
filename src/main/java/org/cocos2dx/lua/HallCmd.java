/*
 * Names the hall protocol's message codes as string constants, and holds nothing else. Each value
 * is a two-letter prefix plus a three-digit zero-padded number. A CG constant and an SG constant
 * with the same number form a pair, where the comments mark the CG side as the request and the SG
 * side as the reply, for example CG_INIT_GAME and SG_INIT_GAME on 004. Several SG codes have no CG
 * partner, and one CG code has no SG partner. Declaration order does not follow numeric order, and
 * values are compile-time constants copied into callers, so a changed value only reaches a caller
 * once it is rebuilt.
 */
package org.cocos2dx.lua;

public class HallCmd {
    /**
     * SG005 has no CG005 counterpart in this class, unlike most codes here.
     */
    public static final String SG_HALL_SCROLL_MSG = "SG005";				//SC 响应走马灯消息
    /**
     * Also unpaired. Its number 072 lies outside the 068 to 071 run it is declared among, so
     * grouping in this file does not follow the numbers.
     */
    public static final String SG_REPEAT_LOGIN = "SG072";                //SC返回重复登录
    /**
     * 068 and 069 each form a CG/SG pair, and together with 070 and 071 below they make a
     * consecutive run.
     */
    public static final String CG_FEEDBACK = "CG068";                //反馈信息
    public static final String SG_FEEDBACK = "SG068";                //返回反馈信息
    public static final String CG_GETNEW = "CG069";                //请求 最新公告和跑马灯
    public static final String SG_GETNEW = "SG069";                //返回 最新公告和跑马灯
    //SC CC------------登陆请求
    public static final String CG_ZP_INFO = "CG070";					//上传真人数据
    public static final String SG_ZP_INFO = "SG070";					//上传真人结果
    /**
     * The 070 pair is declared CG first and the 071 pair SG first. This has no effect, because
     * each constant stands on its own.
     */
    public static final String SG_BINDING_PHONE = "SG071";						// 返回绑定电话
    public static final String CG_BINDING_PHONE = "CG071";						// 绑定电话
    /**
     * SG017 has no CG017 partner, even though it sits in the section labelled for login requests.
     */
    public static final String SG_LOGIN_SUC = "SG017";                    //SC返回登陆应答
    //--------初始化游戏 ---------HC
    public static final String CG_INIT_GAME = "CG004";                    //SC 请求初始化游戏信息
    public static final String SG_INIT_GAME = "SG004";                    //SC 响应初始化游戏信息
    //--------大厅请求 ---------HC
    public static final String CG_GETGRANT = "CG082";                    // 请求救济金信息
    public static final String SG_GETGRANT = "SG082";                    // 返回救济金信息
    public static final String CG_DRAW_MONEY = "CG081";                    //请求二级密码
    public static final String SG_DRAW_MONEY = "SG081";                    //返回二级密码
    public static final String CG_PWD_CHANGE = "CG080";                    //请求二级密码
    public static final String SG_PWD_CHANGE = "SG080";                    //返回二级密码


    /**
     * CG083 is matched by SG083, while SG084 right after it has no CG084, so it is not tied to any
     * request constant in this class.
     */
    public static final String CG_SHUT_UP = "CG083";                    //SC 请求是否禁言
    public static final String SG_SHUT_UP = "SG083";                    //SC 返回是否禁言
    public static final String SG_KICK = "SG084";                    //SC 返回被踢
    /*-----------银行--------------*/
    public static final String SG_ENTER_BANK = "SG078";                //返回银行账号
    public static final String CG_ENTER_BANK = "CG078";                //请求银行账号
    public static final String CG_GOLD_DIAMOND = "CG025"; //康乐币兑换钻石
    public static final String SG_GOLD_DIAMOND = "SG025"; //康乐币兑换钻石
    /**
     * Codes 006 through 016 run in unbroken order, with one CG/SG pair per number.
     */
    public static final String CG_USER_INFO_UPDATE = "CG006";            //更新用户信息
    public static final String SG_USER_INFO_UPDATE = "SG006";            //返回用户信息
    public static final String CG_SET_USER_INFO = "CG007";                //设置用户信息
    public static final String SG_SET_USER_INFO = "SG007";                //返回用户信息
    public static final String CG_CHANGE_PWD = "CG008";                //请求修改密码
    public static final String SG_CHANGE_PWD = "SG008";                //返回修改密码
    public static final String CG_GAME_NOTICE = "CG009";                //游戏公告
    public static final String SG_GAME_NOTICE = "SG009";                //游戏公告
    public static final String CG_GAME_RANK = "CG010";                        //排行榜
    public static final String SG_GAME_RANK = "SG010";                        //排行榜
    /**
     * CG_GAME_SIGN uses 011 while CG_SIGN below uses 018. These are two separate codes that share
     * a theme and cannot be swapped for each other.
     */
    public static final String CG_GAME_SIGN = "CG011";                        //签到
    public static final String SG_GAME_SIGN = "SG011";                        //签到
    public static final String CG_CUSTOMER = "CG012";                    //请求客服信息
    public static final String SG_CUSTOMER = "SG012";                    //返回客服信息
    public static final String CG_CHANGE_REMARK = "CG013";                //修改备注
    public static final String SG_CHANGE_REMARK = "SG013";                //修改备注
    public static final String CG_CHANGE_APPLY = "CG014";                //申请更换头像或昵称
    public static final String SG_CHANGE_APPLY = "SG014";                //申请更换头像或昵称
    public static final String CG_CHANGE_BANK = "CG015";                //更改银行信息
    public static final String SG_CHANGE_BANK = "SG015";                //更改银行信息
    public static final String CG_EXTEND_MSG = "CG016";                //请求扩展信息
    public static final String SG_EXTEND_MSG = "SG016";                //返回扩展信息
    public static final String CG_SIGN = "CG018";                    //请求签到
    public static final String SG_SIGN = "SG018";                    //返回签到
    /**
     * From 020 to 029 the pairs are declared in numeric order, except 025, which appears earlier
     * in the bank block.
     */
    public static final String CG_DIAMOND_TO_GOLD_RATE = "CG020";        //请求钻石兑换康乐币配置
    public static final String SG_DIAMOND_TO_GOLD_RATE = "SG020";        //返回钻石兑换康乐币配置
    public static final String CG_GET_RECHARGE_VALUES = "CG021";        //请求点卡金额列表
    public static final String SG_GET_RECHARGE_VALUES = "SG021";        //返回点卡金额列表
    public static final String CG_SHOP_GOODS = "CG022";                //请求商城列表
    public static final String SG_SHOP_GOODS = "SG022";                //返回商城列表
    public static final String CG_BUY_ITEM = "CG023";            //请求购买商品
    public static final String SG_BUY_ITEM = "SG023";            //返回购买商品
    public static final String CG_CARD_RECHARGE = "CG024";                //请求点卡充值
    public static final String SG_CARD_RECHARGE = "SG024";                //返回点卡充值
    public static final String CG_BAG_LIST = "CG026";                //用户背包信息
    public static final String SG_BAG_LIST = "SG026";                //用户背包信息
    public static final String CG_GET_PROPS_INFO = "CG027"; //请求道具详细
    /**
     * Reply partner of CG_GET_PROPS_INFO on the same number 027.
     */
    public static final String SG_GET_PROPS_INFO = "SG027";
    public static final String CG_ZPAY_ONLINE_RECHARGE = "CG028"; //芝麻开发关
    public static final String SG_ZPAY_ONLINE_RECHARGE = "SG028"; //芝麻开发关
    public static final String CG_WCHAT_ONLINE_RECHARGE = "CG029"; //请求微信支付版本类型
    public static final String SG_WCHAT_ONLINE_RECHARGE = "SG029"; //请求微信支付版本类型
    /**
     * The 030 pair has no comment. SG031 right after it has no CG031, so it stands alone.
     */
    public static final String CG_HALL_EVENT = "CG030";
    public static final String SG_HALL_EVENT = "SG030";
    public static final String SG_HALL_FRIENDLINE = "SG031";
    /*-----------消息--------------*/
    public static final String CG_HALL_GETMSG = "CG032";
    public static final String SG_HALL_GETMSG = "SG032";
    public static final String CG_HALL_GOTANNEX = "CG033";                //查看邮件附件
    public static final String SG_HALL_GOTANNEX = "SG033";                //查看邮件附件
    /*-----------好友--------------*/
    public static final String CG_HALL_FRIEND = "CG034";                //请求好友列表
    public static final String SG_HALL_FRIEND = "SG034";                //返回好友列表
    public static final String CG_HALL_ADDFRIEND = "CG035";                //添加好友
    public static final String SG_HALL_ADDFRIEND = "SG035";                //添加好友
    public static final String CG_HALL_FRIENDPASS = "CG036";            //批准好友申请
    public static final String SG_HALL_FRIENDPASS = "SG036";            //批准好友申请
    public static final String CG_HALL_LOCKFRIEND = "CG037";            //屏蔽好友
    public static final String SG_HALL_LOCKFRIEND = "SG037";            //屏蔽好友
    public static final String CG_HALL_SPEAK = "CG038";                    //喊话
    public static final String SG_HALL_SPEAK = "SG038";                    //喊话
    public static final String CG_HALL_DELETEFRIEND = "CG039";            //删除好友
    public static final String SG_HALL_DELETEFRIEND = "SG039";            //删除好友
    public static final String CG_HALL_JUMP = "CG040";                    //跳转
    public static final String SG_HALL_JUMP = "SG040";                    //跳转

    /**
     * SG041 has no CG041 in this class.
     */
    public static final String SG_HALL_UPDATEGOLD = "SG041";                //更新用户金币
    /**
     * Codes 043 to 047 are declared near the end of the class, so this block resumes the numbering
     * at 048 and runs on to 053.
     */
    public static final String CG_HALL_FIRSTRECHARGE = "CG048";            //首冲
    public static final String SG_HALL_FIRSTRECHARGE = "SG048";            //首冲
    public static final String CG_HALL_MESSAGE = "CG049";                //消息
    public static final String SG_HALL_MESSAGE = "SG049";                //消息
    public static final String CG_HALL_MYMSG = "CG050";                //消息
    public static final String SG_HALL_MYMSG = "SG050";                //消息

    public static final String CG_HALL_DELETEMSG = "CG051";            //消息
    public static final String SG_HALL_DELETEMSG = "SG051";            //消息
    public static final String CG_HALL_MISSION = "CG052";                //任务
    public static final String SG_HALL_MISSION = "SG052";                //任务
    public static final String CG_UPDATE_FSIGN = "CG053";
    public static final String SG_UPDATE_FSIGN = "SG053";

    /**
     * CG063 is the only CG constant in the class without an SG partner. It is also declared ahead
     * of the lower-numbered 062 pair.
     */
    public static final String CG_HALL_UPDATETASK = "CG063";			//添加任务进度
    public static final String CG_HALL_USEGIFT = "CG062";			//礼包
    public static final String SG_HALL_USEGIFT = "SG062";			//礼包


    /*-----------查看其他人信息--------------*/
    public static final String CG_HALL_OTHERINFO = "CG054";            //查看其他人信息
    public static final String SG_HALL_OTHERINFO = "SG054";            //查看其他人信息

    /*-----------所有消息--------------*/
    public static final String CG_HALL_ALLMSG = "CG055";            //所有消息別表
    public static final String SG_HALL_ALLMSG = "SG055";            //所有消息别表

    /*-----------排行榜头信息--------------*/
    public static final String CG_HALL_GETRANK = "CG056";                    //排行榜头信息
    public static final String SG_HALL_GETRANK = "SG056";                    //排行榜头信息
    public static final String CG_HALL_HORN = "CG057";                        //更新
    public static final String SG_HALL_HORN = "SG057";                        //更新

    /**
     * 058 to 061 are four uncommented pairs in consecutive order, and each CG constant is matched
     * by the SG constant with the same number.
     */
    public static final String CG_HALL_GETMISSION = "CG058";
    public static final String SG_HALL_GETMISSION = "SG058";

    public static final String CG_HALL_GIVE = "CG059";
    public static final String SG_HALL_GIVE = "SG059";

    public static final String CG_HALL_CONSUMPTION = "CG060";
    public static final String SG_HALL_CONSUMPTION = "SG060";

    public static final String CG_HALL_CONSUMPTIONPAGE = "CG061";
    public static final String SG_HALL_CONSUMPTIONPAGE = "SG061";


    /**
     * The 043 to 047 pairs are declared in the order 044, 043, 047, 045, 046. Their order carries
     * no meaning; only the values do.
     */
    public static final String CG_HALL_BINDCODE = "CG044";                        //邀请码绑定
    public static final String SG_HALL_BINDCODE = "SG044";                        //邀请码绑定

    public static final String CG_HALL_CHECKCODE = "CG043";                    //检查邀请码
    public static final String SG_HALL_CHECKCODE = "SG043";                    //检查邀请码

    public static final String CG_HALL_RECOMMEND = "CG047";                    //查询邀请信息
    public static final String SG_HALL_RECOMMEND = "SG047";                    //查询邀请信息

    public static final String CG_HALL_CHECKGIFT = "CG045";                    //查询是否可领取邀请码礼物
    public static final String SG_HALL_CHECKGIFT = "SG045";                    //查询是否可领取邀请码礼物

    /**
     * 046 is the last pair declared, although 047 above is the highest number in this group.
     */
    public static final String CG_HALL_GETGIFT = "CG046";                    //领取邀请码礼物
    public static final String SG_HALL_GETGIFT = "SG046";                    //领取邀请码礼物




}
