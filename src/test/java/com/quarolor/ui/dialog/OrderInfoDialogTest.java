/*
 * Checks that the pay dialog's member option follows the switch and prompts held on the SpConfig
 * singleton, and how order details are laid out in its tip text.
 */
package com.quarolor.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quarolor.crbt.OrderPrompts;
import com.quarolor.crbt.SpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoDialogTest {
	/**
	 * SpConfig is one instance for the whole process, so its offer settings are reset after each
	 * test.
	 */
	@After
	public void tearDown() {
		SpConfig.getInstance().migooSwitch = false;
		SpConfig.getInstance().migoo = null;
	}

	@Test
	public void memberChoiceCountsOnlyWhileTheOfferIsOn() throws Exception {
		// Called first as well, so the dialog built next starts with the switch off whatever ran
		// before.
		tearDown();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ColorRingPayDialog off = new ColorRingPayDialog(activity);
		// With the switch off, a checked default still leaves the member choice unchecked.
		off.setDefaultMigoo(true);
		assertFalse(off.isMigooChecked());

		SpConfig.getInstance().migooSwitch = true;
		SpConfig.getInstance().migoo = new OrderPrompts(new JSONObject("{\"unm_intro\":\"开通会员，订购享受七折\"}"));
		ColorRingPayDialog on = new ColorRingPayDialog(activity);
		on.setDefaultMigoo(true);
		assertTrue(on.isMigooChecked());
		assertTrue(on.isRememberChoice());
		// Arguments go in as name, singer, validity and price. The tip lists them as name, singer,
		// price with the currency suffix, then validity.
		on.setOrderInfo("铃声A", "歌手B", "2016-12-31", "2.00");
		assertEquals("铃声：铃声A\n歌手：歌手B\n价格：2.00元\n有效期：2016-12-31", on.getTipText());
	}
}
