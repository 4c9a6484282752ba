/*
 * Walks from the start serial one calendar day at a time in the sign of days, counting only days
 * that are neither Saturday nor Sunday nor a listed holiday. DateConverter.toDate runs once, to
 * reject a start outside the date system and to give the start's weekday. After that the weekday
 * is stepped by modular arithmetic alongside the serial.
 */
package com.tf.calc.doc.func.extended.date;

import com.tf.calc.base.func.FunctionException;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.format.DateFormatException;

/**
 * The WORKDAY function: the day a number of working days (Monday to Friday, less holidays)
 * before or after a start day.
 */
public class WORKDAY {
	/**
	 * Weekday numbers as DateConverter.toDate returns them in its first element.
	 */
	private static final int SUNDAY = 0;
	private static final int SATURDAY = 6;

	private WORKDAY() {
	}

	/**
	 * Returns the serial <code>days</code> working days after the start day (before it when
	 * negative). The start day is not counted and its time of day is dropped.
	 * 
	 * @param holidays
	 *            serials of days off, or null
	 * @throws FunctionException
	 *             if the start day is out of the date system's range
	 */
	public static double workday(boolean date1904, double serial, int days, double[] holidays) throws FunctionException {
		int dayOfWeek;
		try {
			dayOfWeek = DateConverter.toDate(date1904, serial)[0];
		} catch (DateFormatException e) {
			throw new FunctionException("WORKDAY: start date out of range: " + serial);
		}
		double day = Math.floor(serial);
		int direction = days < 0 ? -1 : 1;
		// With days 0 the loop never runs, and the floored start comes back even when it falls on
		// a weekend.
		for (int remaining = Math.abs(days); remaining > 0;) {
			day += direction;
			// Adding 7 keeps the remainder non-negative going backwards: Sunday 0 with direction
			// -1 gives (0 - 1 + 7) % 7 = 6, Saturday.
			dayOfWeek = (dayOfWeek + direction + 7) % 7;
			// From a Friday (5) with days 1, Saturday and Sunday are skipped and Monday is
			// counted, so the result is the start plus 3.
			if (dayOfWeek != SUNDAY && dayOfWeek != SATURDAY && !isHoliday(day, holidays)) {
				remaining--;
			}
		}
		return day;
	}

	private static boolean isHoliday(double day, double[] holidays) {
		if (holidays != null) {
			for (int i = 0; i < holidays.length; i++) {
				// Holidays are floored before the exact comparison, so a holiday serial carrying a
				// time of day still matches its day.
				if (Math.floor(holidays[i]) == day) {
					return true;
				}
			}
		}
		return false;
	}
}
