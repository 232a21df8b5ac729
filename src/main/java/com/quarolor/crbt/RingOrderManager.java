/*
 * Coordinates ring-back-tone ordering through one shared manager. The static initState tracks
 * carrier SDK start-up, and isInitReady blocks order calls until it reports success. Most methods
 * either fill a CrbtListRequest and hand it to RequestBuilder with a callback object that receives
 * this manager, or build a dialog whose button listeners carry the flow onward, so the next step
 * of each flow lives in those listener classes. Verification fields (codeInput, sendCodeButton,
 * countdownTimer, countdownSeconds, expectedCodes) sit on the singleton and are shared by
 * whichever dialog is open. Ordered rings are kept in ringCache and mirrored to preferences with
 * the IMSI.
 */
package com.quarolor.crbt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.garvolio.jni.DmPlayer;
import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.ad.AdManager;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppConstants;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.AppState;
import com.quarolor.contacts.CacheCleaner;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.contacts.CrbtListRequest;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.ClickLog;
import com.quarolor.log.LogInfo;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.model.CrbtInfo;
import com.quarolor.model.CrbtListResponse;
import com.quarolor.model.DownloadedRing;
import com.quarolor.model.RingInfo;
import com.quarolor.network.NetworkUtil;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.ColorRingDialog;
import com.quarolor.ui.dialog.ColorRingPayDialog;
import com.quarolor.ui.dialog.FreeColorRingDialog;
import com.quarolor.ui.dialog.GiftFriendDialog;
import com.quarolor.ui.dialog.InputDialog;
import com.quarolor.ui.dialog.ListDialog;
import com.quarolor.ui.dialog.LoadingDialog;
import com.quarolor.ui.dialog.MemberDialog;
import com.quarolor.ui.dialog.NoticeDialog;
import com.quarolor.ui.dialog.PayDialog;
import com.quarolor.ui.dialog.PriceColorRingDialog;
import com.quarolor.ui.dialog.VipDialog;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.view.SendCrbtView;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener and callback built below is given this instance, so they all read and change the
 * fields declared here.
 */
public class RingOrderManager {
	private static RingOrderManager instance;
	/**
	 * SDK start-up state, shared by all callers: 0 before initCarrier has started anything, 1
	 * while InitRunnable runs, 2 when ready and 3 after a failure. initCarrier and isInitReady
	 * branch on these values.
	 */
	static int initState = 0;
	/**
	 * Replaced as a whole object under the class lock by cacheMyRings and loadCachedRings.
	 * isMyRing reads it to test whether a series is already ordered.
	 */
	private CrbtListResponse ringCache;
	boolean confirmed = false;
	/**
	 * Seconds left in the verification-code countdown; cancelCountdown puts it back to this
	 * starting value of 60.
	 */
	int countdownSeconds = 60;
	boolean sendEnabled = true;
	/**
	 * Codes accepted by checkVerifyCode. While it is null, checkVerifyCode rejects every input.
	 */
	String[] expectedCodes = null;
	public long lastRequestTime = 0;

	LoadingDialog loadingDialog = null;

	Timer countdownTimer;
	EditText codeInput;

	public Button sendCodeButton;

	DeletedCrbtRecords state;

	/**
	 * Receives numbered messages from prepareInit (0), initCarrier (1, 6, 7) and
	 * sendRefreshMessage (5); the PurchaseHandler built in the constructor decides what each one
	 * does.
	 */
	Handler handler;

	EventDispatcher taskRunner;

	private RingOrderManager() {
		// The handler and the dispatcher both hold this instance. They must be built here so that
		// prepareInit and initCarrier always find a handler.
		this.handler = new PurchaseHandler(this);
		this.taskRunner = new EventDispatcher(new SmsCodeListener(this));
		// A new object's fields start out null, so this branch always runs and every instance gets
		// its own DeletedCrbtRecords.
		if (this.state == null) {
			this.state = new DeletedCrbtRecords();
		}
	}

	/**
	 * Creation happens under the class lock. cacheMyRings and loadCachedRings take the same lock
	 * when they replace ringCache.
	 */
	public static RingOrderManager getInstance() {
		synchronized (RingOrderManager.class) {
			if (instance == null) {
				instance = new RingOrderManager();
			}
			return instance;
		}
	}

	/**
	 * 初始化cm sdk
	 * 
	 * @param context
	 */
	public static void initSdk(Context context) {
		// Start time for the init report. Both the success path and the exception path subtract it
		// to send the elapsed milliseconds.
		long currentTimeMillis = System.currentTimeMillis();// 记录开始时间

		try {
			// Only the "code" and "desc" entries of the returned table are used. A code of exactly
			// "0" sets initState to 2, and any other code, including null, sets it to 3.
			Hashtable result = com.a.a.a.h.a(context);
			String returncode = (String) result.get("code");
			String returnstatus = (String) result.get("desc");
			Logger.log("JON", "---init-CM-SDK-" + returncode + "-----" + returnstatus + "----");
			if ("0".equals(returncode)) {
				// 初始化成功
				initState = 2;
			} else {
				// 初始化失败
				initState = 3;
			}
			long currentTimeMillis2 = System.currentTimeMillis();// 记录结束时间
			StatsLogger.getInstance().reportInit(returncode, returnstatus,
					currentTimeMillis2 - currentTimeMillis);
		} catch (Exception e) {
			// Any exception during start-up also leaves initState at 3, so isInitReady shows the
			// failure toast instead of waiting for ever. The report then carries code "-10000" and
			// the exception message.
			initState = 3;// 初始化失败
			long currentTimeMillis2 = System.currentTimeMillis();
			StatsLogger.getInstance().reportInit("-10000", e.getMessage(),
					currentTimeMillis2 - currentTimeMillis);
		}
	}

