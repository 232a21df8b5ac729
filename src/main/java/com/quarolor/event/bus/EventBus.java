/*
 * Keeps one process-wide registry from event id to subscribers and delivers every post through a
 * main-looper handler. Listeners therefore always run on the main thread, and never inside the
 * post call. Registration and lookup share the instance lock.
 */
package com.quarolor.event.bus;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局事件总线：按事件id注册订阅者，事件总在主线程分发
 */
public final class EventBus {

	private static EventBus instance;

	private final SparseArray<List<EventDispatcher>> dispatchers = new SparseArray<List<EventDispatcher>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private EventBus() {
	}

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	/**
	 * 同一个订阅者可以注册多个事件id，重复注册同一个id只算一次
	 */
	public final synchronized void register(int eventId, EventDispatcher dispatcher) {
		if (dispatcher == null) {
			return;
		}
		List<EventDispatcher> list = dispatchers.get(eventId);
		if (list == null) {
			list = new ArrayList<EventDispatcher>();
			dispatchers.put(eventId, list);
		}
		// EventDispatcher does not override equals, so this check is by identity.
		if (!list.contains(dispatcher)) {
			list.add(dispatcher);
		}
	}

	/**
	 * 从所有事件id上移除
	 */
	public final synchronized void unregister(EventDispatcher dispatcher) {
		for (int i = 0; i < dispatchers.size(); i++) {
			// Lists left empty stay in the array; a later post for that id finds no targets.
			dispatchers.valueAt(i).remove(dispatcher);
		}
	}

	public final void post(int eventId, Object data) {
		post(eventId, data, 0L);
	}

	/**
	 * delay毫秒后在主线程分发给分发时注册着的订阅者
	 */
	public final void post(final int eventId, final Object data, long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				List<EventDispatcher> targets;
				// Subscribers are looked up when the message runs, not when it is posted; the copy
				// lets listeners register or unregister during dispatch without holding the lock.
				synchronized (EventBus.this) {
					List<EventDispatcher> list = dispatchers.get(eventId);
					if (list == null) {
						return;
					}
					targets = new ArrayList<EventDispatcher>(list);
				}
				for (EventDispatcher dispatcher : targets) {
					dispatcher.dispatch(eventId, data);
				}
			}
		}, delay);
	}

	public final void notifyEvent(int eventId, Object data, int delay) {
		post(eventId, data, delay);
	}
}
