/*
 * Holds the chat client's shared constants. These include server URLs built from one host and
 * port, FTP settings and result texts, and login, send, read and typing status codes. It also
 * holds return codes and the function names that tag requests, acknowledgements and server-pushed
 * events. Every member is static, so callers read fields directly and match incoming strings
 * against them. Most status codes are numeric strings such as "-1" or "1", so they must be
 * compared as strings. The local faces directory is the only value computed from a method call at
 * class initialization; every other value is a literal or a concatenation of literals.
 */
package com.torrabex.trmsg.common;

import com.torrabex.trmsg.application.TRMSG_Application;

public class DeliverConsts {

	/**
	 * BASE_HTTP and DEFAULT_PORT are not final, but the URL fields below copy their values once
	 * when the class initializes, so assigning them later leaves BASE_URL and the other URLs
	 * unchanged.
	 */
	public static String BASE_HTTP = "www.chat-service.example";
	public static String DEFAULT_PORT = "6680";

	public static String BASE_URL = "http://" + BASE_HTTP + ":" + DEFAULT_PORT
			+ "/webservice/";
	/**
	 * Same host and port followed only by a slash; FACE_BASE_URL and UPDATE_URL append relative
	 * paths directly to it, so that trailing slash is what separates host and path.
	 */
	public static String BASE_PICTURE_URL = "http://" + BASE_HTTP + ":"
			+ DEFAULT_PORT + "/";
	public static String FACE_BASE_URL = BASE_PICTURE_URL + "faces/";
	public static String UPDATE_URL = BASE_PICTURE_URL + "update/UpdateApp.xml";

	/**
	 * A fixed font descriptor of four comma-separated fields, three wrapped in square brackets
	 * with the third bracket left empty.
	 */
	public static String FONT_SEND = "[微软雅黑],12,[],[000000]";
	/**
	 * Typing-indicator values: "-1" while the user is editing and "0" once editing ends; both are
	 * strings, not numbers.
	 */
	public static String EDIT_STATUS_ING = "-1";
	public static String EDIT_STATUS_END = "0";

	/**
	 * Runs during static initialization and calls getInstance() then getFilesDir() on the result,
	 * so the application instance must be available before any code first touches this class.
	 */
	public static final String FTP_FACE_LOCAL_DIR = TRMSG_Application.getInstance().getFilesDir() + "/faces/";

	/*
	 * FTP的ip地址，用户名，密码
	 */
	public static final String FTP_IP = "203.0.113.10";
	public static final String FTP_USERNAME = "YOUR_FTP_USERNAME";
	public static final String FTP_PASSWORD = "YOUR_FTP_PASSWORD";

	/**
	 * 登入状态
	 */
	public static final String LOGINSTATUS_OFFLINE = "0";
	/**
	 * Login statuses are the strings "0" to "6", but declaration order does not follow numeric
	 * order (leave "2" is declared before online "1"), so code must rely on the values, not on
	 * position.
	 */
	public static final String LOGINSTATUS_LEAVE = "2";
	public static final String LOGINSTATUS_ONLINE = "1";
	public static final String LOGINSTATUS_BUSY = "3";
	public static final String LOGINSTATUS_QUIET = "4";
	public static final String LOGINSTATUS_HIDE = "5";
	public static final String LOGINSTATUS_PHONE_ONLINE = "6";

	/**
	 * 发消息状态
	 */
	public static final String STATUS_SEND_OK = "1";
	/**
	 * Send state: "1" delivered, "-1" failed, "0" still sending; three distinct values, so a
	 * message is in exactly one of them.
	 */
	public static final String STATUS_SEND_FAILED = "-1";
	public static final String STATUS_SEND_ING = "0";

	/**
	 * 消息是否已读
	 */
	public static final String STATUS_READED = "1";
	/**
	 * Read flag uses "1" and "-1" only; there is no "0", so a value of "0" matches neither
	 * constant.
	 */
	public static final String STATUS_UNREAD = "-1";

