/*
 * Checks that SmsContentObserver pulls the numeric code out of an inbox message and posts it on
 * the event bus under id 1. A one-row SMS provider is installed and its body is swapped before
 * each onChange, so every call reads a different message. A listener collects whatever data
 * arrives for id 1, and the main looper is run once at the end, because the posts are only
 * delivered there.
 */
package com.quarolor.crbt;

import static org.junit.Assert.assertEquals;

import com.quarolor.contacts.AppConfig;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.event.bus.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The code of a texted message is posted as event 1, whatever its commas. */
@RunWith(RobolectricTestRunner.class)
public class SmsContentObserverTest {

	@Test
	public void codeIsTakenWithFullWidthCommaOrNoComma() {
		AppConfig.context = RuntimeEnvironment.getApplication();
		// Robolectric routes queries for the "sms" authority to RingOrderManagerTest.SmsInbox,
		// whose static body field gives the message text for each round.
		Robolectric.setupContentProvider(RingOrderManagerTest.SmsInbox.class, "sms");
		final List<Object> codes = new ArrayList<Object>();
		EventDispatcher dispatcher = new EventDispatcher(new EventListener() {
			public void onEvent(int eventId, Object data) {
				codes.add(data);
			}
		});
		EventBus.getInstance().register(1, dispatcher);
		// smsState is static and shared across tests, so it is reset before any observer runs.
		SmsObserverRegistry.smsState = 0;
		// The first body has a full-width comma on both sides of the code; the second ends right
		// after the digits. The expected codes are 1234 and 5678, in this order.
		for (String body : new String[] { "【铃声】您好，您的验证码：1234，5分钟内有效", "【铃声】您的验证码:5678" }) {
			RingOrderManagerTest.SmsInbox.body = body;
			new SmsContentObserver(null).onChange(false);
		}
		// Both posts wait in the main looper's queue until this call runs them.
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		EventBus.getInstance().unregister(dispatcher);
		assertEquals("[1234, 5678]", codes.toString());
	}
}
