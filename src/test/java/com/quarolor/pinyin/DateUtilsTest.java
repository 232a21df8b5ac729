/*
 * Checks DateUtils.parseDate against SimpleDateFormat with the same pattern. Empty or null text
 * gives null, while text in a different form throws ParseException.
 */
package com.quarolor.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtilsTest {
	static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	@Test
	public void parsesPushDeadlines() throws ParseException {
		assertEquals(new SimpleDateFormat(FORMAT).parse("2026-12-14 08:30:00"),
				DateUtils.parseDate("2026-12-14 08:30:00", FORMAT));
		assertNull(DateUtils.parseDate("", FORMAT));
		assertNull(DateUtils.parseDate(null, FORMAT));
	}

	@Test(expected = ParseException.class)
	public void rejectsTextOfAnotherForm() throws ParseException {
		DateUtils.parseDate("14/12/2026", FORMAT);
	}
}
