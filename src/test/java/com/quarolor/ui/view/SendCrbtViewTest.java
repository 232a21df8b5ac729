/*
 * Tests the gift page for ringback tones: RingOrderManager.openGiftPage, given a RingInfo, an
 * optional ContactInfo and a ClickLog, puts a SendCrbtView on top of the activity built just
 * before it. Where a test sets the SIM's subscriber id through the TelephonyManager shadow, it
 * does so before the activity is built, and that id chooses the path taken: checking the receiver
 * and sending a request to RingServer, or sending an SMS that the SmsManager shadow records.
 */
package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.garvolio.ring.StartApp;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SendCrbtViewTest {
	@Test
	public void giftPageShowsTheRingAndReceiverItWasOpenedWith() throws Exception {
		RingServer.start();
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		// Only id, name and album are given in the ring's JSON.
		RingInfo ring = new RingInfo(new JSONObject("{\"id\":\"r9\",\"name\":\"春天\",\"album\":\"专辑\"}"));
		RingOrderManager.openGiftPage(ring, new ContactInfo("李四", "13900139002"), new ClickLog());

		BaseView view = activity.getViewManager().getCurrentView();
		assertTrue(view instanceof SendCrbtView);
		assertEquals("春天", ((TextView) view.findViewById(R.id.arl_name)).getText().toString());
		// The receiver field shows the contact as number(name).
		assertEquals("13900139002(李四)", ((EditText) view.findViewById(R.id.et_search)).getText().toString());
	}

	/** On a China Mobile phone a number of another carrier is refused and not kept: the corrected one is sent. */
	@Test
	public void refusedNumberGivesWayToTheCorrectedOne() throws Exception {
		RingServer server = RingServer.start();
		// Set before the activity is built, so the app reads this subscriber id from start-up on.
		Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("460001234567890");
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		// A null contact, so the receiver is typed in below.
		RingOrderManager.openGiftPage(new RingInfo(new JSONObject("{\"id\":\"r05\",\"name\":\"小河\"}")), null, new ClickLog());
		BaseView view = activity.getViewManager().getCurrentView();
		EditText receiver = (EditText) view.findViewById(R.id.et_search);
		receiver.setText("18612345678");
		view.findViewById(R.id.btn_sendcrbt).performClick();
		// Checked without settling, so the refusal happens on the click itself, with no server
		// round trip.
		assertEquals("您选择的不是同一运营商", receiver.getError().toString());
		receiver.setText("13912345678");
		view.findViewById(R.id.btn_sendcrbt).performClick();
		StartApp.settle();
		// Only the corrected number reaches the server, paired with ring id r05.
		assertTrue(server.requests.toString(), server.requests.toString().contains("mno_musicid=r05&receive_cn=13912345678"));
	}

	/** A China Unicom user gifts by SMS, with the link to the ring the page was opened with. */
	@Test
	public void unicomGiftTextsTheRingsLink() throws Exception {
		RingServer.start();
		Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("460011234567890");
		RMainActivity activity = Robolectric.buildActivity(RMainActivity.class).setup().get();
		RingOrderManager.openGiftPage(new RingInfo(new JSONObject("{\"id\":\"r05\",\"name\":\"小河\"}")),
				new ContactInfo("李四", "13900139002"), new ClickLog());
		activity.getViewManager().getCurrentView().findViewById(R.id.btn_sendcrbt).performClick();
		// The shadow records the last SMS sent; no settle is needed, so the message goes out on
		// the click itself.
		String text = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		assertTrue(text, text.contains("id=r05&"));
	}
}
