/*
 * Formats a millisecond timestamp in the device's time zone to the minute, dropping seconds. A new
 * formatter per call shares no state between threads.
 */
package com.brivenor.thumb.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/** A bill's addTime, in milliseconds since the epoch, as local date and time. */
	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
