/*
 * Collects string constants shared over an event bus: TAG values name the events that publishers
 * post and subscribers listen for, and ERRORCODE values are result codes carried with those
 * events. Nothing here dispatches anything. Matching is by exact string, so a publisher and a
 * subscriber must use the same constant.
 */
package com.torrabex.trmsg.eventbus;

public class EventTag {

    /**
     * Every tag value in this class is distinct, so no two constants match the same string.
     */
    public static final String TAG_UPDATECONTACTLIST = "tag_updatecontactlist"; //更新联系人列表

    public static final String TAG_SHOWTOTALUNREADINFO = "tag_showtotalunreadinfo";//显示所有的未读消息数量

    public static final String TAG_SENDWRITINGSTATUS = "tag_sendwritingstatus";

    public static final String TAG_LOGOUT = "tag_logout";

    public static final String TAG_SENDMESSAGE = "tag_sendmessage";

    public static final String TAG_SENDOK = "tag_sendOK";

    public static final String TAG_RECEIVEDMESSAGE = "tag_receivedmessage";

    public static final String TAG_SENDERROR = "tag_sendError";

    public static final String TAG_ACTIVELOGINED = "tag_activelogined";

    public static final String TAG_QUERYFRIENDBACK = "tag_queryfriendback";

    public static final String TAG_OTHERUSERLOGIN = "tag_otheruserlogin";

    public static final String TAG_OTHERUSERLOGOUT = "tag_otheruserlogout";

    public static final String TAG_CHANGELOGINSTATUS = "tag_changeloginstatus";

    public static final String TAG_ADDFRIENDBACK = "tag_addfriendback";

    /**
     * The value has a _back suffix that the constant name lacks, so code should refer to the
     * constant rather than retype the string.
     */
    public static final String TAG_GETGROUPOFFLINEMESSAGES = "tag_getgroupofflinemessages_back";

    public static final String TAG_QUERYGROUPBACK = "tag_querygroupback";

    public static final String TAG_SENDGROUPMESSAGE = "tag_sendgroupmessage";

    public static final String TAG_RECEIVEDGROUPMESSAGE = "tag_receivedgroupmessage";

    public static final String TAG_RECEIVEDSYSTEMNOTIFICATION= "tag_receivedsystemnotification";

    public static final String TAG_CREATE_GROUP = "tag_create_group";

    public static final String TAG_MODIFY_GROUP = "tag_modify_group";

    public static final String TAG_CREATE_ROOM = "tag_create_room";

    public static final String TAG_GETOFFLINEMESSAGES = "tag_getofflinemessages";

    public static final String TAG_DOWNLOAD = "tag_download";

    public static final String TAG_LOGIN_HINT = "tag_login_hint";

    public static final String TAG_RECEIVEDROOMMESSAGE= "tag_receivedroommessage";

    public static final String TAG_GETROOMOFFLINEMESSAGES= "tag_getroomofflinemessages";

    public static final String TAG_SENDROOMMESSAGE = "tag_sendroommessage";
    /**
     * 在其他地方登录
     */
    public static final String TAG_FORCEOFFLINE= "tag_forceoffline";

    public static final String TAG_DISCONNECT_5801= "tag_disconnect_5801";

    public static final String TAG_DISCONNECT_5802= "tag_disconnect_5802";

    /**
     * Unlike the tags above, these two values are upper case and equal their constant names;
     * because matching is exact, the case matters.
     */
    public static final String TAG_DOWN_FACE = "TAG_DOWN_FACE";

    public static final String TAG_CLOSE_REFRESH= "TAG_CLOSE_REFRESH";

    /**
     * Error codes are strings, not numbers, so they must be compared with equals; they run from -1
     * to 16 with no gaps or repeats, and ERRORCODE_PARSE_ERROR is the only negative one.
     */
    public static final String ERRORCODE_OK="0";//成功
    public static final String ERRORCODE_PARSE_ERROR = "-1"; //解析登录返回数据出错
    public static final String ERRORCODE_UNKNOWN = "1";//未知错误
    public static final String ERRORCODE_UNKNOWNVERSION = "2";//未知版本
    public static final String ERRORCODE_INVALIDPARAMS = "3";//无效参数（可能是敏感字）
    public static final String ERRORCODE_EXISTS = "4";//已经存在
    public static final String ERRORCODE_NOTEXISTS = "5";//不存在
    public static final String ERRORCODE_TIMEOUT = "6";//过期
    public static final String ERRORCODE_LOGINED = "7";//已经登录过了
    public static final String ERRORCODE_NOTLOGINED = "8";//没有登录
    public static final String ERRORCODE_NOACCOUNT = "9";//用户名不存在
    public static final String ERRORCODE_PWDERROR = "10";//密码不正确
    public static final String ERRORCODE_USERLOCK="11";//用户锁定
    public static final String ERRORCODE_TOKENERR="12";//token失效
    public static final String ERRORCODE_OVERSTEP="13";//操作越权
    public static final String ERRORCODE_NOPERMISSION="14";//操作无权限
    public static final String ERRORCODE_NOADDFRIENDRESULT="15"; //无添加加好友的结果记录
    public static final String ERRORCODE_NOADDGROUPRESULT="16";//无添加加群的结果记录


}
