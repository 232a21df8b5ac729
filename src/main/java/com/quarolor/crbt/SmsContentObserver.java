package com.quarolor.crbt;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import com.garvolio.ring.R;
import com.quarolor.contacts.AppConfig;
import com.quarolor.event.bus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsContentObserver extends ContentObserver {
	
	public SmsContentObserver(Handler handler) {
		super(handler);
	}

	/**
	 * On any SMS change, scans the inbox newest first and posts the first code found as event 1.
	 */
	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			
			Uri inboxUri = Uri.parse("content://sms/inbox");
					
			cursor = AppConfig.context.getContentResolver().query(inboxUri, null, null, null, "date desc");
			
			if(cursor != null) {
				boolean flag = false;
				
				while(cursor.moveToNext()) {
					String content = cursor.getString(cursor.getColumnIndex("body"));
					
					switch (SmsObserverRegistry.smsState) {
					case 0:
						// Mode 0 matches either a resource text or the fixed prefix; mode 1 needs
						// both keywords.
						if (content != null && content.indexOf(AppConfig.getString(R.string.sms_code_marker, new Object[0])) != -1) {
							try {
								// 截取冒号与逗号之间的验证码
								int n = content.indexOf(":");
								// Falls back to the full-width colon when no ASCII colon is
								// present.
								if (n == -1) {
									n = content.indexOf("：");
								}

								if (n >= 0) {
									int m = content.indexOf(",", n);
									if (m == -1) {
										m = content.indexOf("，", n);
									}
									if (m == -1) {
										m = content.length();
									}

									// The text between the colon and the comma (or the end) is the
									// code, e.g. "…:1234,…" yields "1234".
									String strMatcher = content.substring(n + 1, m);
									if (strMatcher.length() > 0) {
										EventBus.getInstance().notifyEvent(1, strMatcher, 1);
										
										SmsStats.endTime = Long.valueOf(System.currentTimeMillis());
										SmsStats.buildStatsString();
									}
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							
							flag = true;
							
						} else if (content != null && content.indexOf("您的短信验证码是:") != -1) {
							// 取固定前缀之后的内容作为验证码
							try {
								// The digits right after the prefix "您的短信验证码是:" are the code.
								Matcher matcher = Pattern.compile("您的短信验证码是:(\\d+)").matcher(content);
								String strMatcher = matcher.find() ? matcher.group(1) : "";
								if (strMatcher.length() > 0) {
									EventBus.getInstance().notifyEvent(1, strMatcher, 1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							flag = true;
						}
						break;
						
					case 1:
						if (content != null && content.indexOf("验证码") != -1 && content.indexOf("沃音乐") != -1) {
							try {
								// The first run of 4 to 10 digits is taken as the code.
								Pattern p = Pattern.compile("\\d{4,10}"); // 正则表达式
								Matcher m = p.matcher(content);
								if(m.find()){
									String strMatcher = m.group();
									if (strMatcher.length() > 0) {
										EventBus.getInstance().notifyEvent(1, strMatcher, 1);
										
										SmsStats.endTime = Long.valueOf(System.currentTimeMillis());
										SmsStats.buildStatsString();
										Log.i("SmsCode", "SV2 unicom sms code received");
									}
								}
							} catch (Exception e3) {
								e3.printStackTrace();
							}
							
							flag = true;
						}
						break;
					}
					
					// Scanning stops at the first message matching the mode, even when no code
					// came out of it.
					if(flag) {
						break;
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the cursor is closed even after a parse error.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
