/*
 * Runs the friends screen of the full main activity against RingServer and ContactsStub. open
 * registers the stub, forces a fresh contacts load, and polls the main looper until ContactManager
 * reports loaded; it then opens the view through the activity. The tests cover three things. They
 * check section letters after a rebuild and where the letter index sits. They follow a friend's
 * gift button through search and ring choice to an unpaid order. They make sure a page that was
 * left ignores a later refresh event.
 */
package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.apps.dmplayer.ui.window.LetterIndexView;
import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
import com.quarolor.adapter.contact.ContactItem;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.contacts.ContactManager;
import com.quarolor.contacts.ContactManagerTest;
import com.quarolor.event.bus.EventBus;
import com.quarolor.stub.ContactsStub;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.util.ViewParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsViewTest {
	/**
	 * Counts the rows whose section letter equals the given one. Every item is cast to
	 * ContactItem, so a row of another type would throw.
	 */
	static int count(FriendsView view, String letter) {
		int n = 0;
		for (Object item : view.friendList) {
			n += letter.equals(((ContactItem) item).letter) ? 1 : 0;
		}
		return n;
	}

	/** The friends screen over the contacts stand-in, checked by the server stand-in. */
	static FriendsView open(RMainActivity activity) throws Exception {
		ContactsStub.register();
		// Both flags are cleared so that resetContacts starts a new load rather than finding one
		// done or under way.
		ContactManager.loaded = false;
		ContactManagerTest.setLoading(false);
		ContactManager.resetContacts(activity);
		// Polls up to 200 times at 20 ms, about four seconds. If loading never ends, the view
		// opens anyway.
		for (int i = 0; i < 200 && !ContactManager.loaded; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return (FriendsView) activity.openView(FriendsView.class, new ViewParam("好友"));
	}

	@Test
	public void friendsKeepTheirSectionsWhenRebuilt() throws Exception {
		RingServer.start();
		FriendsView view = open(Robolectric.buildActivity(RMainActivity.class).setup().get());
		assertEquals(1, count(view, "#"));
		assertEquals(1, count(view, "Z"));
		// picking an area rebuilds the rows from the same contacts
		new ContactsUpdateTask(new ContactsLoadCallback(view), null).run();
		// With a null area all five rows come back, and the # section still holds exactly one.
		assertEquals(1, count(view, "#"));
		assertEquals(5, view.friendList.size());
		// the letter index is shown beside the list, clear of its rows
		ListView list = (ListView) view.findViewById(R.id.friends_list);
		// The list's parent holds the letter index as its second child.
		ViewGroup box = (ViewGroup) list.getParent();
		assertTrue(box.getChildAt(1) instanceof LetterIndexView);
		// Running the looper lets the list lay out its rows before their edges are compared.
		ShadowLooper.idleMainLooper();
		// The index's left edge must not reach inside the first row's right edge.
		assertTrue(list.getChildCount() > 0 && box.getChildAt(1).getLeft() >= list.getChildAt(0).getRight());
	}

	@Test
	public void anOpenFriendGetsTheRingChosenForHimAndTheGiftEndsUnpaid() throws Exception {
		// setPaid(false) makes the server answer orders as unpaid, which the final toast reflects.
		RingServer.start().setPaid(false);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The subscriber id is set on the shadowed telephony manager before the activity is built.
		Shadows.shadowOf(phone).setSubscriberId("460001234567890");
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		FriendsView friends = open(activity);
		// a CM phone lists only the friends of the picked area whose ring-back service is open
		new ContactsUpdateTask(new ContactsLoadCallback(friends), "广东").run();
		// Filtering by the area leaves a single row: a friend whose service is open.
		assertEquals(1, friends.friendList.size());
		ContactInfo li = (ContactInfo) ((ContactItem) friends.friendList.get(0)).data;
		assertTrue(li.open && "李四".equals(li.name));
		ListView list = (ListView) friends.findViewById(R.id.friends_list);
		// The share button of the first row starts the gift flow, and settle runs the work it
		// posts.
		list.getAdapter().getView(0, null, list).findViewById(R.id.action_share).performClick();
		StartApp.settle();
		BaseView search = activity.getViewManager().getCurrentView();
		((EditText) search.findViewById(R.id.et_search)).setText("春天");
		// the user typed there: the input has the focus
		Shadows.shadowOf(activity).setCurrentFocus(search.findViewById(R.id.et_search));
		// The search button must open results while the input holds the focus.
		search.findViewById(R.id.btn_search).performClick();
		StartApp.settle();
		ListView results = (ListView) activity.getViewManager().getCurrentView().findViewById(R.id.listView);
		// The first row after the headers is chosen through its check box.
		results.getAdapter().getView(results.getHeaderViewsCount(), null, results).findViewById(R.id.checkBox).performClick();
		StartApp.settle();

		BaseView gift = activity.getViewManager().getCurrentView();
		assertTrue(gift instanceof SendCrbtView);
		assertEquals("春天", ((TextView) gift.findViewById(R.id.arl_name)).getText().toString());
		// The gift page carries the searched ring's name and the friend's number, followed by the
		// name in parentheses.
		assertEquals("13900139002(李四)", ((EditText) gift.findViewById(R.id.et_search)).getText().toString());
		gift.findViewById(R.id.btn_sendcrbt).performClick();
		StartApp.settle();
		// With payment off, sending ends in the unpaid toast.
		assertEquals("未订购：支付未完成，未扣费", ShadowToast.getTextOfLatestToast());
	}

	/** A friends page that was left takes no more contact refreshes. */
	@Test
	public void aLeftFriendsPageIsNotRefreshed() throws Exception {
		RingServer.start();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		FriendsView view = open(activity);
		// Only identity is checked: after the event the page must still hold this same list
		// object.
		Object rows = view.friendList;
		activity.onBackPressed();
		// Event 13 is posted after back has left the page.
		EventBus.getInstance().post(13, null);
		StartApp.settle();
		assertSame(rows, view.friendList);
	}
}
