/*
 * Holds one replaceable listener; dispatch reads it into a local once, so a null set in between
 * drops the event instead of failing.
 */
package com.quarolor.event.bus;

/**
 * 注册到EventBus上的订阅者，把事件交给它的EventListener
 */
public class EventDispatcher {
	private EventListener listener;

	public EventDispatcher() {
	}

	public EventDispatcher(EventListener listener) {
		this.listener = listener;
	}

	public final void setListener(EventListener listener) {
		this.listener = listener;
	}

	final void dispatch(int eventId, Object data) {
		EventListener l = listener;
		if (l != null) {
			l.onEvent(eventId, data);
		}
	}
}
