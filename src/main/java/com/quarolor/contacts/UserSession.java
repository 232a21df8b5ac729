/*
 * Holds the signed-in user as static state: the device uid and a UserInfo with an on flag and
 * nickname.
 */
package com.quarolor.contacts;

/**
 * 当前用户
 */
public final class UserSession {
	/** 本机的用户标识，第一次启动时生成并保存在设置"garvolio5uid"中 */
	public static String uid;
	public static UserInfo userInfo;

	private UserSession() {
	}

	public static final class UserInfo {
		public boolean isOn;
		public String nickName;
	}
}