	/**
	 * 显示"正在初始化"的进度框(消息0)，InitRunnable结束时发的消息1或2关闭它
	 */
	static void prepareInit() {
		getInstance().handler.sendEmptyMessage(0);
	}

	/**
	 * 订购成功后彩铃功能已开通，保存该状态
	 */
	final void onOrderSucceeded() {
		// The flag is set before saveMiguState runs, so the saved state already includes the
		// opened feature.
		SpConfig.getInstance().setCrbtOpen(true);
		SpConfig.getInstance().saveMiguState();
	}

	/**
	 * 联系人选择对话框
	 * 
	 * @param context
	 */
	public static void showContactDialog(Context context, boolean b, Object data, ClickLog clickLog) {
		// request is left null and finished takes the caller's flag. resultCode is copied only
		// when a ClickLog is given, so a null clickLog leaves the field at its default.
		RequestParams requestParam = new RequestParams();
		requestParam.request = null;
		requestParam.data = data;
		requestParam.finished = b;
		if (clickLog != null) {
			requestParam.resultCode = clickLog.resultCode;
		}
		GiftFriendDialog dialog = new GiftFriendDialog(context);
		dialog.setStatusText("选择联系人");
		dialog.setShareData(requestParam);
		dialog.setPhoneInfo(clickLog);
		dialog.show();
	}

	/**
	 * 启动赠送该铃声的页面
	 */
	public static void openGiftPage(Object request, ContactInfo target, ClickLog openFrom) {
		// Does nothing when the main activity instance is null; the gift view can only be opened
		// through that activity.
		RMutiActivity mainActivity = RMainActivity.getInstance();
		if (mainActivity != null) {
			RequestParams up = new RequestParams();
			up.request = target;
			up.data = request;
			String sendContent = "";
			// The view title depends on the payload type: a RingInfo gives "赠送" plus the coin
			// label, a DownloadedRing gives "赠送铃声", and anything else, including null, gives an
			// empty title.
			if (request != null) {
				if (request instanceof RingInfo) {
					sendContent = "赠送" + PhoneUtils.getInstance().getCoinLabel();
				} else if (request instanceof DownloadedRing) {
					sendContent = "赠送铃声";
				}
			}
			ViewParam param = new ViewParam(sendContent);
			param.extra = up;
			param.openFrom = openFrom;
			mainActivity.openView(SendCrbtView.class, param);
		}
	}

	/**
	 * 记住用户选择的省份
	 * 
	 * @param content
	 */
	public static void saveProvince(String content) {
		// Empty input is ignored, so a blank choice never overwrites the province saved earlier.
		if (!StringUtils.isEmpty(content)) {
			AppConfig.Preferences.writeBytes("my_province",
					content.getBytes(), false);
		}
	}