	/**
	 * returncode
	 */
	public static final String S_1 = "S_1";
	public static final String S_2 = "S_2";
	public static final String S_3 = "S_3";
	public static final String S_4 = "S_4";
	public static final String S_5 = "S_5";
	public static final String S_6 = "S_6";
	public static final String S_7 = "S_7";
	public static final String S_8 = "S_8";
	public static final String S_9 = "S_9";
	public static final String S_10 = "S_10";
	/**
	 * Identifiers cannot contain a dot, so the sub-codes use an underscore in the name while the
	 * value keeps the dot, for example S_10_1 holds "S_10.1".
	 */
	public static final String S_10_1 = "S_10.1";
	public static final String S_11 = "S_11";
	public static final String S_12 = "S_12";
	public static final String S_12_1 = "S_12.1";
	public static final String S_12_2 = "S_12.2";
	public static final String S_12_3 = "S_12.3";
	public static final String S_12_4 = "S_12.4";
	public static final String S_12_5 = "S_12.5";
	public static final String S_12_6 = "S_12.6";
	public static final String S_12_7 = "S_12.7";
	public static final String S_12_8 = "S_12.8";
	public static final String S_13 = "S_13";
	public static final String S_14 = "S_14";
	public static final String S_15 = "S_15";
	public static final String S_16 = "S_16";
	public static final String S_17 = "S_17";
	public static final String S_18 = "S_18";
	public static final String S_19 = "S_19";
	public static final String S_20 = "S_20";

	/**
	 * FTP返回信息
	 */
	public static final String FTP_CONNECT_SUCCESSS = "ftp连接成功";
	/**
	 * FTP results are full Chinese sentences rather than short codes, so any match against them
	 * depends on the exact text.
	 */
	public static final String FTP_CONNECT_FAIL = "ftp连接失败";
	public static final String FTP_DISCONNECT_SUCCESS = "ftp断开连接";

	public static final String FTP_FILE_NOTEXISTS = "ftp上文件不存在";

	public static final String FTP_UPLOAD_SUCCESS = "ftp文件上传成功";
	public static final String FTP_UPLOAD_FAIL = "ftp文件上传失败";
	public static final String FTP_UPLOAD_LOADING = "ftp文件正在上传";

	public static final String FTP_DELETEFILE_SUCCESS = "ftp文件删除成功";
	public static final String FTP_DELETEFILE_FAIL = "ftp文件删除失败";

	public static final String FTP_DOWN_LOADING = "ftp文件正在下载";
	public static final String FTP_DOWN_SUCCESS = "ftp文件下载成功";
	public static final String FTP_DOWN_FAIL = "ftp文件下载失败";

	/**
	 * 时间间隔（5分钟）
	 */
	public static final long TIMEINTERVAL = 1000 * 60 * 5;

	/**
	 * Lowercase "function_" values are names used inside the client, distinct from the dotted
	 * protocol names such as "Users.Login" further down.
	 */
	public static final String FUNCTION_AGREE_REQUEST = "function_agree_request";
	public static final String FUNCTION_REFUSE_REQUEST = "function_refuse_request";

	/**
	 * Values prefixed "Server:" name events the server pushes, as opposed to requests the client
	 * sends.
	 */
	public static final String FUNCTION_FORCEOFFLINE = "Server:ForceOffline";
	public static final String FUNCTION_OTHERUSERLOGIN = "Server:OtherUserLogin";
	public static final String FUNCTION_OTHERUSERLOGOUT = "Server:OtherUserLogout";
	// 登陆
	public static final String FUNCTION_LOGIN = "Users.Login";
	/**
	 * Each reply name is the request name with "[ACK]" appended, for example "Users.Login" becomes
	 * "Users.Login[ACK]".
	 */
	public static final String FUNCTION_LOGIN_BACK = "Users.Login[ACK]";
	// 退出
	public static final String FUNCTION_LOGOUT = "Users.Logout";
	public static final String FUNCTION_LOGOUT_BACK = "Users.Logout[ACK]";
	// 改变状态
	public static final String FUNCTION_CHANGELOGINSTATUS = "Users.ChangeLoginStatus";
	public static final String FUNCTION_CHANGELOGINSTATUS_BACK = "Users.ChangeLoginStatus[ACK]";
	// 发送
	public static final String FUNCTION_SENDMESSAGE = "Chat.SendMessage";

