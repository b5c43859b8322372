package com.torrario.ad.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeUtil {
	/** Parses a yyyy-MM-dd date, as the op info gives its window, to the start of that day. */
	public static Calendar toCalendar(String date) throws ParseException {
		// A missing date fails as a parse error, so callers need only catch ParseException.
		if (date == null) throw new ParseException("no date", 0);
		Calendar calendar = Calendar.getInstance();
		// Locale.US keeps the parse the same whatever the device locale.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
		return calendar;
	}
}
