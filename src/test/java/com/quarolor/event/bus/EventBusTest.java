/*
 * Checks that EventBus delivers posts only to dispatchers registered for that event id. Delivery
 * happens on the main looper, even for posts made on other threads, and delayed posts wait their
 * time. Each delivery is recorded as "id:data:onMain", where the last part is true when the
 * listener ran on the main looper.
 */
package com.quarolor.event.bus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
	final List<String> got = new ArrayList<String>();
	final EventDispatcher dispatcher = new EventDispatcher(new EventListener() {
		@Override
		public void onEvent(int eventId, Object data) {
			got.add(eventId + ":" + data + ":" + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
		}
	});

	@Test
	public void postReachesRegisteredIdsOnTheMainLooper() throws InterruptedException {
		EventBus bus = EventBus.getInstance();
		bus.register(9, dispatcher);
		Thread poster = new Thread() {
			public void run() {
				EventBus.getInstance().post(9, "a");
				EventBus.getInstance().post(10, "b");
			}
		};
		poster.start();
		poster.join(5000);
		// The poster thread has finished, yet nothing has arrived: delivery is queued on the main
		// looper.
		assertEquals(0, got.size());
		ShadowLooper.idleMainLooper();
		// Only id 9 is registered, so the post for id 10 never arrives.
		assertEquals("[9:a:true]", got.toString());
		bus.unregister(dispatcher);
	}

	@Test
	public void delayedPostWaitsAndUnregisterStopsDelivery() {
		EventBus bus = EventBus.getInstance();
		bus.register(17, dispatcher);
		bus.post(17, null, 3000);
		bus.notifyEvent(17, "sms", 100);
		// After 1 s only the 100 ms event has arrived. The 3000 ms post is still waiting.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("[17:sms:true]", got.toString());
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		// At 3 s in total the delayed post arrives with null data.
		assertEquals(2, got.size());

		bus.unregister(dispatcher);
		bus.post(17, "late");
		ShadowLooper.idleMainLooper();
		assertEquals(2, got.size());
	}
}
