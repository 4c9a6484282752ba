package com.tf.cvcalc.base.format;

/**
 * Converts between dates and serial numbers as spreadsheets count them. A serial number is a
 * count of days, its fraction the time of day.
 * <p>
 * In the 1900 date system serial 1 is 1900-01-01 and the days are counted as if 1900 were a leap
 * year: 60 is the fictitious 1900-02-29 and 61 is 1900-03-01. The day of week follows that count
 * (61 is a Thursday), so the days before 1900-03-01 are one weekday off the real calendar: serial
 * 1 comes out as a Sunday. In the 1904 date system serial 0 is 1904-01-01, a Friday. In both
 * systems the last day is 9999-12-31; dates outside the range raise a
 * {@link DateFormatException}.
 */
public class DateConverter {
	/** day count (days since 1970-01-01) of 1899-12-31, serial 0 of the 1900 system */
	private static final long BASE_1900 = epochDay(1899, 12, 31);
	/** day count of 1904-01-01, serial 0 of the 1904 system */
	private static final long BASE_1904 = epochDay(1904, 1, 1);
	/** the fictitious 1900-02-29 of the 1900 system */
	private static final long FICTITIOUS_DAY = 60;
	/** the first serial of the 1900 system, 1900-01-01 */
	private static final long FIRST_1900 = 1;
	/** the first serial of the 1904 system, 1904-01-01 */
	private static final long FIRST_1904 = 0;
	/** the last serial of the 1900 system, 9999-12-31 */
	private static final long LAST_1900 = epochDay(9999, 12, 31) - BASE_1900 + 1;
	/** the last serial of the 1904 system, 9999-12-31 */
	private static final long LAST_1904 = epochDay(9999, 12, 31) - BASE_1904;

	/** milliseconds in a day */
	private static final long MS_PER_DAY = 24L * 60 * 60 * 1000;

	private DateConverter() {
	}

	/**
	 * Converts the whole part of a serial number into a date.
	 * 
	 * @param date1904
	 *            true for the 1904 date system, false for the 1900 one
	 * @param serial
	 *            the serial number; its fraction is ignored
	 * @return {day of week (0 = Sunday ... 6 = Saturday), year, month (1-12), day (1-31)}
	 * @throws DateFormatException
	 *             if the serial is not a number or lies outside the date system's range
	 */
	public static int[] toDate(boolean date1904, double serial) throws DateFormatException {
		if (Double.isNaN(serial) || Double.isInfinite(serial)) {
			throw new DateFormatException("not a serial number: " + serial);
		}
		double whole = Math.floor(serial);
		if (whole < first(date1904) || whole > last(date1904)) {
			throw new DateFormatException("serial number out of range: " + serial);
		}
		long days = (long) whole;

		int[] date;
		int dayOfWeek;
		if (date1904) {
			date = civil(BASE_1904 + days);
			dayOfWeek = (int) ((days + 5) % 7); // serial 0 is a Friday
		} else {
			if (days == FICTITIOUS_DAY) {
				date = new int[] { 1900, 2, 29 };
			} else if (days < FICTITIOUS_DAY) {
				date = civil(BASE_1900 + days);
			} else {
				date = civil(BASE_1900 + days - 1);
			}
			dayOfWeek = (int) ((days + 6) % 7); // serial 61 is a Thursday, serial 1 a Sunday
		}
		return new int[] { dayOfWeek, date[0], date[1], date[2] };
	}

	/**
	 * Converts a date into a serial number. As the spreadsheet DATE function does, a month
	 * outside 1-12 rolls into the years around and a day outside the month rolls into the months
	 * around it: 2025-02-29 gives the serial of 2025-03-01, 2025-13-01 that of 2026-01-01 and
	 * 2025-03-00 that of 2025-02-28. In the 1900 system 1900-02-29 is serial 60.
	 * 
	 * @param date1904
	 *            true for the 1904 date system, false for the 1900 one
	 * @param year
	 *            the year
	 * @param month
	 *            the month, 1 for January
	 * @param day
	 *            the day of the month, from 1
	 * @return the serial number of the day (a whole number)
	 * @throws DateFormatException
	 *             if the date lies outside the date system's range
	 */
	public static double fromDate(boolean date1904, int year, int month, int day) throws DateFormatException {
		long months = (long) month - 1;
		long y = year + Math.floorDiv(months, 12);
		int m = (int) Math.floorMod(months, 12) + 1;

		// serial of the first of the month; the first of a month is never the fictitious day
		long serial;
		if (date1904) {
			serial = epochDay(y, m, 1) - BASE_1904;
		} else {
			serial = epochDay(y, m, 1) - BASE_1900;
			if (y > 1900 || (y == 1900 && m >= 3)) {
				serial++; // the days from 1900-03-01 on count the fictitious 1900-02-29
			}
		}
		serial += (long) day - 1;

		if (serial < first(date1904) || serial > last(date1904)) {
			throw new DateFormatException("date out of range: " + year + "-" + month + "-" + day);
		}
		return serial;
	}