	/**
	 * 设置默认的支付方式
	 * 
	 * @param defaultMigoo
	 */
	public static void saveDefaultMigooChoice(boolean defaultMigoo) {
		// Stores the choice as JSON with saveTime, defaultMigoo and expireSecond. isDefaultMigoo
		// later reads the last two fields back.
		JSONObject versionInfo = new JSONObject();
		try {
			long currentTimeMillis = System.currentTimeMillis();
			PhoneUtils.getInstance();
			long expireSecond = PhoneUtils.getDaysLeftInMonthMillis();
			versionInfo.put("saveTime", currentTimeMillis);
			versionInfo.put("defaultMigoo", defaultMigoo);
			versionInfo.put("expireSecond", expireSecond);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppConfig.Preferences.putString("defaultMigooChoice", versionInfo.toString());
		// commit is what writes the pending putString to storage.
		AppConfig.Preferences.commit();
	}

	/**
	 * 获取默认显示的标题
	 * 
	 * @param context
	 * @return
	 */
	public static String getDefaultTitle(Context context) {
		return context.getResources().getString(R.string.app_name);
	}

	/**
	 * 删除所有缓存文件
	 */
	public static void clearCacheFiles() {
		// Only the files directly inside the cache directory are deleted; nothing happens when the
		// directory does not exist.
		File cachedir = new File(AppConfig.cacheDir);
		if (cachedir.exists()) {
			File[] files = cachedir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * 验证用户输入的手机号码是否合法
	 */
	public static boolean validatePhoneInput(EditText phoneEdit) {
		boolean result = false;
		// Empty or missing text puts an error on the field itself and returns false, so callers
		// only need to check the boolean.
		if (phoneEdit.getText() == null || TextUtils.isEmpty(phoneEdit.getText().toString())) {
			phoneEdit.setError("还没输入号码呢，亲!!!");
		} else {
			String phoneNumber = phoneEdit.getText().toString();
			// Accepts exactly 11 digits where the first is 1 and the second is 3 to 8. For
			// example, "13812345678" passes, while "12812345678" fails on its second digit and a
			// 10-digit number fails on length.
			String regex = "^[1][3-8]\\d{9}$";
			Pattern pattern = Pattern.compile(regex);
			boolean match = pattern.matcher(phoneNumber).matches();
			if (!match) {
				phoneEdit.setError("请正确输入手机号");
			}else{
				result = true;
			}
		}
		return result;

	}

	/**
	 * 获得用户上次选择的省份
	 * 
	 * @return
	 */
	public static String getSavedProvince() {
		return AppConfig.Preferences.readString("my_province", false);
	}

	/**
	 * 本机不是联通用户，且与该号码的运营商不同
	 * 
	 * @param phonePrefix
	 * @return
	 */
	public static boolean isOtherOperator(String phonePrefix) {
		boolean isDiOperator = false;
		CarrierType carrier = PhoneUtils.getInstance().getCarrierType();
		// True only when the device carrier is not CU and differs from the carrier found for the
		// prefix. On a CU device the result is always false, and on a CM device with a CT prefix
		// it is true.
		if (carrier != CarrierType.CU
				&& carrier != PhoneUtils.getInstance().getCarrierByPrefix(phonePrefix)) {
			isDiOperator = true;
		}
		return isDiOperator;
	}

	/**
	 * 中国移动用户首次使用时,提示将发送初始化短信
	 */
	public static void warnAndSendInitSms() {
		// The warning shows only for a CM device on its first launch (launchCount at most 1) when
		// the check on the app context returns false, and only over wifi or CMNET.
		if (PhoneUtils.getInstance().getCarrierType() == CarrierType.CM
				&& AppState.launchCount <= 1 && !com.a.a.a.h.b(AppConfig.appContext)) {
			String network = NetworkUtil.getNetworkType();
			if (network != null
					&& (network.equalsIgnoreCase("wifi") || network
							.equalsIgnoreCase("CMNET"))) {
				ToastUtil.show("中国移动提醒您:为了方便使用彩铃功能,系统会自动发送一条免费短信进行初始化,如遇权限提醒,请允许");
				try {
					// Blocks the calling thread for three seconds after the toast, so this method
					// must not run on the UI thread.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 是否初始化准备完毕
	 */
	public static boolean isInitReady() {
		// State 0 also returns false but shows no toast; only states 1 and 3 tell the user why the
		// order was refused.
		if (initState != 2) {// 初始化成功
			if (initState == 1) {// 正在初始化
				ToastUtil.show("正在进行初始化,请稍候重试...");
			} else if (initState == 3) {// 初始化失败
				ToastUtil.show("移动模块初始化失败");
			}
			return false;
		}
		return true;
	}

	/**
	 * Reads the choice stored by saveDefaultMigooChoice. Missing or unparsable JSON lands in the
	 * catch block and returns true.
	 */
	private static boolean isDefaultMigoo() {
		String jsonStr = AppConfig.Preferences.getString2("defaultMigooChoice", "");
		try {
			JSONObject object = new JSONObject(jsonStr);
			long saveTime = object.optLong("saveTime");
			long expireSecond = object.optLong("expireSecond");
			long now = System.currentTimeMillis();
			// While the current time is below the stored expireSecond, the result is false
			// whatever was saved. From that point on, the stored defaultMigoo is returned, and
			// optBoolean gives false if the field is absent.
			boolean defaultMigoo = (now < expireSecond) ? false : object
					.optBoolean("defaultMigoo");
			return defaultMigoo;
		} catch (Exception exception) {
			return true;// 默认为可以使用咪咕
		}

	}

	/**
	 * ordered is checked first, so 1 wins even when crbtOpen is also true; 3 needs crbtOpen
	 * without ordered, and 2 is the result when neither flag is set.
	 */
	private static int getMigooType() {
		if (SpConfig.getInstance().ordered) {
			return 1;
		}
		if (SpConfig.getInstance().crbtOpen) {
			return 3;
		}
		return 2;
	}

	/**
	 * 订购铃声
	 */
	public final void orderRing(final Activity context,
			final String mno_musicid, final String garvolio_musicid, final String receive_cn,
			final ClickLog openFrom) {
		// Returns early, after the toast from isInitReady, when the SDK is not in state 2, so no
		// order request goes out before start-up succeeds.
		if (!isInitReady()) {
			return;
		}
		String url = CacheCleaner.orderRingUrl;
		CrbtListRequest crbtListRequest = new CrbtListRequest();
		crbtListRequest.put("mno_musicid", mno_musicid);
		crbtListRequest.put("receive_cn", receive_cn);
		// keyword, dmtrack_id, m_from and road_ids are each added only when openFrom is non-null
		// and the value is non-empty. A null openFrom therefore sends just the music id and
		// receive_cn.
		if (openFrom != null && !StringUtils.isEmpty(openFrom.keyword)) {
			crbtListRequest.put("keyword",
					openFrom.keyword == null ? "" : openFrom.keyword);
		}
		if (openFrom != null && !StringUtils.isEmpty(openFrom.trackId)) {
			crbtListRequest.put("dmtrack_id", openFrom.trackId == null ? ""
					: openFrom.trackId);
		}
		if (openFrom != null && !StringUtils.isEmpty(openFrom.from)) {
			crbtListRequest.put("m_from", openFrom.from);
		}

		// 统计channels
		if (openFrom != null && !StringUtils.isEmpty(openFrom.roadIds)) {
			StatsLogger.getInstance();
			// road_ids is built from the click's roadIds combined with this music id, the same way
			// sendOrderRequest builds it.
			crbtListRequest.put("road_ids",
					StatsLogger.buildRoadIds(openFrom.roadIds, mno_musicid));
		}

		AppContext.getInstance().getRequester();
		// The reply goes to GiftSendTask, which gets both music ids, the receiver and the click
		// log to carry the order on.
		RequestBuilder.sendRequest(url, crbtListRequest,
				new GiftSendTask(this, context, mno_musicid,
								garvolio_musicid, receive_cn, openFrom));
	}

	/**
	 * 显示开通特级会员对话框
	 * 
	 * @param context
	 * @param openFrom
	 */
	public final void showMonthlyOrder(Context context,
			final ClickLog openFrom) {
		// Positive, negative and cancel are each given their own listener, and each listener
		// receives this manager.
		VipDialog dialog = new VipDialog(context);
		dialog.setTitleText("开通移动特级会员");
		dialog.getPositiveButton().setBackgroundResource(R.drawable.btn_positive_bg);
		dialog.getNegativeButton().setBackgroundResource(R.drawable.btn_negative_bg);
		// 对话框确定按钮
		dialog.setPositiveButton("确定", new OrderPayDialogListener(this, context,
				openFrom));
		// 对话框取消
		dialog.setNegativeButton("取消", new OrderDialogClickListener(this));
		// 取消对话框
		dialog.setOnCancelListener(new OrderCancelListener(this));
		dialog.show();
	}

	/**
	 * 请求外部支付的网络请求.
	 * 
	 * @param context
	 */
	public final void requestOrderWithCallback(final Context context,
			boolean isSmsOrder, final SimpleCallback callbackInfo,
			final ClickLog openFrom, final String mno_musicid) {
		// Marks the click with trigger 4, the same value openMigu uses for an action started by
		// the client, before the order is reported.
		if (openFrom != null) {
			openFrom.trigger = 4;
		}
		// This listener is passed into MiguOrderCallback, so it can only act after the report
		// request has been answered.
		RetrySpecialMemberDialog payListener = new RetrySpecialMemberDialog(this, context, callbackInfo,
				mno_musicid);
		AppContext.getInstance().getRequester();
		RequestBuilder.reportOrder(isSmsOrder, openFrom,
				new MiguOrderCallback(this, mno_musicid, context, payListener), mno_musicid);
	}

	/**
	 * 选择省份
	 */
	public final void showProvincePicker(Context context,
			final StringCallback callback) {
		ListDialog dialog = new ListDialog(context);
		ArrayList<String[]> items = new ArrayList<String[]>();
		// Each province name becomes a one-element row. ProvinceSelectListener gets the same list,
		// so a chosen index maps back to its name.
		String[] provinces = PhoneUtils.PROVINCE_NAMES;
		for (int i = 0; i < provinces.length; i++) {
			items.add(new String[] { provinces[i] });
		}
		dialog.setTitleText("请选择省份");
		dialog.setItems(items, new ProvinceSelectListener(this, items, callback));
		dialog.setOnCancelListener(new ProvinceCancelListener(this));
		dialog.show();
	}

	/**
	 * 显示验证对话框
	 */
	public final void showVerifyCodeDialog(Context context, final ConfirmCallback info) {
		// The dialog's OK button asks for a code and its cancel button confirms verification, so
		// the two button roles are the reverse of their names.
		InputDialog dialog = new InputDialog(context);
		dialog.setTitle("验证手机号");
		dialog.setCancelable(true);
		EditText phoneEditText = dialog.getFirstInput();
		EditText codeView = dialog.getSecondInput();
		// codeInput and sendCodeButton live on the singleton, so each new verify dialog replaces the
		// fields of the previous one.
		this.codeInput = codeView;

		// Caps match the checks: 11 digits for the phone number and at most 6 for the code, as
		// checkVerifyCode allows 4 to 6.
		phoneEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		codeView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		// Kept on the singleton so the countdown logic elsewhere can change this button's text and
		// enabled state while the dialog is open.
		this.sendCodeButton = dialog.getOkButton();
		this.sendCodeButton.getText().toString();
		// 获取验证码
		dialog.setOkListener(new GetVCodeClickListener(this, dialog, phoneEditText));

		// 确认按钮
		dialog.setCancelListener(new VerifyPhoneClickListener(this, phoneEditText, codeView, dialog, info));

		// 对话框取消时间
		dialog.setOnDismissListener(new VerifyDialogDismissListener(this));
		// The close listener gets the caller's ConfirmCallback, so closing the dialog still
		// reports back to the caller.
		dialog.setCloseListener(new ClearPhoneCallback(this,info));

		dialog.show();
	}

	/**
	 * 检查运营商，中国移动用户在后台初始化sdk
	 */
	public final void initCarrier(Context context, SimpleCallback callback) {
		// Without a ready SIM, message 7 is posted and no carrier check or SDK start happens.
		if (!PhoneUtils.getInstance().isSimReady(context)) {
			handler.sendEmptyMessage(7);
		} else {
			CarrierType carrier = PhoneUtils.getInstance().getCarrierType();
			if (carrier == null) {
				// The message is queued 100 ms ahead before the exception is thrown, so the
				// handler still receives it after this method has exited.
				handler.sendEmptyMessageDelayed(6, 100);
				throw new SecurityException("读取手机信息的权限被拒绝");
			}
			switch (carrier) {
			// CT and CU need no SDK, so the state goes straight to ready and the callback runs as
			// message 1 after 50 ms.
			case CT:
			case CU:
				initState = 2;
				if (callback != null) {
					Message message = handler.obtainMessage(1, callback);
					handler.sendMessageDelayed(message, 50);
				}
				break;
			case CM:
				// Any state other than 0 means start-up was already begun. Only a finished
				// start-up (2) delivers the callback; a run still in progress (1) or a failed one
				// (3) drops this callback.
				if (initState != 0) {
					if (initState == 2 && callback != null) {
						Message message = handler.obtainMessage(1, callback);
						handler.sendMessageDelayed(message, 50);
					}
					break;
				}
				// The state becomes 1 before the thread starts, so a later call from this thread
				// sees a run in progress and does not start a second one.
				initState = 1;
				new Thread(new InitRunnable(this, context, callback)).start();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 铃声自由订购
	 */
	public final void requestOrder(Context context1, final String paytype, final String seriesid,
			final String musicid, final String ringAuthor) {
		AppContext.getInstance().getRequester();
		// Looks the music up by ringAuthor; CrbtInfoCallback carries paytype, seriesid and musicid
		// forward for the order.
		RequestBuilder.requestMusicById(ringAuthor, new CrbtInfoCallback(this, paytype, ringAuthor, context1, seriesid, musicid));
	}

	/**
	 * 咪咕彩铃订购对话框
	 */
	public final void showColorRingOrder(final Context context, final String paytype, String bizname,
			String seriesid, final String musicid, String smstext, String ringAuthor,
			String offerId, String price, final ClickLog openFrom, LogInfo info) {
		// The price must be exactly "0.00" to take the free dialog; "0" or "0.0" goes to the paid
		// dialog. In the free path openFrom is read directly, so it must be non-null.
		if (price.equals("0.00")) {
			
			String prenum = openFrom.roadIds;
			String premsg = openFrom.from;
			getMigooType();
			FreeColorRingDialog dialog = new FreeColorRingDialog(context);
			dialog.setOrderInfo(bizname, seriesid, price, info, smstext, ringAuthor, offerId);
			dialog.setTitleText("彩铃订购");
			dialog.getPositiveButton().setBackgroundResource(R.drawable.btn_positive_bg);
			dialog.getNegativeButton().setBackgroundResource(R.drawable.btn_negative_bg);
			dialog.setPositiveButton("确认",
					new OrderConfirmListener(this, context, musicid, openFrom, prenum, premsg));// 确定
			dialog.setNegativeButton("取消", new SkipPurchaseDialogListener(this));// 取消
			dialog.setOnCancelListener(new NoopCancelListener(this));
			dialog.show();
		} else {
			showColorRingOrderWithPayment(context, paytype, bizname, seriesid, musicid, smstext, ringAuthor, offerId, price, openFrom, info);
		}
	}

	/**
	 * 向咪咕发送彩铃订购请求
	 */
	public final void sendOrderRequest(final Context context, final String musicID,
			String captcha, final boolean fromAutoOpen,
			final ClickLog openFrom, Boolean express) {
		// crbt_type is "1" when the account is already ordered, otherwise "0".
		CrbtListRequest crbtListRequest = new CrbtListRequest();
		crbtListRequest.put("crbt_type", SpConfig.getInstance().ordered ? "1" : "0");
		crbtListRequest.put("mno_musicid", musicID);
		crbtListRequest.put("mdn", AppConstants.phoneNum);
		crbtListRequest.put("type", 1);
		if (openFrom != null && !StringUtils.isEmpty(openFrom.keyword)) {
			crbtListRequest.put("keyword", openFrom.keyword == null ? "" : openFrom.keyword);
		}
		if (openFrom != null && !StringUtils.isEmpty(openFrom.trackId)) {
			crbtListRequest.put("dmtrack_id",
							openFrom.trackId == null ? "" : openFrom.trackId);
		}

		// 统计channels
		if (openFrom != null && !StringUtils.isEmpty(openFrom.roadIds)) {
			StatsLogger.getInstance();
			crbtListRequest.put("road_ids", StatsLogger.buildRoadIds(openFrom.roadIds, musicID));
		}

		// m_from always comes from StatsLogger.fromChannel here, unlike orderRing, which takes it
		// from the click. openFrom.position is read without a check, so openFrom must be non-null.
		crbtListRequest.put("m_from", StatsLogger.fromChannel);
		crbtListRequest.put("position", openFrom.position);
		// express is unboxed, so it must be non-null. Price selection, checked in order: express
		// sends "0", an ordered account sends "1.4", and anyone else sends "2".
		if (express) {
			crbtListRequest.put("client_price", "0");
		} else if (SpConfig.getInstance().ordered) {
			crbtListRequest.put("client_price", "1.4");
		} else {
			crbtListRequest.put("client_price", "2");
		}
		// The captcha is sent only when one is given; orderWithAutoOpen passes null.
		if (captcha != null) {
			crbtListRequest.put("captcha", captcha);
		}
		// fromAutoOpen true is sent as 0 and false as 1.
		crbtListRequest.put("auto_open", fromAutoOpen ? 0 : 1);
		String url = CacheCleaner.miguOrderUrl;
		AppContext.getInstance().getRequester();
		RequestBuilder.sendRequest(url,
				crbtListRequest, new SpOrderCallback(this, context, musicID,openFrom, express));
	}

	/**
	 * 自动开通订购.
	 * 
	 * @param context
	 * @param musicID
	 * @param openFrom
	 * @param express
	 *            是否为速开
	 */
	public final void orderWithAutoOpen(Context context, final String musicID,
			final ClickLog openFrom, boolean express) {
		// Does nothing until the SDK is ready; then the auto-open flag comes from
		// SpConfig.isEnabled() and no captcha is sent.
		if (!isInitReady()) {
			return;
		}
		SpConfig.getInstance();
		sendOrderRequest(context, musicID, null, SpConfig.isEnabled(), openFrom, Boolean.valueOf(express));
	}

	/**
	 * 显示“正在处理，请稍候...”，并向服务器获取该铃声的信息
	 * 
	 * @param context
	 * @param seriesid
	 * @param callback
	 */
	public final void showProcessingAndRequest(final Context context,
			final String seriesid, SimpleCallback callback) {
		// The dialog is not shown here; it is handed to queryRingDetail, whose
		// LoadingDialogCallback receives it along with the caller's callback.
		LoadingDialog processingDialog = new LoadingDialog(context);
		processingDialog.setMessage("正在处理，请稍候...");
		queryRingDetail(seriesid, callback, processingDialog);
	}

	/**
	 * 咪咕免掉短信的开通方式
	 * 
	 * @param callback
	 */
	public final void confirmSubscription(final Context context,
			final String musicid, final SimpleCallback callback,
			final ClickLog clickLog) {
		// The pay dialog is used only when Migu is available and its switch is on. Otherwise a
		// notice dialog appears, with a default five-yuan-per-month prompt if the configured
		// prompt is empty.
		if (SpConfig.getInstance().hasMigoo() && SpConfig.getInstance().migooSwitch) {
			// 咪咕可以使用
			if (SpConfig.getInstance().hasMigoo()) {
				PayDialog dialog = new PayDialog(context);
				dialog.getPositiveButton().setBackgroundResource(R.drawable.btn_positive_bg);
				dialog.getNegativeButton().setBackgroundResource(R.drawable.btn_negative_bg);
				dialog.setTitleText("订购提示");
				dialog.setPositiveButton("确定",
						new VipOrderClickListener(this, dialog, context, callback, clickLog, musicid));// 确定
				dialog.setNegativeButton("取消", new OrderClickListener(this, dialog));
				dialog.setOnCancelListener(new DialogCancelListener(this, dialog));
				dialog.show();
			} else {
				NoticeDialog noticeDialog = new NoticeDialog(context);
				noticeDialog.setTitleText("开通提示");
				noticeDialog.setTipText(SpConfig.getInstance().getOpenPrompt());
				noticeDialog.setOnCancelListener(new CancelListener(this));
				noticeDialog.setPositiveButton("确认", new ConfirmClickListener(this));
				noticeDialog.setNegativeButton("取消", new CancelClickListener(this));
				noticeDialog.show();
			}
		} else {
			// 咪咕暂不可以使用
			NoticeDialog noticeDialog = new NoticeDialog(context);
			noticeDialog.setTitleText("开通提示");
			String tipString = SpConfig.getInstance().getOpenPrompt();
			if (StringUtils.isEmpty(tipString)) {
				tipString = "您尚未开通" + PhoneUtils.getInstance().getCoinLabel()
						+ "功能。请问是否开通此功能？5元每月。";
			}
			noticeDialog.setTipText(tipString);
			noticeDialog.setOnCancelListener(new DismissCancelListener(this));
			noticeDialog.setPositiveButton("确认", new ConfirmCallbackListener(this,callback));
			noticeDialog.setNegativeButton("取消",
					new NegativeClickListener(this));
			noticeDialog.show();
		}
	}

	/**
	 * 在后台尝试打开咪咕，同时带两个回调，一个成功，一个失败.
	 * 
	 * @param clickInfo
	 * @param mCallback
	 * @param failCallback
	 */
	public final void orderWithCallbacks(final Context context,
			final ClickLog clickInfo, final SimpleCallback mCallback,
			final SimpleCallback failCallback, final String musicID) {
		AppContext.getInstance().getRequester();
		// Success and failure are routed through MiguOpenCallback; failCallback may be null, which
		// openMigu passes when isSpecial is false.
		RequestBuilder.reportPlay(clickInfo, new MiguOpenCallback(
				this, mCallback, failCallback, context), musicID);
	}

	/**
	 * 打开咪咕
	 * 
	 * @param successCallback
	 *            彩铃开通成功后，需执行的回调
	 * @param isSpecial
	 *            是否带失败时的回调
	 */
	public final void openMigu(final Context context,
			final SimpleCallback successCallback,
			final boolean isSpecial, final ClickLog openFrom,
			final String seriesid) {
		Logger.log("BSN",">>>>>>openMigu>>>>>");
		// Tags the click as started by the client (trigger 4) before the request is built from it.
		if (openFrom != null)
			openFrom.trigger = 4;// 来自客户端主动发起
		// Only when isSpecial is set does a failed open lead to the special member dialog.
		orderWithCallbacks(context,
				openFrom, successCallback,
				isSpecial ? new SpecialMemberFailDialog(this, context, successCallback,seriesid) : null, seriesid);
	}

	/**
	 * 升级会员
	 * 
	 * @param context
	 * @param offerid
	 * @param info
	 * @param callback
	 * @param othercallback
	 * @param memberType
	 */
	public final void upgradeVip(Context context, final String offerid,
			final ClickLog info, final SimpleCallback callback,
			final SimpleCallback othercallback, int memberType) {
		// memberType is passed to the dialog. The confirm listener gets the offer id and success
		// callback, while cancel and dismiss both lead to othercallback.
		MemberDialog dialog = new MemberDialog(context, memberType);
		dialog.setTitleText("升级咪咕特级会员");
		dialog.getPositiveButton().setBackgroundResource(R.drawable.btn_positive_bg);
		dialog.getNegativeButton().setBackgroundResource(R.drawable.btn_negative_bg);

		// 对话框确定按钮
		dialog.setPositiveButton("确认",
				new OrderClickListener2(this, context, callback, info, offerid));
		// 对话框取消
		dialog.setNegativeButton("取消", new CancelCallbackListener(this,othercallback));
		// 取消对话框
		dialog.setOnCancelListener(new CancelCallbackListener2(this,othercallback));
		dialog.show();

	}

	/**
	 * 开通会员
	 * 
	 * @param context
	 * @param offerid
	 * @param info
	 * @param callback
	 * @param othercallback
	 * @param memberType
	 */
	public final void openVip(Context context, final String offerid, ClickLog info,
			final SimpleCallback callback, final SimpleCallback othercallback,
			int memberType) {
		// Same layout as upgradeVip, but with an opening title and an opening listener;
		// othercallback again handles both the cancel button and dismissal.
		MemberDialog dialog = new MemberDialog(context, memberType);
		dialog.setTitleText("开通咪咕特级会员");
		dialog.getPositiveButton().setBackgroundResource(R.drawable.btn_positive_bg);
		dialog.getNegativeButton().setBackgroundResource(R.drawable.btn_negative_bg);

		// 对话框确定按钮
		dialog.setPositiveButton("确认",
				new OrderOkListener(this, context, callback, info, offerid));
		// 对话框取消
		dialog.setNegativeButton("取消", new DismissCallbackListener(this,othercallback));
		// 取消对话框
		dialog.setOnCancelListener(new CancelDismissListener(this,othercallback));
		dialog.show();
	}

	/**
	 * 根据musicId判断应该采用crbt还是mbs流程
	 */
	public final void queryRingByMusic(Context context, String musicID, SimpleCallback callback) {
		String mbs_update = CacheCleaner.mbsUpdateUrl;
		CrbtListRequest crbtListRequest = new CrbtListRequest();
		crbtListRequest.put("mno_musicid", musicID);
		AppContext.getInstance().getRequester();
		// The reply goes to ProcessingDialogCallback, which chooses the next flow for this music
		// id.
		RequestBuilder.sendRequest(mbs_update, crbtListRequest,new ProcessingDialogCallback(this, context, callback));
	}

	/**
	 * 根据铃声id查询铃声详情
	 */
	public final void queryRingDetail(String musicID, SimpleCallback callback, LoadingDialog dialog) {
		String url = CacheCleaner.ringDetailUrl;
		CrbtListRequest crbtListRequest = new CrbtListRequest();
		crbtListRequest.put("mno_musicid", musicID);
		AppContext.getInstance().getRequester();
		RequestBuilder.sendRequest(url, crbtListRequest, new LoadingDialogCallback(this, dialog, callback));
	}

	public final void queryOrderStatus(StringArrayCallback callback) {
		CrbtListRequest crbtListRequest = new CrbtListRequest();
		AppContext.getInstance().getRequester();
		// The request is sent with an empty parameter map; CaptchaFetchCallback passes the result
		// to the caller's StringArrayCallback.
		RequestBuilder.sendRequest(CacheCleaner.statusUrl, crbtListRequest, new CaptchaFetchCallback(this, callback));
	}

	/**
	 * 保存已订铃声列表，并写入缓存
	 */
	public final void cacheMyRings(JSONObject obj) {
		// The in-memory cache is built from the object before the imsi field is added below, so
		// only the stored copy carries the IMSI.
		synchronized (RingOrderManager.class) {
			this.ringCache = new CrbtListResponse(obj);
		}
		try {
			// Tagging the stored copy with the current IMSI lets loadCachedRings ignore a cache
			// written under another SIM.
			obj.put("imsi", AppConstants.imsi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = obj.toString();
		if (str != null) {
			AppConfig.Preferences.writeBytes("myRingsCache", str.getBytes(), false);
		}
	}

	/**
	 * 验证用户输入的验证码是否正确
	 */
	public final boolean checkVerifyCode(EditText codeEdit) {
		boolean result = false;
		if (codeEdit.getText() == null || TextUtils.isEmpty(codeEdit.getText().toString())) {
			codeEdit.setError("还没输入验证码呢，亲!!!");
		} else {
			String code = codeEdit.getText().toString();
			// "[0-9]*" allows digits only, and the length check then requires 4 to 6 of them. For
			// example, "12345" passes, while "123" and "12a4" both get the 4–6 digit error.
			boolean match = Pattern.compile("[0-9]*").matcher(code).matches();
			if (match && code.length() <= 6 && code.length() >= 4) {
				// expectedCodes stays null until a code request has filled it, and then every code is
				// refused with this message.
				if (expectedCodes == null) {
					codeEdit.setError("验证码还未返回");
				} else if (PhoneUtils.containsString(expectedCodes, code)) {
					result = true;
				} else {
					codeEdit.setError("验证码输入不正确");
				}
			} else {
				codeEdit.setError("请输入4-6位数字验证码");
			}
		}
		return result;
	}

	public final void confirmDeleteRing(Context context, final SimpleCallback callback) {
		NoticeDialog dialog = new NoticeDialog(context);
		dialog.setTitleText("删除铃声");
		dialog.setTipText("删除后相关的铃声设置将失效。\r\n确定要删除这首铃声吗？");
		dialog.setPositiveButton("确定", new DeleteConfirmListener(this, callback));
		dialog.setNegativeButton("取消", new DismissOnlyDialogListener(this));
		dialog.show();
	}

	/**
	 * 咪咕彩铃订购对话框
	 */
	public final void showColorRingOrderSimple(final Context context,
			final String paytype, String bizname, String seriesid, String smstext,
			final String price, final ClickLog openFrom) {
		// Same rule as showColorRingOrder: only the exact string "0.00" opens the free dialog, and
		// any other price opens the payment dialog.
		if (price.equals("0.00")) {
			// 免费彩铃
			String prenum = openFrom.roadIds;
			String premsg = openFrom.from;
			getMigooType();
			PriceColorRingDialog dialog = new PriceColorRingDialog(context);
			dialog.setOrderInfo(bizname, seriesid, price, smstext);
			dialog.setTitleText("彩铃订购");
			dialog.getPositiveButton().setBackgroundResource(R.drawable.btn_positive_bg);
			dialog.getNegativeButton().setBackgroundResource(R.drawable.btn_negative_bg);
			dialog.setPositiveButton("确认",
					new VipPurchaseDialogListener(this, context, paytype,openFrom, prenum, premsg));// 确定
			dialog.setNegativeButton("取消", new DismissOnlyListener(this));// 取消
			dialog.setOnCancelListener(new ColorRingCancelListener(this));
			dialog.show();
		} else {
			showColorRingPayOrder(context, paytype, bizname, seriesid, smstext, price, openFrom);
		}
	}

	/**
	 * 咪咕彩铃订购对话框，带支付方式选择.
	 */
	public final void showColorRingPayOrder(final Context context,
			final String paytype, String bizname, String seriesid, String smstext,
			String price, final ClickLog openFrom) {
		String prenum = openFrom.roadIds;
		String premsg = openFrom.from;
		ColorRingPayDialog dialog = new ColorRingPayDialog(context);
		getMigooType();
		PhoneUtils.getInstance();
		dialog.setTitleText(PhoneUtils.getCoinLabel().concat("订购"));
		SpConfig.getInstance().getOrderState();
		dialog.setOrderInfo(bizname, seriesid, smstext, price);
		getInstance();
		// The dialog's preselected payment option comes from the stored choice, read through
		// isDefaultMigoo.
		dialog.setDefaultMigoo(isDefaultMigoo());
		dialog.setOnCancelListener(new TipCancelListener(this, paytype));
		dialog.setPositiveButton("确认", new OrderPayListener(this, dialog, context,
				paytype, openFrom, prenum, premsg, bizname, seriesid, smstext, price));// 确定
		dialog.setNegativeButton("取消", new OrderTipDismissListener(this, paytype));// 取消
		dialog.show();
	}

	/**
	 * 咪咕彩铃订购对话框，带支付方式.
	 */
	public final void showColorRingOrderWithPayment(final Context context,
			final String paytype, String bizname, String seriesid,
			final String musicid, String smstext, String ringAuthor,
			String offerId, String price, final ClickLog openFrom,
			LogInfo info) {
		// Playback is stopped before the order dialog opens.
		DmPlayer.ins().stopSelf();
		String prenum = openFrom.roadIds;
		String premsg = openFrom.from;

		getMigooType();
		ColorRingDialog dialog = new ColorRingDialog(context);
		PhoneUtils.getInstance();
		dialog.setTitleText(PhoneUtils.getCoinLabel().concat("订购"));
		getInstance();
		dialog.setDefaultMigoo(isDefaultMigoo());
		dialog.getPositiveButton().setBackgroundResource(R.drawable.btn_positive_bg);
		dialog.getNegativeButton().setBackgroundResource(R.drawable.btn_negative_bg);
		dialog.setOrderInfo(paytype, bizname, seriesid, smstext, ringAuthor, offerId, price, info);
		// The confirm listener receives every order field, so the dialog needs no reference back
		// to these arguments.
		dialog.setPositiveButton("确定", new PurchaseDialogListener(this, dialog, context,
				musicid, openFrom, prenum, premsg, paytype, bizname, seriesid,
				smstext, ringAuthor, offerId, price, info));// 确定
		// The negative button and a cancel both get the music id, each through its own listener.
		dialog.setNegativeButton("取消", new CancelOrderListener(this, musicid));// 取消
		dialog.setOnCancelListener(new CancelOrderDialogListener(this, musicid));
		dialog.show();
	}

	public final boolean isMyRing(String seriesid) {
		boolean res = false;
		// A null cache, a null list or an empty list all return false without any search.
		if ((this.ringCache != null) && (this.ringCache.rings != null)
				&& (this.ringCache.rings.size() != 0)) {
			CrbtListResponse response = this.ringCache;
			for (int i = 0; i < response.rings.size(); i++) {
				CrbtInfo t = (CrbtInfo) response.rings.get(i);
				// Linear search that returns true at the first entry whose seriesId equals the
				// argument; entries with no seriesId are skipped.
				if ((t.seriesId != null) && seriesid.equals(t.seriesId)) {
					res = true;

					return res;
				}
			}
		}
		return res;
	}

	public final void loadCachedRings() {
		// A missing entry leaves ringCache unchanged. Malformed JSON is caught and printed, so the
		// cache also stays as it was.
		String str = AppConfig.Preferences.readString("myRingsCache", false);
		try {
			if (str != null) {
				JSONObject obj = new JSONObject(str);
				String imsi = obj.optString("imsi", null);
				String defaultImsi = AppConstants.imsi;
				// A cache with no IMSI, or one matching the current IMSI, is loaded; a cache
				// written under a different IMSI is ignored.
				if ((StringUtils.isEmpty(imsi)) || (imsi.equals(defaultImsi))) {
					synchronized (RingOrderManager.class) {
						this.ringCache = new CrbtListResponse(obj);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final DeletedCrbtRecords getState() {
		return this.state;
	}

	/**
	 * 取消验证码的计时器
	 */
	public final void cancelCountdown() {
		// A cancelled java.util.Timer accepts no further tasks, so the next countdown needs a new
		// Timer. The counter is reset whether or not a timer existed.
		if (countdownTimer != null)
			countdownTimer.cancel();
		this.countdownSeconds = 60;
	}

	/**
	 * 查询账户信息
	 */
	public final void fetchAccountInfo() {
		AppContext.getInstance().getRequester();
		// OrderQueryCallback receives this manager, so the account reply can update its state.
		RequestBuilder.requestBasic(new OrderQueryCallback(this));
	}

	/**
	 * 查询套餐订购状态
	 */
	public final void fetchPaymentInfo() {
		AppContext.getInstance().getRequester();
		RequestBuilder.requestSubscribe(new MiguQueryCallback(this));
	}

	/**
	 * 发送直接刷新的消息
	 */
	public final void sendRefreshMessage() {
		// Message 5 is posted right away with no payload.
		handler.sendEmptyMessage(5);
	}

	/**
	 * 请求配置、广告等信息.
	 */
	public final void requestConfig() {
		// The URLs are refreshed first so that the config and billboard addresses read below are
		// current.
		CacheCleaner.refreshUrls();
		Logger.log("CFG", "requestConfig:");
		String url = CacheCleaner.configUrl;
		ConfigCallback callback = new ConfigCallback(this);
		AppContext.getInstance().getRequester();
		// Config and billboard requests send no parameters; each reply goes to its own callback.
		RequestBuilder.sendRequest(url, null, callback);
		String billboardUrl = CacheCleaner.billboardUrl;
		AppContext.getInstance().getRequester();
		RequestBuilder.sendRequest(billboardUrl, null, new BillboardCallback(this));
		// Ads, background music and the cancel request are started after the two config requests,
		// all in the same call.
		AdManager.getInstance().requestAdsFromServer();
		BgMusicManager.getInstance().refresh();
		AppContext.getInstance().getRequester();
		RequestBuilder.requestCancel(new PhoneTableCallback(this));
	}

}
