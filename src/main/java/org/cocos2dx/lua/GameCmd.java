/*
 * Holds string keys whose values are spelled exactly like their field names, so the constant and
 * its literal text compare as equal. They are compile-time constants, so Java copies the values
 * into each class that refers to them, and a changed value only takes effect there once that class
 * is rebuilt.
 */
package org.cocos2dx.lua;

public class GameCmd {
    public final static String CONNECTION_LOST = "CONNECTION_LOST";
    public final static String CONNECT_SUCCESS = "CONNECT_SUCCESS";
    public final static String CONNECT_FAIL = "CONNECT_FAIL";
    public final static String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public final static String LOGIN_FAIL = "LOGIN_FAIL";
    public final static String USER_JOIN = "USER_JOIN";
    public final static String USER_EXIT = "USER_EXIT";
    public final static String WCHAT_OTHER_SUCCESS = "WCHAT_OTHER_SUCCESS";
    public final static String WCHAT_AUTH_SUCCESS = "WCHAT_AUTH_SUCCESS";
    public final static String WCHAT_ERROR = "WCHAT_ERROR";
    public final static String BATTERY_VALUE = "BATTERY_VALUE";
    public final static String NET_WORK_TYPE = "NET_WORK_TYPE";

    public final static String GET_ROOM_INFO = "GET_ROOM_INFO";
    public final static String JOIN_ROOM = "JOIN_ROOM";

    public final static String ALIPAY = "ALIPAY"; //支付宝支付
    public final static String UPLOAD_FILE = "UPLOAD_FILE"; //UploadFile
    /**
     * Corresponds to the HallCmd constants CG_USER_INFO_UPDATE and SG_USER_INFO_UPDATE, which
     * carry those two code values.
     */
    public final static String USER_INFO_UPDATE = "USER_INFO_UPDATE"; //CG006 SG006
    public final static String SELECT_PHOTO = "SELECT_PHOTO"; //Lua调用SELECT_PHOTO
}