	public static final String FUNCTION_SENDMESSAGE_BACK = "Chat.SendMessage[ACK]";

	// 接收
	public static final String FUNCTION_RECEIVEDMESSAGE = "Server:ReceivedMessage";
	public static final String FUNCTION_RECEIVEDWRITINGSTATUS = "Server:ReceivedWritingStatus";
	/**
	 * Holds the same string as FUNCTION_SENDMESSAGE_BACK, so a string match on an incoming
	 * function name cannot distinguish the two.
	 */
	public static final String FUNCTION_RECEIVEDMESSAGEREPORT = "Chat.SendMessage[ACK]";

	// 获取离线消息
	public static final String FUNCTION_GETOFFLINEMESSAGES = "Chat.GetOfflineMessages";
	public static final String FUNCTION_GETOFFLINEMESSAGES_BACK = "Chat.GetOfflineMessages[ACK]";
	// jpush启动接受离线消息
	public static final String FUNCTION_JPUSHGETOFFLINEMESSAGES = "JpushChat.GetOfflineMessages";

	// 离线系统消息
	public static final String FUNCTION_GETOFFLINESYSMESSAGE = "Chat.GetOfflineSYSMessages[ACK]";

	// 上传文件
	public static final String FUNCTION_UPLOADSUPEROBJECT = "Chat.UploadSuperObject";
	public static final String FUNCTION_UPLOADSUPEROBJECT_BACK = "Chat.UploadSuperObject[ACK]";

	// 正在输入
	public static final String FUNCTION_SENDWRITINGSTATUS = "Chat.SendWritingStatus";
	public static final String FUNCTION_SENDWRITINGSTATUS_BACK = "Chat.SendWritingStatus[ACK]";

	/**
	 * Same value as FUNCTION_USERS_ACTIVELOGINED_BACK; either field matches the same incoming
	 * name.
	 */
	public static final String FUNCTION_USERSACTIVELOGINEDBACK = "Users.ActiveLogined[ACK]";
	public static final String FUNCTION_USERS_ACTIVELOGINED = "Users.ActiveLogined";
	public static final String FUNCTION_USERS_ACTIVELOGINED_BACK = "Users.ActiveLogined[ACK]";

	public static final String FUNCTION_REPORTMESSAGE = "Chat.ReportMessage";

	/**
	 * root组
	 */
	// 发送组消息
	public static final String FUNCTION_SENDGROUPMESSAGE = "GroupChat.SendGroupMessage";
	public static final String FUNCTION_SENDGROUPMESSAGE_BACK = "GroupChat.SendGroupMessage[ACK]";
	// 接受组离线消息
	public static final String FUNCTION_GETGROUPOFFLINEMESSAGES = "GroupChat.GetGroupOfflineMessages";
	public static final String FUNCTION_GETGROUPOFFLINEMESSAGES_BACK = "GroupChat.GetGroupOfflineMessages[ACK]";
	// 获取组管理数据
	public static final String FUNCTION_GETGROUPORROOMMANAGEDATA_ACK = "Groups.GetGroupOrRoomManageData[ACK]";

