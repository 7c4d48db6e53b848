/*
 * Formats a millisecond duration as a sign followed by day, hour, minute, second and millisecond
 * parts, writing characters into one shared static buffer and returning the length used.
 * printDuration holds LOCK while formatting and printing, so another locked caller cannot
 * overwrite the buffer in between; direct calls to formatDuration take no lock.
 */
package app.util;

import java.io.PrintWriter;

public abstract class DurationFormatter {

	public static final Object LOCK = new Object();
	public static char[] buffer = new char[24];

	public static void printDuration(final long total, final PrintWriter pw) {
		synchronized(LOCK) {
			final int length = formatDuration(total);
			pw.print(new String(buffer, 0, length));
		}
	}

	public static int formatDuration(final long total) {
		if(buffer.length < 0) buffer = new char[0];
		final char[] buf = buffer;
		if(total == 0L) {
			buf[0] = '0';
			return 1;
		}

		char sign;
		long millis = total;
		if(millis > 0L) sign = '+';
		else {
			sign = '-';
			millis = -millis;
		}
		final int millisPart = (int)(millis % 1000L);
		int seconds = (int)Math.floor(millis / 1000L);
		int days = 0;
		int hours = 0;
		int minutes = 0;
		if(seconds >= 86400) {
			days = seconds / 86400;
			seconds -= days * 86400;
		}
		if(seconds >= 3600) {
			hours = seconds / 3600;
			seconds -= hours * 3600;
		}
		if(seconds >= 60) {
			minutes = seconds / 60;
			seconds -= minutes * 60;
		}

		// Zero leading units are skipped, but once any unit is written the rest are forced out.
		// Example: 60000 gives "+1m0s0ms"; 3723004 gives "+1h2m3s4ms".
		int offset = 0;
		buf[offset++] = sign;
		offset = appendUnit(buf, days, 'd', offset, false, 0);
		offset = appendUnit(buf, hours, 'h', offset, offset != 1, 0);
		offset = appendUnit(buf, minutes, 'm', offset, offset != 1, 0);
		offset = appendUnit(buf, seconds, 's', offset, offset != 1, 0);
		offset = appendUnit(buf, millisPart, 'm', offset, true, 0);
		buf[offset++] = 's';
		return offset;
	}

	/**
	 * Writes value and its unit when pad is set or value is positive. A hundreds digit appears
	 * above 99, and the tens digit also appears once a hundreds digit was written, so 105 keeps
	 * its zero as "105". Callers pass digits 0, so no leading zeros are added.
	 */
	public static int appendUnit(final char[] buf, int value, final char unit, int offset,
	 final boolean pad, final int digits) {
		if(pad || value > 0) {
			final int start = offset;
			if((pad && digits >= 3) || value > 99) {
				final int digit = value / 100;
				buf[offset++] = (char)('0' + digit);
				value -= digit * 100;
			}
			if((pad && digits >= 2) || value > 9 || offset != start) {
				final int digit = value / 10;
				buf[offset++] = (char)('0' + digit);
				value -= digit * 10;
			}
			buf[offset++] = (char)('0' + value);
			buf[offset++] = unit;
		}

		return offset;
	}
}
