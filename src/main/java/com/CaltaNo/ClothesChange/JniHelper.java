/*
 * Keeps the game activity in a static field for other classes to read. init sets it, and until
 * then getGameActivity returns null.
 */
package com.CaltaNo.ClothesChange;

import org.cocos2dx.lua.AppActivity;

// Lua调用handy的Java接口帮助类
public class JniHelper {
	private static JniHelper instance = null;
	private static AppActivity activity = null;

	public void init(AppActivity appActivity) {
		activity = appActivity;
	}

	public static JniHelper getInstance() {
		if (instance == null) {
			instance = new JniHelper();
		}

		return instance;
	}

	public static AppActivity getGameActivity() {
		return activity;
	}
}
