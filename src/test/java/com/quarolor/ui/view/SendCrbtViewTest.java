package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.crbt.RingOrderManager;
import com.quarolor.log.ClickLog;
import com.quarolor.model.RingInfo;
import com.quarolor.stub.RingServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendCrbtViewTest {
	@Test
	public void giftPageShowsTheRingAndReceiverItWasOpenedWith() throws Exception {
		RingServer.start();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		RingInfo ring = new RingInfo(new JSONObject("{\"id\":\"r9\",\"name\":\"春天\",\"album\":\"专辑\"}"));
		RingOrderManager.openGiftPage(ring, new ContactInfo("李四", "13900139002"), new ClickLog());

		BaseView view = activity.getViewManager().getCurrentView();
		assertTrue(view instanceof SendCrbtView);
		assertEquals("春天", ((TextView) view.findViewById(R.id.arl_name)).getText().toString());
		assertEquals("13900139002(李四)", ((EditText) view.findViewById(R.id.et_search)).getText().toString());
	}
}
