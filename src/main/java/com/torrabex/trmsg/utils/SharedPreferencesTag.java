/*
 * Holds the key strings used in shared preferences for login data, server addresses, connection
 * flags, guide state, sound settings and update state. SharedPreferencesHelper reads and toggles
 * SPEAK_STATE.
 */
package com.torrabex.trmsg.utils;

public class SharedPreferencesTag {
	//登录保存的key
	public final static String KEY_USERNAME = "username";
	/**
	 * Changing a key's string leaves values saved under the old name unreadable, so these values
	 * must stay stable across releases.
	 */
	public final static String KEY_PASSWORD = "password";
	public final static String KEY_ACTUALNAME = "key_actualname";
	public static final String KEY_NICKNAME = "key_nickname";
	//是否已经登陆
	public final static String KEY_IS_LOGIN = "key_is_login";
	//是否退出登陆
	public final static String KEY_IS_LOGOUT = "key_is_logout";
	public final static String KEY_IS_BACKGROUND ="KEY_IS_BACKGROUND";
	//保存域名
	public static String KEY_IP_PORT = "key_ip_port";
	public final static String KEY_IP_ADDRESS = "KEY_IP_ADDRESS";
	public final static String KEY_IP_NANME = "KEY_IP_NANME";
	public final static String KEY_SOCKET_IP = "key_socket_ip";
	public final static String KEY_NETWORK_FIRE = "KEY_NETWORK_FIRE";
	public final static String KEY_IS_KEEP_CONNECT_5801 = "key_is_keep_connect_5801";
	public final static String KEY_IS_KEEP_CONNECT_5802 = "key_is_keep_connect_5802";
	public final static String KEY_AVOID_DOUBLE_DATA = "key_avoid_double_data";
	//活动指导key
	public static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	//语音设置的key
	public static final String SPEAK_STATE = "speak_state";
	public static final String SOUND_STATE = "sound_state";
	public static final String VIBRATE_STATE = "vibrate_state";

	public static final String KEY_IS_NEED_GUIDE = "key_is_need_guide";

	public static final String IS_HAVE_NEW_VERSION = "is_have_new_version";
}
