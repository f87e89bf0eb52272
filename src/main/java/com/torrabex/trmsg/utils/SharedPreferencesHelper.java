/*
 * Wraps one private preferences file as a lazily created singleton with typed getters and putters,
 * plus static helpers that track guided screens in a second file. Getters return a fixed default
 * for a null or empty key without reading the store, and putters do nothing for such a key. Every
 * write builds a fresh editor and commits it synchronously.
 */
package com.torrabex.trmsg.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *轻量级存储
 */
public class SharedPreferencesHelper {

	private SharedPreferences sp;


	private SharedPreferences.Editor editor;
	private static SharedPreferencesHelper instance;

	private static final String SHARED_PATH = "ztt_shared";

	//避免新功能指导用户重复引导
	private static final String GUIDE_PATH = "guide_shared";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";

	public static SharedPreferencesHelper getInstance(
			Context context) {
		// A null context on the first call leaves instance null and returns null. Once the
		// instance exists, later contexts are ignored.
		if (instance == null && context != null) {
			instance = new SharedPreferencesHelper(
					context);
		}
		return instance;
	}

	private SharedPreferencesHelper(Context context) {
		sp = context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public long getLongValue(String key) {
		if (key == null || key.equals("")) {
			return 0;
		}
		return sp.getLong(key, 0);
	}

	public String getStringValue(String key) {
		if (key == null || key.equals("")) {
			return null;
		}
		return sp.getString(key, null);
	}

	public int getIntValue(String key) {
		if (key == null || key.equals("")) {
			return 0;
		}
		return sp.getInt(key, 0);
	}

	public int getIntValueByDefault(String key) {
		if (key == null || key.equals("")) {
			// 18 is the default both for a blank key and for a key that was never stored.
			return 18;
		}
		return sp.getInt(key, 18);
	}

	public boolean getBooleanValue(String key) {
		if (key == null || key.equals("")) {
			return false;
		}
		return sp.getBoolean(key, false);
	}

	public float getFloatValue(String key) {
		if (key == null || key.equals("")) {
			return 0;
		}
		return sp.getFloat(key, 0);
	}

	public void putStringValue(String key, String value) {
		if (key == null || key.equals("")) {
			return;
		}
		// commit writes to disk before returning, so the value is persisted when the call ends.
		// Its boolean result is ignored.
		editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void putIntValue(String key, int value) {
		if (key == null || key.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putBooleanValue(String key, boolean value) {
		if (key == null || key.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putLongValue(String key, long value) {
		if (key == null || key.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putFloatValue(String key, Float value) {
		if (key == null || key.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public long getDurtionTime(String tag) {
		// Returns the milliseconds since the last call with the same tag, then stores the current
		// time. A stored 1,000 read at 4,000 returns 3,000 and stores 4,000. The first call finds
		// no value, defaults to now and returns about 0.
		long durtion = System.currentTimeMillis()
				- sp.getLong(tag, System.currentTimeMillis());
		putLongValue(tag, System.currentTimeMillis());
		return durtion;
	}

	/**
	 * Description:需要指导页Activity 是否已经指导<br>
	 */
	public static boolean activityIsGuided(Context context, String className) {
		if (context == null || className == null || "".equalsIgnoreCase(className)) {
			return false;
		}
		String classNames = context.getSharedPreferences(GUIDE_PATH, Context.MODE_PRIVATE).getString
				(KEY_GUIDE_ACTIVITY, "");
		// Names are stored separated by |, which is escaped because split takes a regex. Matching
		// ignores case.
		String[] classNameList = classNames.split("\\|");
		for (String name : classNameList) {
			if (className.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Description:设置指导Activity 已经指导过<br>
	 */
	public static void setIsGuided(final Context context,  final String className) {
		if (context == null || className == null || "".equalsIgnoreCase(className)) {
			return;
		}
		SharedPreferences guideSp = context.getSharedPreferences(GUIDE_PATH, Context.MODE_PRIVATE);
		String classNames = guideSp.getString
				(KEY_GUIDE_ACTIVITY, "");
		// The stored string starts with |, and a name is appended again if it is marked guided
		// twice. The leading empty entry never matches a non-empty name.
		String newClassNames = new StringBuilder(classNames).append("|").append(className).toString();
		guideSp.edit().putString(KEY_GUIDE_ACTIVITY, newClassNames).commit();
	}


	/**
	 * 清除本地保存的数据
	 */
	public void removeStringValue(String key) {
		if (key == null || key.equals("")) {
			return;
		}
		editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 所有数据均清除
	 */
	public void clear() {
		editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 判断是否打开语音提示，默认为false
	 */
	public Boolean isSpeakOn() {
		// Returns false when speak_state was never stored.
		Boolean result = getBooleanValue(SharedPreferencesTag.SPEAK_STATE);
		return result == null ? false : result.booleanValue();
	}


	/**
	 * 语音开关转变为相反的状态
	 */
	public void switchSound() {
		putBooleanValue(SharedPreferencesTag.SPEAK_STATE, !isSpeakOn());
	}
}
