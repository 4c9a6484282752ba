/*
 * Maps serials to calendar dates by adding each system's base to the whole part and handing the
 * resulting epoch day to java.time, and maps dates back by subtracting the base. In the 1900
 * system, serials after 60 are shifted by one so the fictitious day takes a serial of its own. The
 * time of day is converted separately through milliseconds.
 */
package com.tf.cvcalc.base.format;

import java.time.LocalDate;

/**
 * Converts between dates and serial numbers (days, the fraction the time of day). In the 1900
 * system 1 is 1900-01-01 and 1900 counts as a leap year (60 is the fictitious 1900-02-29); in the
 * 1904 system 0 is 1904-01-01. Both end at 9999-12-31.
 */
public class DateConverter {
	/** days from 1970-01-01 to serial 0 of each system */
	private static final long BASE_1900 = epochDay(1899, 12, 31);
	private static final long BASE_1904 = epochDay(1904, 1, 1);
	private static final long FICTITIOUS_DAY = 60;
	/**
	 * One more than the real day count, because the fictitious day uses up a serial.
	 */
	private static final long LAST_1900 = epochDay(9999, 12, 31) - BASE_1900 + 1;
	private static final long LAST_1904 = epochDay(9999, 12, 31) - BASE_1904;
	private static final long MS_PER_DAY = 24L * 60 * 60 * 1000;

	private DateConverter() {
	}

	/**
	 * @return {day of week (0 = Sunday), year, month, day} of the serial's whole part
	 * @throws DateFormatException
	 *             if the serial is out of the system's range
	 */
	public static int[] toDate(boolean date1904, double serial) throws DateFormatException {
		double whole = Math.floor(serial);
		// Only the whole part is tested, so any time of day on the last date is accepted.
		if (whole < (date1904 ? 0 : 1) || whole > (date1904 ? LAST_1904 : LAST_1900)) {
			throw new DateFormatException("serial number out of range: " + serial);
		}
		long days = (long) whole;
		int[] date;
		int dayOfWeek;
		if (date1904) {
			date = civil(BASE_1904 + days);
			dayOfWeek = (int) ((days + 5) % 7); // 0 is a Friday
		} else {
			if (days == FICTITIOUS_DAY) {
				date = new int[] { 1900, 2, 29 };
			} else {
				// Past 60 one day is taken back: serial 61 lands 60 days after the base, on the
				// first of March 1900, while 59 stays the last real day of February.
				date = civil(BASE_1900 + days - (days > FICTITIOUS_DAY ? 1 : 0));
			}
			dayOfWeek = (int) ((days + 6) % 7); // 61 is a Thursday
		}
		return new int[] { dayOfWeek, date[0], date[1], date[2] };
	}

	/**
	 * Returns the serial of a date (month 1-12); a day past the month's end rolls into the next
	 * month.
	 * 
	 * @throws DateFormatException
	 *             if the date is out of the system's range
	 */
	public static double fromDate(boolean date1904, int year, int month, int day) throws DateFormatException {
		long serial;
		if (date1904) {
			serial = epochDay(year, month, 1) - BASE_1904;
		} else {
			serial = epochDay(year, month, 1) - BASE_1900;
			// Example: March 1, 1900 is 60 days past the base, plus one, giving 61; February 29,
			// 1900 stays 32 + 28 = 60, the fictitious day.
			if (year > 1900 || (year == 1900 && month >= 3)) {
				serial++; // the fictitious 1900-02-29
			}
		}
		// The day is added after the month start is found, so day 0 gives the serial just before
		// the month and day 32 of January reaches February 1.
		serial += day - 1;
		if (serial < (date1904 ? 0 : 1) || serial > (date1904 ? LAST_1904 : LAST_1900)) {
			throw new DateFormatException("date out of range: " + year + "-" + month + "-" + day);
		}
		return serial;
	}

	/**
	 * @return {hour, minute, second, millisecond} of the serial's fraction, to the nearest
	 *         millisecond (a whole day gives midnight)
	 */
	public static int[] toTime(double serial) {
		// The floor keeps the fraction in 0..1 for negative serials too, so -0.25 gives 0.75,
		// 18:00; 0.5 rounds to 43,200,000 ms, 12:00:00.000.
		long ms = Math.round((serial - Math.floor(serial)) * MS_PER_DAY) % MS_PER_DAY;
		return new int[] { (int) (ms / 3600000), (int) (ms / 60000 % 60), (int) (ms / 1000 % 60), (int) (ms % 1000) };
	}

	/** @return the time of day as a fraction of a day */
	public static double fromTime(int hour, int minute, int second, int millisecond) {
		// Widened to long before multiplying, so large hour values cannot overflow int.
		return ((((long) hour * 60 + minute) * 60 + second) * 1000 + millisecond) / (double) MS_PER_DAY;
	}

	/** @return the days in a month (1-12); February 1900 has 29 in the 1900 system */
	public static int getDaysInMonth(int year, int month, boolean date1904) {
		if (month == 2) {
			// Gregorian rule: 2000 is a leap year and 2100 is not; 1900 is not either, except in
			// the 1900 system on the next line.
			boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			return leap || (!date1904 && year == 1900) ? 29 : 28;
		}
		return month == 4 || month == 6 || month == 9 || month == 11 ? 30 : 31;
	}

	/** Days from 1970-01-01 to a date. */
	private static long epochDay(int year, int month, int day) {
		return LocalDate.of(year, month, day).toEpochDay();
	}

	/** @return {year, month, day} of a count of days from 1970-01-01 */
	private static int[] civil(long epochDay) {
		LocalDate date = LocalDate.ofEpochDay(epochDay);
		return new int[] { date.getYear(), date.getMonthValue(), date.getDayOfMonth() };
	}
}