	/**
	 * Group and room offline fetches use a "Jpush." prefix before the full protocol name, whereas
	 * the one-to-one fetch uses "JpushChat." without a dot.
	 */
	public static final String FUNCTION_JPUSHGETGROUPOFFLINEMESSAGES = "Jpush.GroupChat.GetGroupOfflineMessages";
	// 在线客户端收到组消息
	public static final String FUNCTION_RECEIVEDGROUPMESSAGE = "Server:ReceivedGroupMessage";
	// 设为管理员
	public static final String FUNCTION_SETGROUPMANAGER = "Server:SetGroupManager";
	// 上传组资料文件
	public static final String FUNCTION_UPLOADGROUPSUPEROBJECT = "GroupChat.UploadGroupSuperObject";
	// 在线客户端接收上传图片消息
	public static final String FUNCTION_CANDOWNLOADGROUPSUPEROBJECT = "Server:CanDownloadGroupSuperObject";
	// 在线客户端接收请求加入组消息
	public static final String FUNCTION_RECEIVEDJOINGROUPREQUEST = "Server:ReceivedJoinGroupRequest";
	public static final String FUNCTION_RECEIVEDJOINGROUPRESPONSE = "Server:ReceivedJoinGroupResponse";

	public static final String FUNCTION_RECEIVEDJOINGROUPSUCCEED = "Server:ReceivedJoinGroupSucceed";

	// 系统消息
	public static final String FUNCTION_SYSMESSAGE = "function_sys_message";
	// 添加群成员
	public static final String FUNCTION_ADDGROUPMEMBER = "Server:AddGroupMember";
	// 改变组资料

	public static final String FUNCTION_MODIFYGROUP = "Server:ModifyGroup";
	// 移除成员
	public static final String FUNCTION_REMOVEGROUPMEMBER = "Server:RemoveGroupMember";
	// 解散此群
	public static final String FUNCTION_REMOVEGROUP = "Server:RemoveGroup";
	// 群主离开此群转交此群给其他群成员
	public static final String FUNCTION_CHANGEGROUPOWNER = "Server:ChangeGroupOwner";

	/**
	 * root房间
	 */
	// 发送房间消息
	public static final String FUNCTION_SENDROOMMESSAGE = "RoomChat.SendRoomMessage";

	/**
	 * Same "Jpush." plus protocol-name pattern as the group variant, applied to
	 * RoomChat.GetRoomOfflineMessages.
	 */
	public static final String FUNCTION_JPUSHGETROOMOFFLINEMESSAGES = "Jpush.RoomChat.GetRoomOfflineMessages";
	public static final String FUNCTION_SENDROOMMESSAGE_BACK = "RoomChat.SendRoomMessage[ACK]";
	// 接受房间离线消息
	public static final String FUNCTION_GETROOMOFFLINEMESSAGES = "RoomChat.GetRoomOfflineMessages";
	public static final String FUNCTION_GETROOMOFFLINEMESSAGES_BACK = "RoomChat.GetRoomOfflineMessages[ACK]";
	// 上传房间资料文件
	public static final String FUNCTION_UPLOADROOMSUPEROBJECT = "RoomChat.UploadRoomSuperObject";
	// 在线客户端接收上传图片消息
	public static final String FUNCTION_CANDOWNLOADROOMSUPEROBJECT = "Server:CanDownloadRoomSuperObject";
	// 添加房间成员
	public static final String FUNCTION_ADDROOMMEMBER = "Server:AddRoomMember";

	public static final String FUNCTION_MODIFYROOM = "Server:ModifyRoom";

	// 移除成员
	public static final String FUNCTION_REMOVEROOMMEMBER = "Server:RemoveRoomMember";

	// 解散此房间
	public static final String FUNCTION_REMOVEROOM = "Server:RemoveRoom";

	// 在线客户端收到房间消息
	public static final String FUNCTION_RECEIVEDROOMMESSAGE = "Server:ReceivedRoomMessage";

	/**
	 * Key strings, apparently for storing or passing values by name; they carry no protocol
	 * meaning and only need to be unique among themselves.
	 */
	public static final String KEY_USER = "key_user";
	public static final String KEY_IS_ONLINE = "key_is_online";
	public static final String KEY_FORCE_QUIT = "key_force_quit";

