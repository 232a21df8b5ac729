/*
 * Drives ContactManager.loadContacts over ContactsStub's rows plus 120 generated ones and counts
 * finished loads through event 13 on the EventBus. It checks that numbers were sent to
 * RingServer's user/basic endpoint in a few batched calls, that the list is grouped and sorted
 * with server fields filled in, and that a second load reuses the saved result without new calls.
 * The static loaded and loading flags are reset first because they outlive a test in one JVM.
 */
package com.quarolor.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.event.bus.EventListener;
import com.quarolor.stub.ContactsStub;
import com.quarolor.stub.RingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {
	int posted;

	/**
	 * Linear search by exact name; returns null when nothing matches, so a caller reading a field
	 * of the result would throw.
	 */
	static ContactInfo find(List list, String name) {
		for (Object o : list) {
			if (name.equals(((ContactInfo) o).name)) {
				return (ContactInfo) o;
			}
		}
		return null;
	}

	/** A load left unfinished by an earlier test in this JVM would block a new one. */
	public static void setLoading(boolean loading) throws Exception {
		// loading is private, so reflection sets it; the null target works because the field is
		// static.
		Field field = ContactManager.class.getDeclaredField("loading");
		field.setAccessible(true);
		field.set(null, loading);
	}

	@Test
	public void contactsAreReadCheckedInBatchesGroupedAndKept() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
		RingServer server = RingServer.start();
		int before = server.count("user/basic");
		ContactsStub.register();
		for (int i = 0; i < 120; i++) {
			ContactsStub.ROWS.add(new String[] { "用户" + i, String.valueOf(15900000000L + i) });
		}
		// Counts every post of event 13; the wait loop below ends at the first one.
		EventBus.getInstance().register(13, new EventDispatcher(new EventListener() {
			@Override
			public void onEvent(int id, Object data) {
				posted++;
			}
		}));
		// One name in nameList is what makes ContactQuery.contactList end up with the single entry
		// checked below.
		ContactQuery.nameList = new String[] { "妈妈" };
		ContactManager.loaded = false;
		setLoading(false);
		ContactManager.loadContacts(app);
		for (int i = 0; i < 300 && posted == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(ContactManager.loaded);
		assertEquals(1, posted);
		// All rows were checked in three user/basic calls for this load, so numbers go out in
		// batches rather than one call each.
		assertEquals(3, server.count("user/basic") - before);

		// one entry per number, sorted by letter with "#" last, status from the server
		List list = ContactManager.getContacts();
		// 125 entries come from the 120 added rows and ContactsStub's own rows, one per number;
		// 3Com starts with a digit and so sorts into the trailing "#" group.
		assertEquals(125, list.size());
		assertEquals("Bob", ((ContactInfo) list.get(0)).name);
		assertEquals("3Com", ((ContactInfo) list.get(124)).name);
		ContactInfo li = find(list, "李四");
		assertEquals("13900139002", li.number);
		assertEquals("L", li.firstChar);
		assertTrue(li.open);
		assertEquals("广东", li.province);
		assertFalse(find(list, "Bob").open);
		assertEquals("Z", find(list, "张三").firstChar);
		assertEquals(1, ContactQuery.contactList.size());

		// sections are rebuilt from scratch each time
		li.fetched = true;
		assertFalse(((ContactInfo) ContactManager.getContacts().get(1)).fetched);

		// kept: the next run shows the saved contacts without asking again
		ContactManager.loaded = false;
		ContactManager.loadContacts(app);
		ShadowLooper.idleMainLooper();
		// One idle of the main looper is enough for the second post, and the user/basic count
		// stays at 3.
		assertEquals(2, posted);
		assertEquals(3, server.count("user/basic") - before);
		assertTrue(find(ContactManager.getContacts(), "李四").open);
		// Trims ContactsStub.ROWS back to its first six rows so later tests in the same JVM do not
		// see the 120 added here.
		ContactsStub.ROWS.subList(6, ContactsStub.ROWS.size()).clear();
	}
}
