/*
 * Runs RingOrderManager's carrier start, ordering, membership, gift, phone verification, config
 * and my-rings cache paths from an Activity. RingServer answers the network calls, and Robolectric
 * shadows provide SIM state, dialogs, toasts, SMS and an SMS inbox provider. setUp resets the
 * static and singleton state these paths read and sets an imsi that PhoneUtils reports as CM, so
 * tests do not see each other's state. Results are read from the latest toast or dialog and from
 * RingServer's request log and owned rings, with waitFor polling while the main looper is idled.
 */
package com.quarolor.crbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.garvolio.ring.R;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppConstants;
import com.quarolor.contacts.CacheCleaner;
import com.quarolor.log.ClickLog;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.dialog.BaseDialog;
import com.quarolor.ui.dialog.ColorRingPayDialog;
import com.quarolor.ui.dialog.InputDialog;
import com.quarolor.ui.dialog.MemberDialog;

import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The CRBT jobs through RingOrderManager as the app calls them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RingOrderManagerTest {
	private RingServer server;
	private Activity activity;
	private RingOrderManager manager;

	/** The phone's SMS inbox: one message, newest first. */
	public static class SmsInbox extends ContentProvider {
		/**
		 * Set by the test just before notifyChange; until then the row's body is null.
		 */
		static String body;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
			cursor.addRow(new Object[] { body });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppConfig.init(activity);
		server = RingServer.start();
		server.setPaid(false);
		AppConstants.imsi = "460001234567890";
		// initState 0 means the carrier start has not run yet; tests that go straight to ordering
		// set 2 themselves.
		RingOrderManager.initState = 0;
		manager = RingOrderManager.getInstance();
		// Cleared, together with lastRequestTime, so state left by an earlier code request does
		// not carry into this test.
		manager.expectedCodes = null;
		manager.lastRequestTime = 0;
		SpConfig.getInstance().ordered = false;
		SpConfig.getInstance().crbtOpen = false;
		SpConfig.getInstance().migooSwitch = false;
		SpConfig.getInstance().migoo = null;
	}

	@After
	public void tearDown() {
		// Stops any countdown left by a code request so it does not keep ticking into the next
		// test.
		manager.cancelCountdown();
	}

	/**
	 * Checks the condition after each idle of the main looper, at most 250 rounds 20 ms apart,
	 * about 5 s, and fails with "timed out" if it never holds.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares only the newest toast, so an earlier toast with the same text does not
				// end the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void carrierStartGatesOrdering() throws Exception {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With the SIM absent, initCarrier only shows the insert-SIM toast and leaves init not
		// ready, and the callback, null here, is never needed.
		Shadows.shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		manager.initCarrier(activity, null);
		waitForToast("请插入SIM卡");
		assertFalse(RingOrderManager.isInitReady());

		Shadows.shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		final boolean[] ready = new boolean[1];
		SimpleCallback callback = new SimpleCallback() {
			public void onStart() {
				ready[0] = true;
			}
		};
		// CU needs no SDK
		AppConstants.imsi = "460011234567890";
		manager.initCarrier(activity, callback);
		// 100 ms of main-looper time is enough here because no other thread is involved.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(ready[0] && RingOrderManager.isInitReady());

		// CM starts its SDK (stand-in, already initialised on this phone) on a thread
		RingOrderManager.initState = 0;
		ready[0] = false;
		AppConstants.imsi = "460001234567890";
		com.a.a.a.h.a(activity);
		manager.initCarrier(activity, callback);
		// The CM start completes on another thread, so the check polls, idling 100 ms of looper
		// time each round until onStart runs.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				return ready[0];
			}
		});
		assertTrue(RingOrderManager.isInitReady());
	}

	@Test
	public void orderIsRefusedUnpaidAndDoneWhenPaid() throws Exception {
		RingOrderManager.initState = 2;
		// r05 is marked as deleted first, so the end of the test can show that a paid order clears
		// the mark.
		manager.getState().addRecord("r05");
		ClickLog log = new ClickLog();
		manager.showColorRingOrderSimple(activity, "r05", "青花瓷", "周杰伦", "2026-12-31", "2.00", log);
		((BaseDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		// Unpaid, the order dialog's positive button leads to the refusal toast, and neither
		// crbtOpen nor the server's owned list changes.
		waitForToast("未订购：支付未完成，未扣费");
		assertFalse(SpConfig.getInstance().crbtOpen);
		assertFalse(server.getMine().contains("r05"));

		server.setPaid(true);
		// orderWithAutoOpen goes straight to the order without a dialog; paid, it ends with the
		// set-as-default toast, and the ring is opened and owned.
		manager.orderWithAutoOpen(activity, "r05", log, false);
		waitForToast("已设为默认彩铃,可以去【我的】更改");
		assertTrue(server.getMine().contains("r05"));
		assertTrue(SpConfig.getInstance().crbtOpen);
		// a ring ordered again is no longer hidden as deleted
		manager.getState().removeExpired();
		assertFalse(DeletedCrbtRecords.containsMusic("r05"));
	}

	@Test
	public void memberOpenIsRefusedUnpaidAndDecliningReopensThePayDialog() throws Exception {
		RingOrderManager.initState = 2;
		// With migooSwitch on and migoo prompts set, the order dialog's positive button opens
		// MemberDialog instead of ordering.
		SpConfig.getInstance().migooSwitch = true;
		SpConfig.getInstance().migoo = new OrderPrompts(new JSONObject("{\"unm_intro\":\"开通会员，订购享受七折\"}"));
		manager.showColorRingOrderSimple(activity, "r05", "青花瓷", "周杰伦", "2026-12-31", "2.00", new ClickLog());
		BaseDialog pay = (BaseDialog) ShadowDialog.getLatestDialog();
		pay.getPositiveButton().performClick();
		BaseDialog member = (BaseDialog) ShadowDialog.getLatestDialog();
		assertTrue(member instanceof MemberDialog);
		member.getNegativeButton().performClick();
		Dialog reopened = ShadowDialog.getLatestDialog();
		// Declining the membership shows a new ColorRingPayDialog instance, not the first one
		// again.
		assertTrue(reopened instanceof ColorRingPayDialog && reopened != pay);

		manager.openVip(activity, "r05", new ClickLog(), null, null, 1);
		((BaseDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		waitForToast("未订购：支付未完成，未扣费");
		// The membership order goes out with order=simpmember; unpaid, ordered stays false.
		assertTrue(server.requests.get(server.requests.size() - 1).contains("order=simpmember"));
		assertFalse(SpConfig.getInstance().ordered);

		// paid, the ring comes with the membership and is set as default
		server.setPaid(true);
		manager.openVip(activity, "r07", new ClickLog(), null, null, 1);
		((BaseDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		waitForToast("已设为默认彩铃,可以去【我的】更改");
		assertTrue(server.getMine().contains("r07"));
	}

	@Test
	public void giftIsRefusedUnpaidAndTextedToTheFriendWhenPaid() throws Exception {
		RingOrderManager.initState = 2;
		ClickLog log = new ClickLog();
		// keyword and trackId from ClickLog must reach the order request as keyword and
		// dmtrack_id, even when the payment is refused.
		log.keyword = "qinghua";
		log.trackId = "t9";
		manager.orderRing(activity, "r05", "送你一首", "13912345678", log);
		waitForToast("未订购：支付未完成，未扣费");
		assertTrue(server.requests.get(server.requests.size() - 1).contains("keyword=qinghua"));
		assertTrue(server.requests.get(server.requests.size() - 1).contains("dmtrack_id=t9"));

		server.setPaid(true);
		manager.orderRing(activity, "r05", "送你一首", "13912345678", log);
		// Paid, the gift toast comes first; the idle then lets the SMS to the friend's number be
		// sent through SmsManager.
		waitForToast("赠送成功");
		ShadowLooper.idleMainLooper();
		ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13912345678", sms.getDestinationAddress());
		// The toast count is taken before the sent results; two RESULT_OK sends of the one intent
		// must raise it by exactly one.
		int toasts = ShadowToast.shownToastCount();
		// both parts (tip and ring link) report through the one sent intent: one answer
		sms.getSentIntent().send(Activity.RESULT_OK);
		ShadowLooper.idleMainLooper();
		sms.getSentIntent().send(Activity.RESULT_OK);
		ShadowLooper.idleMainLooper();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void phoneIsVerifiedByTheTextedCode() throws Exception {
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		final String[] confirmed = new String[1];
		manager.showVerifyCodeDialog(activity, new ConfirmCallback() {
			public void onCancel() {
			}

			public void onConfirm(String code) {
				confirmed[0] = code;
			}
		});
		InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
		dialog.getFirstInput().setText("13812345678");
		// The number and the OK press request a code; RingServer records every code it issues in
		// captchas, and the last one is this request's.
		dialog.getOkButton().performClick();
		waitForToast("短信验证码已下发，请注意查收");
		String code = server.captchas.get(server.captchas.size() - 1);

		// the texted code arrives in the inbox and is filled in
		SmsInbox.body = "【铃声】您的验证码:" + code + ",5分钟内有效";
		// The change on the inbox URI makes the manager read SmsInbox and fill codeInput within
		// 100 ms of looper time.
		activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(code, manager.codeInput.getText().toString());

		// The confirm action is the view with id cancelButton in this dialog.
		Button confirm = (Button) dialog.findViewById(R.id.cancelButton);
		// The wrong code is 999999, or 999998 when 999999 is the issued code, so it always differs
		// from the real one.
		manager.codeInput.setText(code.equals("999999") ? "999998" : "999999");
		confirm.performClick();
		assertNull(confirmed[0]);
		assertEquals("验证码输入不正确", manager.codeInput.getError().toString());

		manager.codeInput.setText(code);
		confirm.performClick();
		assertEquals(code, confirmed[0]);
		// A correct code goes to onConfirm, and the number entered earlier is kept in
		// AppConstants.phoneNum.
		assertEquals("13812345678", AppConstants.phoneNum);
	}

	@Test
	public void failedCodeRequestGivesTheButtonBack() throws Exception {
		// Takes a free port and closes it, so the code request cannot connect.
		ServerSocket socket = new ServerSocket(0);
		int deadPort = socket.getLocalPort();
		socket.close();
		CacheCleaner.setBaseUrl("http://localhost:" + deadPort + "/");
		manager.showVerifyCodeDialog(activity, null);
		InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
		dialog.getFirstInput().setText("13812345678");
		dialog.getOkButton().performClick();
		waitForToast("验证码获取失败，请重试");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return manager.sendCodeButton.getText().toString().endsWith("秒");
			}
		});
		dialog.dismiss();
	}

	@Test
	public void carrierIsTakenFromImsiAndNumberPrefix() {
		// Under setUp's imsi getCarrierType gives CM, while numbers starting 186 map to CU and 189
		// to CT.
		assertEquals(CarrierType.CM, PhoneUtils.getCarrierType());
		assertEquals(CarrierType.CU, PhoneUtils.getCarrierByPrefix("18612345678"));
		assertEquals(CarrierType.CT, PhoneUtils.getCarrierByPrefix("18912345678"));
		// a CM phone gifts only to CM numbers; a CU phone is never refused
		assertTrue(RingOrderManager.isOtherOperator("18912345678"));
		assertFalse(RingOrderManager.isOtherOperator("13812345678"));
		AppConstants.imsi = "460061234567890";
		assertFalse(RingOrderManager.isOtherOperator("18912345678"));
		assertEquals("炫铃", PhoneUtils.getCoinLabel());
	}

	@Test
	public void configJobFillsPromptsPrefixTableAndBackgroundMusic() throws Exception {
		// mobile is set to 184 below and requestConfig replaces the tables, as the wait shows by
		// 184 no longer matching. All three are therefore restored in finally.
		String[][] saved = { CarrierPrefixes.mobile, CarrierPrefixes.unicom, CarrierPrefixes.telecom };
		try {
			CarrierPrefixes.mobile = new String[] { "184" };
			BgMusicManager.getInstance().getMusicList().clear();
			manager.requestConfig();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The wait ends only when all four results of the config reply are in place:
					// 184 no longer maps to a carrier, migoo prompts and billboard are set, and
					// the background music list is filled.
					return PhoneUtils.getCarrierByPrefix("18412345678") == null && SpConfig.getInstance().hasMigoo()
							&& SpConfig.getInstance().billboard != null
							&& !BgMusicManager.getInstance().getMusicList().isEmpty();
				}
			});
			assertTrue(SpConfig.getInstance().migooSwitch);
			assertEquals("l_hot", SpConfig.getInstance().billboard.phone);
			// the member rate (0.5) applies to a 3 yuan ring; a whole price keeps its zeros
			assertEquals("1.5元/首", PhoneUtils.formatConvertedPrice("3.00"));
			assertEquals("200元/首", PhoneUtils.formatPriceText("200"));
			// on the next start the list comes from its cache before any reply
			assertEquals(BgMusicManager.getInstance().getMusicList().size(), new BgMusicManager().getMusicList().size());
		} finally {
			CarrierPrefixes.mobile = saved[0];
			CarrierPrefixes.unicom = saved[1];
			CarrierPrefixes.telecom = saved[2];
		}
	}

	@Test
	public void myRingsCacheBelongsToItsSim() throws Exception {
		// cacheMyRings records ownership by series, so s3 matches and s4 does not.
		manager.cacheMyRings(new JSONObject("{\"infos\":[{\"id\":\"r03\",\"series\":\"s3\"}]}"));
		assertTrue(manager.isMyRing("s3"));
		assertFalse(manager.isMyRing("s4"));

		// a cache written for another SIM is not taken
		AppConfig.Preferences.writeBytes("myRingsCache",
				"{\"imsi\":\"460009999999999\",\"infos\":[{\"id\":\"r04\",\"series\":\"s4\"}]}".getBytes(), false);
		// loadCachedRings takes the stored myRingsCache only when its imsi equals
		// AppConstants.imsi. It is rejected under setUp's imsi and accepted once the imsi is
		// switched to the one written in the cache.
		manager.loadCachedRings();
		assertFalse(manager.isMyRing("s4"));
		AppConstants.imsi = "460009999999999";
		manager.loadCachedRings();
		assertTrue(manager.isMyRing("s4"));
	}
}
