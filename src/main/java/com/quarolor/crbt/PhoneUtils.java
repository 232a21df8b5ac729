package com.quarolor.crbt;

import android.content.Context;
import android.telephony.TelephonyManager;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppConstants;
import com.quarolor.pinyin.StringUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Format and phone helpers. All are static; the instance only carries PHONE_PATTERN.
 */
public class PhoneUtils {
	private static PhoneUtils instance;
	
	/**
	 * 11 digits: 1, then 3 to 8, then nine more. isMobileNumber uses the same pattern.
	 */
	public final String PHONE_PATTERN = "^[1][3-8]\\d{9}$"; // 验证手机号正则表达式

	private PhoneUtils() {

	}

	public static PhoneUtils getInstance() {
		synchronized (PhoneUtils.class) {
			if (instance == null) {
				instance = new PhoneUtils();
			}

			return instance;
		}
	}

	/**
	 * Seconds to m:ss, e.g. 125 gives "2:05". Minutes never roll into hours, so 3700 gives
	 * "61:40".
	 */
	public static String formatSeconds(int diff) {
		String result = "";
		if (diff == 0) {
			result = "0:00";
		} else {
			StringBuilder formatResult = new StringBuilder();
			int min = diff / 60;
			formatResult.append(min).append(":");
			int seconds = diff % 60;

			if (seconds < 10) {
				formatResult.append(0).append(seconds);
			} else {
				formatResult.append(seconds);
			}

			result = formatResult.toString();
			formatResult.setLength(0);
		}
		return result;
	}

	// 1秒变成0：01
	public static String formatDuration(int aDuration) {
		// Same m:ss output as formatSeconds.
		String result;
		if (aDuration == 0) {
			result = "0:00";
		} else {
			StringBuilder builder = new StringBuilder();
			int minutes = aDuration / 60;
			builder.append(minutes);
			builder.append(":");
			int seconds = aDuration % 60;
			String secondsText = String.valueOf(seconds);
			if (seconds < 10) {
				secondsText = "0".concat(String.valueOf(seconds));
			}
			builder.append(secondsText);

			result = builder.toString();
			builder.setLength(0);
		}
		return result;
	}

	// 1万以上显示为x.x万
	public static String formatCount(int aCount) {
		// From 10000 up: one truncated decimal of 万, e.g. 12345 gives "1.2万" and 10999 gives "1万".
		// Smaller values are printed as they are.
		String result = "";
		String fraction;
		if (aCount >= 10000) {
			int tenThousands = aCount / 10000;
			int thousands = (aCount - 10000 * tenThousands) / 1000;
			if (thousands == 0) {
				fraction = "";
			} else {
				fraction = "." + thousands;
			}
			result = String.valueOf(tenThousands) + fraction + "万";
		} else {
			result = String.valueOf(aCount);
		}
		return result;
	}

	/**
	 * Null or empty gives "". "2.00" gives "2元/首".
	 */
	public static String formatPriceText(String price) {
		String result = "";
		if (!StringUtils.isEmpty(price)) {
			price = stripTrailingZeros(price);
		}
		if (!StringUtils.isEmpty(price)) {
			result = price + "元/首";
		}
		return result;
	}

	/**
	 * Multiplies the price by migoo.mDiscount used as a rate. Gives "" when migoo is null or the
	 * price is empty; a non-numeric rate or price throws.
	 */
	public static String formatConvertedPrice(String price) {
		String stripped = "";
		if (!StringUtils.isEmpty(price)) {
			stripped = stripTrailingZeros(price);
		}

		String result = "";
		if (SpConfig.getInstance().migoo != null && !StringUtils.isEmpty(stripped)) {
			String rate = SpConfig.getInstance().migoo.mDiscount;
			double radio = Double.parseDouble(rate);
			double temp = Double.parseDouble(stripTrailingZeros(price)) * radio;

			NumberFormat newCurrencyInstance = null;
			// Below 1, "0.##" keeps the leading zero: 0.6 prints as "0.6", not ".6".
			if (temp > 0 && temp < 1) {
				newCurrencyInstance = new DecimalFormat("0.##");
			} else {
				newCurrencyInstance = new DecimalFormat(".##");
			}
			result = newCurrencyInstance.format(temp) + "元/首";
		}
		return result;
	}

