/*
 * Parses a date string with a SimpleDateFormat built from the given pattern, which must be
 * non-null because the formatter is created before any check, and returns null when the time text
 * is null or empty.
 */
package com.quarolor.pinyin;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换帮助类
 */
public abstract class DateUtils {

	public static Calendar calendar = Calendar.getInstance();
	
	public static Date parseDate(String timeStr, String format) throws ParseException{
		DateFormat dateFormat = new SimpleDateFormat(format);
		Date date = null;
		if(null!=timeStr&&timeStr.length()>0&&null!=format&&format.length()>0){
			// Text that does not match the pattern throws ParseException to the caller.
			date = dateFormat.parse(timeStr);	
		}
		return date;
		
	}

}
