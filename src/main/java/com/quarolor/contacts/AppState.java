/*
 * Static run state of the app, here only the launch count.
 */
package com.quarolor.contacts;

/**
 * 应用的运行状态
 */
public final class AppState {
	/** 启动次数，1为第一次启动，由AppConfig.init累加并保存 */
	public static int launchCount;

	private AppState() {
	}
}