	/**
	 * Only SIM_STATE_READY returns true; every other state, listed or not, gives false.
	 */
	public static boolean isSimReady(Context context) {
		boolean status = false;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephonyManager.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		case TelephonyManager.SIM_STATE_UNKNOWN:
			status = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			status = true;
			break;
		}
		return status;
	}

	/**
	 * Trims, then drops a trailing ".00", or else a trailing ".0": "5.00" gives "5", "100" stays.
	 * Null or empty gives "".
	 */
	public static String stripTrailingZeros(String str) {
		String result = "";
		if (StringUtils.isEmpty(str)) {
			result = "";
		} else {
			str = str.trim();
			if (str.endsWith(".00")) {
				result = str.substring(0, str.length() - 3);
			} else if (str.endsWith(".0")) {
				result = str.substring(0, str.length() - 2);
			} else {
				result = str;
			}
		}
		return result;
	}

	public static String[] PROVINCE_NAMES = { "北京", "上海", "天津", "重庆", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建",
			"江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "宁夏", "青海", "新疆", "香港", "澳门",
			"台湾", "其它" };

	/**
	 * Exact, case-sensitive match. A null json gives false.
	 */
	public static boolean containsString(String[] s, String json) {
		boolean result = false;
		if (json != null) {
			int i = 0;
			while (true) {
				if (i < s.length) {
					if (json.equals(s[i])) {
						result = true;
						break;
					}
					i++;
				} else {
					break;
				}

			}
		}
		return result;
	}

	/**
	 * Maps the imsi by prefix: 46000, 46002 and 46007 give CM; 46001 and 46006 give CU; 46003 and
	 * 46005 give CT. Null or anything else gives null.
	 */
	public static CarrierType getCarrierType() {
		CarrierType result = null;
		String userInfoJson = AppConstants.imsi;
		if (userInfoJson != null) {
			if (userInfoJson.startsWith("46000") || userInfoJson.startsWith("46002")
					|| userInfoJson.startsWith("46007")) {
				result = CarrierType.CM;
			} else if (userInfoJson.startsWith("46001") || userInfoJson.startsWith("46006")) {
				result = CarrierType.CU;
			} else if (userInfoJson.startsWith("46003") || userInfoJson.startsWith("46005")) {
				result = CarrierType.CT;
			}
		}
		return result;
	}

	/**
	 * Prefixes "中国" to the carrier label, so an unknown number gives just "中国".
	 */
	public static String getNetworkLabel(String phone) {
		String label = "";
		if (getCarrierLabel(phone) == null) {
			label = "";
		} else {
			label = getCarrierLabel(phone);
		}
		label = "中国".concat(label);

		return label;
	}

	public static String getCarrierName(String phone) {
		String result = "";
		if (getCarrierLabel(phone) == null) {
			result = "";
		} else {
			result = getCarrierLabel(phone);
		}
		return result;
	}

	/**
	 * Uses the first three characters. Input shorter than 3 throws
	 * StringIndexOutOfBoundsException. No match gives "".
	 */
	private static String getCarrierLabel(String mobile) {
		String head = "";

		mobile = mobile.substring(0, 3);

		if (containsString(CarrierPrefixes.mobile, mobile)) {
			head = "移动";
		} else if (containsString(CarrierPrefixes.unicom, mobile)) {
			head = "联通";
		} else if (containsString(CarrierPrefixes.telecom, mobile)) {
			head = "电信";
		} else {
			head = "";
		}
		return head;
	}

	/**
	 * Whole-string match, e.g. "13812345678" passes and "+8613812345678" does not.
	 */
	public static boolean isMobileNumber(String phoneNum) {
		Pattern p = Pattern.compile("^[1][3-8]\\d{9}$");
		Matcher m = p.matcher(phoneNum);
		return m.matches();

	}

	/**
	 * Only fills phoneNum when it is empty. Loads under the imsi key with the flag true first,
	 * then false.
	 */
	public static void restorePhoneNum() {
		if (StringUtils.isEmpty(AppConstants.phoneNum)) {
			String telNum = null;
			boolean isNeedDecrypt = true;

			String readPrefKey = AppConstants.imsi;
			String telAes = AppConfig.preferences.readString(readPrefKey, isNeedDecrypt);
			if (StringUtils.isEmpty(telAes)) {
				telAes = AppConfig.preferences.readString(AppConstants.imsi, false);
			}
			if (!StringUtils.isEmpty(telAes)) {
				telNum = telAes;
			}
			if (telNum != null) {
				AppConstants.phoneNum = telNum;
			}
		}
	}

	/**
	 * With needEncrypt, stores the number under the imsi key twice (flag false, then true) and
	 * commits. Nothing is written if either value is null. phoneNum is set in every case, even to
	 * null.
	 */
	public static void savePhoneNum(String telNum, boolean needEncrypt) {
		if (needEncrypt) {
			String writePrefKey = AppConstants.imsi;

			if (writePrefKey != null && telNum != null) {
				AppConfig.preferences.saveBytes(writePrefKey, telNum.getBytes(), false);
				AppConfig.preferences.saveBytes(writePrefKey, telNum.getBytes(), true);
				AppConfig.preferences.commit();
			}
		}
		AppConstants.phoneNum = telNum;
	}

	/**
	 * Same prefix lists as getCarrierLabel, but returns the enum, or null if none matches. Needs
	 * at least 3 characters.
	 */
	public static CarrierType getCarrierByPrefix(String mobile) {
		CarrierType type = null;
		String num = mobile.substring(0, 3);
		if (containsString(CarrierPrefixes.mobile, num)) {
			type = CarrierType.CM;
		} else if (containsString(CarrierPrefixes.unicom, num)) {
			type = CarrierType.CU;
		} else if (containsString(CarrierPrefixes.telecom, num)) {
			type = CarrierType.CT;
		}
		return type;
	}

	/**
	 * Whole days left after today, in ms. Day 28 of a 30-day month gives 2 × 86400000 = 172800000;
	 * the last day gives 0.
	 */
	public static long getDaysLeftInMonthMillis() {
		return getDaysLeftInMonth() * 24L * 60 * 60 * 1000;
	}

	private static int getDaysLeftInMonth() {
		Calendar cal = Calendar.getInstance();
		int currentDay = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		int totalDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		return totalDays - currentDay;
	}

	/**
	 * Eight characters without '-' are read as yyyyMMdd, anything else as yyyy-MM-dd. Output is
	 * yyyy年MM月dd日. Unparseable input comes back unchanged.
	 */
	public static String formatDate(String date) {
		String format = date;

		boolean hasDash = date.contains("-");
		boolean isCompactDate = false;

		if (!hasDash && date.length() == 8) {
			isCompactDate = true;
		}

		if (isCompactDate) {
			format = formatCompactDate(date);
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

			try {
				Date parsed = simpleDateFormat.parse(date);
				simpleDateFormat.applyPattern("yyyy年MM月dd日");
				format = simpleDateFormat.format(parsed);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return format;
	}

	private static String formatCompactDate(String date) {
		String format = date;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

		try {
			Date parsed = simpleDateFormat.parse(date);
			simpleDateFormat.applyPattern("yyyy年MM月dd日");
			format = simpleDateFormat.format(parsed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return format;
	}

	/**
	 * CU gets "炫铃"; every other result, null included, gets "彩铃".
	 */
	public static String getCoinLabel() {
		return PhoneUtils.getCarrierType() == CarrierType.CU ? "炫铃" : "彩铃";
	}

	/**
	 * Strips "86" only from 13-character strings and "+86" only from 14-character ones, leaving 11
	 * digits.
	 */
	public static String stripCountryCode(String phoneNum) {
		if (phoneNum.startsWith("86") && phoneNum.length() == 13) {
			phoneNum = phoneNum.substring(2);
		} else if (phoneNum.startsWith("+86") && phoneNum.length() == 14) {
			phoneNum = phoneNum.substring(3);
		}

		return phoneNum;
	}
}
