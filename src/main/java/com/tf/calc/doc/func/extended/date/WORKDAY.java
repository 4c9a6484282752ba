package com.tf.calc.doc.func.extended.date;

import com.tf.calc.base.func.FunctionException;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.format.DateFormatException;

import java.util.Arrays;

/**
 * The WORKDAY function: the day a number of working days before or after a start day. Working
 * days are Monday to Friday, less the given holidays. The day of week follows the serial numbers
 * of the date system, as {@link DateConverter#toDate(boolean, double)} gives it.
 */
public class WORKDAY {
	/** day of week of Sunday, as DateConverter numbers them */
	private static final int SUNDAY = 0;
	/** day of week of Saturday, as DateConverter numbers them */
	private static final int SATURDAY = 6;

	private WORKDAY() {
	}

	/**
	 * Returns the day <code>days</code> working days after the start day, or before it when
	 * <code>days</code> is negative. The start day itself is not counted, whether or not it is a
	 * working day, and <code>days</code> = 0 gives the start day. The time of day of the start is
	 * dropped: the result is a whole number. In the 1900 system, Friday 2024-03-01 plus 1 is
	 * Monday 2024-03-04.
	 * 
	 * @param date1904
	 *            true for the 1904 date system, false for the 1900 one
	 * @param serial
	 *            the serial number of the start day
	 * @param days
	 *            the number of working days to move, negative to move back
	 * @param holidays
	 *            serial numbers of days that are not working days (their time of day is
	 *            ignored), or null for none
	 * @return the serial number of the day reached
	 * @throws FunctionException
	 *             if the start day or the day reached lies outside the date system's range
	 */
	public static double workday(boolean date1904, double serial, int days, double[] holidays) throws FunctionException {
		long first, last;
		int dayOfWeek;
		try {
			first = (long) DateConverter.fromDate(date1904, date1904 ? 1904 : 1900, 1, 1);
			last = (long) DateConverter.fromDate(date1904, 9999, 12, 31);
			dayOfWeek = DateConverter.toDate(date1904, serial)[0];
		} catch (DateFormatException e) {
			throw new FunctionException("WORKDAY: start date out of range: " + serial);
		}

		long[] offDays = toDays(holidays);
		long day = (long) Math.floor(serial);
		int direction = days < 0 ? -1 : 1;
		long remaining = Math.abs((long) days);

		// Day by day: the range of a date system holds some three million days, so the walk ends
		// soon even for a count far beyond it.
		while (remaining > 0) {
			day += direction;
			dayOfWeek = (dayOfWeek + direction + 7) % 7;
			if (day < first || day > last) {
				throw new FunctionException("WORKDAY: result out of range");
			}
			if (dayOfWeek == SUNDAY || dayOfWeek == SATURDAY) {
				continue;
			}
			if (offDays != null && Arrays.binarySearch(offDays, day) >= 0) {
				continue;
			}
			remaining--;
		}
		return day;
	}

	/**
	 * @return the whole days of the holidays, sorted, or null when there are none; NaN and
	 *         infinite entries are left out
	 */
	private static long[] toDays(double[] holidays) {
		if (holidays == null || holidays.length == 0) {
			return null;
		}
		long[] offDays = new long[holidays.length];
		int count = 0;
		for (int i = 0; i < holidays.length; i++) {
			if (Double.isNaN(holidays[i]) || Double.isInfinite(holidays[i])) {
				continue;
			}
			offDays[count++] = (long) Math.floor(holidays[i]);
		}
		offDays = Arrays.copyOf(offDays, count);
		Arrays.sort(offDays);
		return offDays;
	}
}
