/*
 * Called by EventDispatcher with the id and data of one event.
 */
package com.quarolor.event.bus;

/**
 * 事件的接收者
 */
public interface EventListener {
	void onEvent(int eventId, Object data);
}
