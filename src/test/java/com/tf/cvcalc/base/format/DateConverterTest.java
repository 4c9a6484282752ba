/*
 * Checks serial-day conversion in both date systems. toDate returns four ints whose last three are
 * year, month and day, and fromDate maps back to a serial. The time helpers map a time of day to
 * and from a day fraction. A true first argument selects the 1904 system.
 */
package com.tf.cvcalc.base.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class DateConverterTest {
	@Test
	public void countsFictitiousLeapDayIn1900System() throws DateFormatException {
		// Serial 1 is 1 January 1900 and serial 60 is a 29 February 1900, so later serials run one
		// past the real calendar; the .75 in 61.75 is dropped.
		assertArrayEquals(new int[] { 0, 1900, 1, 1 }, DateConverter.toDate(false, 1));
		assertArrayEquals(new int[] { 3, 1900, 2, 29 }, DateConverter.toDate(false, 60));
		assertArrayEquals(new int[] { 4, 1900, 3, 1 }, DateConverter.toDate(false, 61.75));
		assertArrayEquals(new int[] { 5, 2024, 3, 1 }, DateConverter.toDate(false, 45352));
		assertEquals(60, DateConverter.fromDate(false, 1900, 2, 29), 0);
		assertEquals(61, DateConverter.fromDate(false, 1900, 3, 1), 0);
		assertEquals(45352, DateConverter.fromDate(false, 2024, 3, 1), 0);
	}

	@Test
	public void roundTrips1904System() throws DateFormatException {
		// The 1904 system starts at serial 0, and the same date sits 1462 lower than in the 1900
		// system (45352 against 43890).
		assertArrayEquals(new int[] { 5, 1904, 1, 1 }, DateConverter.toDate(true, 0));
		assertEquals(0, DateConverter.fromDate(true, 1904, 1, 1), 0);
		assertArrayEquals(new int[] { 5, 2024, 3, 1 }, DateConverter.toDate(true, 43890));
		assertEquals(43890, DateConverter.fromDate(true, 2024, 3, 1), 0);
	}

	@Test
	public void rollsDayPastMonthEnd() throws DateFormatException {
		// 29 February 2025 does not exist, so the day rolls into 1 March.
		assertEquals(DateConverter.fromDate(false, 2025, 3, 1), DateConverter.fromDate(false, 2025, 2, 29), 0);
	}

	@Test
	public void convertsTimeOfDay() {
		// 18 hours is 18/24 = 0.75 of a day; toTime ignores whole days, so adding 7 still yields
		// 13:45:30.250.
		assertEquals(0.75, DateConverter.fromTime(18, 0, 0, 0), 0);
		assertArrayEquals(new int[] { 13, 45, 30, 250 }, DateConverter.toTime(7 + DateConverter.fromTime(13, 45, 30, 250)));
	}

	@Test
	public void rejectsOutOfRange() {
		// Serials before each system's first day, too large a serial, and years before 1900 or
		// from 10000 must all throw.
		assertThrows(DateFormatException.class, () -> DateConverter.toDate(false, 0));
		assertThrows(DateFormatException.class, () -> DateConverter.toDate(true, -1));
		assertThrows(DateFormatException.class, () -> DateConverter.toDate(false, 2958466));
		assertThrows(DateFormatException.class, () -> DateConverter.fromDate(false, 1899, 12, 31));
		assertThrows(DateFormatException.class, () -> DateConverter.fromDate(true, 10000, 1, 1));
	}

	@Test
	public void countsDaysInFebruary() {
		assertEquals(29, DateConverter.getDaysInMonth(2024, 2, false));
		assertEquals(28, DateConverter.getDaysInMonth(2023, 2, false));
		// Only the 1900 system counts a 29 February in 1900.
		assertEquals(29, DateConverter.getDaysInMonth(1900, 2, false));
		assertEquals(28, DateConverter.getDaysInMonth(1900, 2, true));
	}
}