	/**
	 * Converts the fraction of a serial number into a time of day, rounded to the millisecond. A
	 * fraction that rounds up to a whole day gives midnight, {0, 0, 0, 0}; so do NaN and the
	 * infinities.
	 * 
	 * @param serial
	 *            the serial number; its whole part is ignored
	 * @return {hour (0-23), minute, second, millisecond}
	 */
	public static int[] toTime(double serial) {
		double fraction = serial - Math.floor(serial);
		long ms = Math.round(fraction * MS_PER_DAY);
		if (ms < 0 || ms >= MS_PER_DAY) {
			ms = 0;
		}
		int millis = (int) (ms % 1000);
		ms /= 1000;
		int seconds = (int) (ms % 60);
		ms /= 60;
		int minutes = (int) (ms % 60);
		int hours = (int) (ms / 60);
		return new int[] { hours, minutes, seconds, millis };
	}

	/**
	 * Converts a time of day into a fraction of a day. The parts are not checked: 25 hours give
	 * a little more than one day.
	 * 
	 * @param hour
	 *            the hours
	 * @param minute
	 *            the minutes
	 * @param second
	 *            the seconds
	 * @param millisecond
	 *            the milliseconds
	 * @return the time as a fraction of a day; 12:00 gives 0.5
	 */
	public static double fromTime(int hour, int minute, int second, int millisecond) {
		long ms = (((long) hour * 60 + minute) * 60 + second) * 1000 + millisecond;
		return (double) ms / MS_PER_DAY;
	}

	/**
	 * Returns the number of days in a month. February 1900 has 29 days in the 1900 date system,
	 * as its serial numbers count them, and 28 in the 1904 one.
	 * 
	 * @param year
	 *            the year
	 * @param month
	 *            the month, 1-12
	 * @param date1904
	 *            true for the 1904 date system, false for the 1900 one
	 * @return the number of days, 28 to 31
	 * @throws IllegalArgumentException
	 *             if month is outside 1-12
	 */
	public static int getDaysInMonth(int year, int month, boolean date1904) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			if (!date1904 && year == 1900) {
				return 29;
			}
			return isLeapYear(year) ? 29 : 28;
		default:
			throw new IllegalArgumentException("month out of range: " + month);
		}
	}

	/**
	 * Tells whether a year of the Gregorian calendar is a leap year.
	 */
	private static boolean isLeapYear(long year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * @return the first serial of the date system
	 */
	private static long first(boolean date1904) {
		return date1904 ? FIRST_1904 : FIRST_1900;
	}

	/**
	 * @return the last serial of the date system, that of 9999-12-31
	 */
	private static long last(boolean date1904) {
		return date1904 ? LAST_1904 : LAST_1900;
	}

	/**
	 * Counts the days from 1970-01-01 to a date of the proleptic Gregorian calendar.
	 * 
	 * @param year
	 *            the year
	 * @param month
	 *            the month, 1-12
	 * @param day
	 *            the day of the month
	 * @return the number of days, negative before 1970
	 */
	private static long epochDay(long year, int month, int day) {
		long y = month <= 2 ? year - 1 : year; // the year is counted from March
		long era = Math.floorDiv(y, 400);
		long yearOfEra = y - era * 400; // 0-399
		long dayOfYear = (153 * (month > 2 ? month - 3 : month + 9) + 2) / 5 + day - 1; // from March 1
		long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
		return era * 146097 + dayOfEra - 719468;
	}

	/**
	 * Converts a count of days from 1970-01-01 into a date of the proleptic Gregorian calendar.
	 * 
	 * @return {year, month, day}
	 */
	private static int[] civil(long epochDay) {
		long z = epochDay + 719468; // days from 0000-03-01
		long era = Math.floorDiv(z, 146097);
		long dayOfEra = z - era * 146097; // 0-146096
		long yearOfEra = (dayOfEra - dayOfEra / 1460 + dayOfEra / 36524 - dayOfEra / 146096) / 365;
		long dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100); // from March 1
		long mp = (5 * dayOfYear + 2) / 153; // 0 = March
		int day = (int) (dayOfYear - (153 * mp + 2) / 5 + 1);
		int month = (int) (mp < 10 ? mp + 3 : mp - 9);
		long year = yearOfEra + era * 400 + (month <= 2 ? 1 : 0);
		return new int[] { (int) year, month, day };
	}
}