	public static final String KEY_CONTACT_ICON_BITMAP = "key_contact_icon_bitmap";
	public static final String KEY_UNDOWNLOAD_MSG = "KEY_UNDOWNLOAD_MSG";

	public static final String FUNCTION_ADD_RECENT_ITEM = "RecentItems.AddRecentItem";
	public static final String FUNCTION_SEND_ADD_FRIEND = "Contacts.AddContact";
	public static final String FUNCTION_SEND_ADD_FRIEND_BACK = "Contacts.AddContact[ACK]";
	public static final String FUNCTION_SEND_QUERY_PERSON = "Search.SearchUsers";
	public static final String FUNCTION_SEND_QUERY_PERSON_BACK = "Search.SearchUsers[ACK]";
	public static final String FUNCTION_SEND_QUERY_GROUPS = "HTTP.SearchGroups";

	/**
	 * Same host text as BASE_HTTP but a separate literal, so changing one does not change the
	 * other or any URL built from BASE_HTTP.
	 */
	public static final String DEFAULT_URL = "www.chat-service.example";

	/**
	 * Unlike its neighbours these two are not final, so any code can reassign them at runtime.
	 */
	public static String FUNCTION_SENDFILE = "function_sendfile";
	public static String FUNCTION_SENDFILE_COMPLETE = "function_sendfile_complete";

	/**
	 * Group and room actions come in parallel pairs whose values differ only in "group" versus
	 * "room".
	 */
	public static final String FUNCTION_CREATE_GROUP = "function_create_group";
	public static final String FUNCTION_CREATE_ROOM = "function_create_room";

	public static final String FUNCTION_MODIFY_GROUP = "function_modify_group";
	public static final String FUNCTION_MODIFY_ROOM = "function_modify_room";

	public static final String FUNCTION_GET_GROUP_MEMBERS = "function_get_group_members";
	public static final String FUNCTION_GET_ROOM_MEMBERS = "function_get_room_members";
	public static final String FUNCTION_GROUP_OWNER_ADD_MEMBERS = "function_group_owner_add_members";
	public static final String FUNCTION_ROOM_OWNER_ADD_MEMBERS = "function_room_owner_add_members";

	public static final String FUNCTION_REMOVE_GROUP_MEMBER = "function_remove_group_member";
	public static final String FUNCTION_REMOVE_ROOM_MEMBER = "function_remove_room_member";

	public static final String FUNCTION_REMOVE_GROUP = "function_remove_group";
	public static final String FUNCTION_REMOVE_ROOM = "function_remove_room";

	public static final String FUNCTION_CHANGE_GROUP_OWNER = "function_change_group_owner";
	public static final String FUNCTION_CHANGE_ROOM_OWNER = "function_change_room_owner";

	public static final String FUNCTION_EXIT_GROUP = "function_exit_group";
	public static final String FUNCTION_EXIT_ROOM = "function_exit_room";

	public static final String FUNCTION_SET_GROUP_MANAGERS = "function_set_group_managers";
	public static final String FUNCTION_REMOVE_GROUP_MANAGERS = "function_remove_group_managers";

	public static final String FUNCTION_ISNEEDLOGIN = "function_isneedlogin";
	public static final String FUNCTION_SENDJOINGROUPREQUEST = "function_sendjoingrouprequest";
	
	
	/**
	 * Bare PHP script names with no host or path attached.
	 */
	public static final String SENDMESSAGE = "SendMessage.php";
	public static final String SENDGROUPMESSAGE = "SendGroupMessage.php";
	public static final String SENDROOMMESSAGE = "SendRoomMessage.php";

	/**
	 * One-to-one counterpart of FUNCTION_CANDOWNLOADGROUPSUPEROBJECT and
	 * FUNCTION_CANDOWNLOADROOMSUPEROBJECT, following the same "Server:" event pattern.
	 */
	public static final String FUNCTION_CANDOWNLOADSUPEROBJECT = "Server:CanDownloadSuperObject";
}
