package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.garvolio.apps.dmplayer.ui.window.LetterIndexView;
import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.quarolor.adapter.contact.ContactItem;
import com.quarolor.contacts.ContactManager;
import com.quarolor.contacts.ContactManagerTest;
import com.quarolor.stub.ContactsStub;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.util.ViewParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FriendsViewTest {
	static int count(FriendsView view, String letter) {
		int n = 0;
		for (Object item : view.friendList) {
			n += letter.equals(((ContactItem) item).letter) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void friendsKeepTheirSectionsWhenRebuilt() throws Exception {
		RingServer.start();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		ContactsStub.register();
		ContactManager.loaded = false;
		ContactManagerTest.setLoading(false);
		ContactManager.resetContacts(activity);
		for (int i = 0; i < 200 && !ContactManager.loaded; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		FriendsView view = (FriendsView) activity.openView(FriendsView.class, new ViewParam("好友"));
		assertEquals(1, count(view, "#"));
		assertEquals(1, count(view, "Z"));
		// picking an area rebuilds the rows from the same contacts
		new ContactsUpdateTask(new ContactsLoadCallback(view), null).run();
		assertEquals(1, count(view, "#"));
		assertEquals(5, view.friendList.size());
		// the letter index is shown beside the list
		ViewGroup box = (ViewGroup) view.findViewById(R.id.friends_list).getParent();
		assertTrue(box.getChildAt(1) instanceof LetterIndexView);
	}
}
