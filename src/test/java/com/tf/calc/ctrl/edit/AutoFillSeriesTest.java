/*
 * Builds small CalcDocuments whose first row holds given numbers and whose selection is one given
 * range, runs AutoFill's series, growth and date fills on them, and checks the cells written, the
 * range stored, the merges made and the errors raised. The row helper prints row 0 with blanks as
 * underscores, so a trailing underscore shows where a fill stopped. The dates helper turns serials
 * back into year-month-day text in the document's date system. Together the tests pin down how
 * step, stop value, merged or array cells, formulas, the sixth-argument trend mode and both date
 * systems shape a fill.
 */
package com.tf.calc.ctrl.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.calc.ctrl.exception.CommandException;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.CellValue;
import com.tf.calc.doc.DocMessages;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.doc.CellRange;

import org.junit.Test;

/**
 * The Fill Series jobs of AutoFill on a document the test fills.
 */
public class AutoFillSeriesTest {
    private final AutoFill fill = new AutoFill();

    /**
     * Numbers go into row 0 from column 0 with style 0, and the selection gets exactly one range,
     * which bounds where each fill writes.
     */
    private static CalcDocument document(CellRange selected, double... firstRow) {
        CalcDocument doc = new CalcDocument();
        for (int c = 0; c < firstRow.length; c++) {
            doc.setNumber(0, c, firstRow[c], (short) 0);
        }
        doc.getSelection().getRangeList().add(selected);
        return doc;
    }

    private static String row(CalcDocument doc, int count) {
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < count; c++) {
            text.append(doc.isBlank(0, c) ? "_" : String.valueOf(doc.getValue(0, c).getNumber())).append(' ');
        }
        return text.toString().trim();
    }

    /**
     * Elements 1 to 3 of the converted date are printed as year, month and day, matching the
     * expected strings.
     */
    private static String dates(CalcDocument doc, int count, boolean date1904) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < count; c++) {
            int[] date = DateConverter.toDate(date1904, doc.getValue(0, c).getNumber());
            text.append(String.format("%d-%02d-%02d ", date[1], date[2], date[3]));
        }
        return text.toString().trim();
    }

    @Test
    public void linearFillAcrossAndDown() throws Exception {
        CalcDocument doc = document(new CellRange(0, 0, 0, 4), 1);
        // A1:E1 holding 1 with step 2 fills 1 through 9 and leaves F1 blank; the edit cache keeps
        // the one-row, five-column range.
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 2.0, null, false, true);
        assertEquals("1.0 3.0 5.0 7.0 9.0 _", row(doc, 6));
        CellRange stored = doc.getEditCache().getRangeList().getRange(0);
        assertEquals(4, stored.getLastColumn());
        assertEquals(0, stored.getLastRow());

        doc = document(new CellRange(0, 0, 4, 0), 1);
        // Filling down a column, row 4 ends at 9 and row 5 stays blank.
        fill.configureSeries(doc, AutoFill.DIRECTION_ROW, false, 2.0, null, false, true);
        assertEquals(9.0, doc.getValue(4, 0).getNumber(), 0);
        assertTrue(doc.isBlank(5, 0));
    }

    @Test
    public void mergedSourceStepsByWholeMerges() throws Exception {
        CalcDocument doc = document(new CellRange(0, 0, 0, 5), 1);
        doc.getMergeTable().addMerge(new CellRange(0, 0, 0, 1));
        // With A1:B1 merged, each new value takes a whole two-column block, 2 at C1 and 3 at E1
        // with blanks between; the change log holds two ranges, the last being the new merge
        // E1:F1.
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 1.0, null, false, true);
        assertEquals("1.0 _ 2.0 _ 3.0 _", row(doc, 6));
        assertEquals(2, doc.getChangeLog().size());
        CellRange last = (CellRange) doc.getChangeLog().get(1);
        assertEquals(4, last.getFirstColumn());
        assertEquals(5, last.getLastColumn());
        assertEquals(last, doc.getMergeTable().getMerge(0, 5));

        // six free columns hold three whole merges, across and down
        doc = document(new CellRange(0, 0, 0, 7), 1);
        doc.getMergeTable().addMerge(new CellRange(0, 0, 0, 1));
        // Columns C to H are six free columns, room for three whole two-column merges, so the
        // preview ends at column 7 and the fill writes 2, 3 and 4 with I1 blank.
        assertEquals(7, fill.configurePreview(doc, AutoFill.DIRECTION_COLUMN, false, 1.0, null, AutoFill.STEP_ADD,
                false, true).getRange(0).getLastColumn());
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 1.0, null, false, true);
        assertEquals("1.0 _ 2.0 _ 3.0 _ 4.0 _ _", row(doc, 9));
        doc = document(new CellRange(0, 0, 7, 0), 1);
        doc.getMergeTable().addMerge(new CellRange(0, 0, 1, 0));
        // Filling down, the same count puts 4 at row 6 and leaves row 8 blank.
        assertEquals(7, fill.configurePreview(doc, AutoFill.DIRECTION_ROW, false, 1.0, null, AutoFill.STEP_ADD,
                false, true).getRange(0).getLastRow());
        fill.configureSeries(doc, AutoFill.DIRECTION_ROW, false, 1.0, null, false, true);
        assertEquals(4.0, doc.getValue(6, 0).getNumber(), 0);
        assertTrue(doc.isBlank(8, 0));
    }

    @Test
    public void stopValueGrowsTheRangeAndEndsTheSeries() throws Exception {
        CalcDocument doc = document(new CellRange(0, 0, 0, 0), 1, 0, 0, 42);
        // From one selected cell with step 2 and stop 6 the fill grows to 1, 3, 5, since 7 would
        // pass 6, and leaves the 42 in D1 as it was.
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 2.0, 6.0, false, true);
        assertEquals("1.0 3.0 5.0 42.0 _", row(doc, 5));
        doc = document(new CellRange(0, 0, 0, 0), 10, 0, 0, 0, 42);
        // A negative step makes the stop a lower bound: 10, 7, 4, 1, because −2 would fall below
        // 0.
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, -3.0, 0.0, false, true);
        assertEquals("10.0 7.0 4.0 1.0 42.0", row(doc, 5));

        doc = document(new CellRange(0, 0, 0, 0), 1);
        // The preview reports the grown range, ending at column 2, without writing anything: B1
        // stays blank.
        CellRange preview = fill.configurePreview(doc, AutoFill.DIRECTION_COLUMN, false, 2.0, 6.0, AutoFill.STEP_ADD,
                false, true).getRange(0);
        assertEquals(2, preview.getLastColumn());
        assertTrue(doc.isBlank(0, 1));

        // a stop value without a step
        doc = document(new CellRange(0, 0, 0, 4), 5);
        // With a stop value and no step, nothing is written after the 5 in A1.
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, null, 10.0, false, true);
        assertEquals("5.0 _ _ _ _", row(doc, 5));
    }

    @Test
    public void growthFillMultiplies() throws Exception {
        CalcDocument doc = document(new CellRange(0, 0, 0, 3), 2);
        // Growth multiplies by the step: 2, 6, 18, 54 across four columns.
        fill.configureGrowth(doc, AutoFill.DIRECTION_COLUMN, false, 3.0, null, false, true);
        assertEquals("2.0 6.0 18.0 54.0", row(doc, 4));

        doc = document(new CellRange(0, 0, 0, 0), 2, 0, 0, 99);
        // With stop 50 the series ends at 18, since 54 passes it; with factor 0.5 and stop 10 it
        // ends at 12.5, since 6.25 would fall below 10, and E1 stays blank.
        fill.configureGrowth(doc, AutoFill.DIRECTION_COLUMN, false, 3.0, 50.0, false, true);
        assertEquals("2.0 6.0 18.0 99.0", row(doc, 4));
        doc = document(new CellRange(0, 0, 0, 0), 100);
        fill.configureGrowth(doc, AutoFill.DIRECTION_COLUMN, false, 0.5, 10.0, false, true);
        assertEquals("100.0 50.0 25.0 12.5 _", row(doc, 5));
    }

    @Test
    public void mergeOrArrayAcrossTheTargetRefusesTheFill() throws Exception {
        CalcDocument doc = document(new CellRange(0, 0, 0, 4), 1);
        // The merge D1:E2 reaches below the one-row target, so the fill is refused with the
        // sized-cells message and nothing after A1 is written; an array over D1:D2 is refused the
        // same way with its own message.
        doc.getMergeTable().addMerge(new CellRange(0, 3, 1, 4));
        try {
            fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 2.0, null, false, true);
            fail();
        } catch (CommandException e) {
            assertEquals(DocMessages.getMessage("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED"), e.getMessage());
        }
        assertEquals("1.0 _ _ _ _", row(doc, 5));

        doc = document(new CellRange(0, 0, 0, 4), 1);
        doc.getArrayTable().add(new CellRange(0, 3, 1, 3));
        try {
            fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 2.0, null, false, true);
            fail();
        } catch (CommandException e) {
            assertEquals(DocMessages.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY"), e.getMessage());
        }
        assertEquals("1.0 _ _ _ _", row(doc, 5));
    }

    @Test(expected = IllegalStateException.class)
    public void textAboveTheLastNumberIsRefused() throws Exception {
        // In a two-row selection filled across, text in A1 above the number in A2 ends the fill
        // with IllegalStateException.
        CalcDocument doc = document(new CellRange(0, 0, 1, 4));
        doc.setText(0, 0, doc.getBook().createText("x"), (short) 0);
        doc.setNumber(1, 0, 1, (short) 0);
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 2.0, null, false, true);
    }

    @Test
    public void formulaWithNumericResultCountsAsNumber() throws Exception {
        CalcDocument doc = document(new CellRange(0, 0, 0, 2));
        // The formula's cached result 1 serves as the start value, giving 1, 3, 5.
        doc.setCell(0, 0, CellValue.createFormula("=B9", Double.valueOf(1), 0, 0));
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 2.0, null, false, true);
        assertEquals("1.0 3.0 5.0", row(doc, 3));

        doc = document(new CellRange(0, 0, 0, 4), 0, 3);
        doc.setCell(0, 0, CellValue.createFormula("=B9", Double.valueOf(1), 0, 0));
        // With no step and the sixth argument true, the formula result 1 and the 3 in B1 give a
        // step of 2.
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, null, null, true, true);
        assertEquals("1.0 3.0 5.0 7.0 9.0", row(doc, 5));
    }

    @Test
    public void copyModeFollowsTheTrend() throws Exception {
        CalcDocument doc = document(new CellRange(0, 0, 0, 4), 1, 3);
        // With no step and the sixth argument true, 1 and 3 set a step of 2, and growth over 2 and
        // 4 sets a factor of 2.
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, null, null, true, true);
        assertEquals("1.0 3.0 5.0 7.0 9.0", row(doc, 5));

        doc = document(new CellRange(0, 0, 0, 4), 2, 4);
        fill.configureGrowth(doc, AutoFill.DIRECTION_COLUMN, false, null, null, true, true);
        assertEquals("2.0 4.0 8.0 16.0 32.0", row(doc, 5));

        // down rows that were never created
        doc = document(new CellRange(0, 0, 4, 0), 5);
        doc.setNumber(1, 0, 8, (short) 0);
        // Down rows 2 to 4, which were never created, the trend of 5 and 8 overrides the given
        // step 1, so row r holds 5 plus 3r.
        fill.configureSeries(doc, AutoFill.DIRECTION_ROW, false, 1.0, null, true, true);
        for (int r = 0; r < 5; r++) {
            assertEquals(5.0 + 3 * r, doc.getValue(r, 0).getNumber(), 0);
        }
        doc = document(new CellRange(0, 0, 3, 0), 3);
        doc.setNumber(1, 0, 9, (short) 0);
        // Growth over 3 and 9 gives a factor of 3, again overriding the given step, so row r holds
        // 3 to the power r plus 1: 3, 9, 27, 81.
        fill.configureGrowth(doc, AutoFill.DIRECTION_ROW, false, 1.0, null, true, true);
        for (int r = 0; r < 4; r++) {
            assertEquals(Math.pow(3, r + 1), doc.getValue(r, 0).getNumber(), 1e-9);
        }
    }

    @Test
    public void fillValueIsGuessedFromTheSelection() {
        // 1 and 3 in a five-column selection give 2, and so do 2, 4, 6; when the numbers fill the
        // whole selection, as 2, 4, 6 do in A1:C1, the answer is 1.
        assertEquals(2.0, fill.computeFillValue(document(new CellRange(0, 0, 0, 4), 1, 3)), 0);
        assertEquals(2.0, fill.computeFillValue(document(new CellRange(0, 0, 0, 4), 2, 4, 6)), 0);
        assertEquals(1.0, fill.computeFillValue(document(new CellRange(0, 0, 0, 2), 2, 4, 6)), 0);
        assertEquals(1.0, fill.computeFillValue(document(new CellRange(0, 0, 0, 4), 0, 1, 2)), 0);

        CalcDocument doc = document(new CellRange(0, 0, 0, 4), 1, 3);
        doc.getArrayTable().add(new CellRange(0, 0, 0, 1));
        // An array over the source cells makes the guess null.
        assertNull(fill.computeFillValue(doc));
    }

    @Test
    public void dateStepsInBothDateSystems() throws Exception {
        for (boolean date1904 : new boolean[] { false, true }) {
            // From 31 January, a 7-day step gives 7 and 14 February, and a year step keeps 31
            // January.
            assertEquals("2024-01-31 2024-02-07 2024-02-14", dateFill(date1904, 2024, 1, 31, AutoFill.STEP_ADD, 7, 3));
            assertEquals("2024-01-31 2025-01-31 2026-01-31", dateFill(date1904, 2024, 1, 31, AutoFill.STEP_YEAR, 1, 3));
            // Month steps clamp to the month's last day, 29 February in the leap year 2024, yet
            // return to day 31 in March, so each date is counted from the start date rather than
            // from the one before.
            assertEquals("2024-01-31 2024-02-29 2024-03-31 2024-04-30",
                    dateFill(date1904, 2024, 1, 31, AutoFill.STEP_MONTH, 1, 4));
            // A weekday step from Friday 1 March skips the weekend to Monday 4 March.
            assertEquals("2024-03-01 2024-03-04 2024-03-05 2024-03-06",
                    dateFill(date1904, 2024, 3, 1, AutoFill.STEP_WEEKDAY, 1, 4));
        }
    }

    private String dateFill(boolean date1904, int y, int m, int d, int kind, double step, int count) throws Exception {
        // The selection spans exactly count columns, so the fill writes count dates.
        CalcDocument doc = document(new CellRange(0, 0, 0, count - 1));
        // The date system is set before the start serial is computed, so both use the same system.
        doc.getBook().getOptions().setDate1904(date1904);
        doc.setNumber(0, 0, DateConverter.fromDate(date1904, y, m, d), (short) 0);
        fill.configureDate(doc, AutoFill.DIRECTION_COLUMN, false, step, null, kind, true);
        return dates(doc, count, date1904);
    }

    @Test
    public void monthStepsCountedAgainstTheStopDate() throws Exception {
        // Monthly steps from 31 January run up to and including the stop date 30 April; E1 stays
        // blank.
        CalcDocument doc = document(new CellRange(0, 0, 0, 0), DateConverter.fromDate(false, 2024, 1, 31));
        fill.configureDate(doc, AutoFill.DIRECTION_COLUMN, false, 1.0, DateConverter.fromDate(false, 2024, 4, 30),
                AutoFill.STEP_MONTH, true);
        assertEquals("2024-01-31 2024-02-29 2024-03-31 2024-04-30", dates(doc, 4, false));
        assertTrue(doc.isBlank(0, 4));
    }

    @Test
    public void workdaysAndMonthsAreAdded() throws Exception {
        // One workday after Friday 1 March 2024 is Monday 4 March; one month after 31 January 2024
        // clamps to 29 February, and five months before 15 March 2024 crosses back into October
        // 2023.
        double monday = fill.workdayOffset(false, DateConverter.fromDate(false, 2024, 3, 1), 1);
        assertEquals(DateConverter.fromDate(false, 2024, 3, 4), monday, 0);
        assertEquals("[2024, 2, 29]", java.util.Arrays.toString(fill.addMonths(false, 2024, 1, 31, 1)));
        assertEquals("[2023, 10, 15]", java.util.Arrays.toString(fill.addMonths(false, 2024, 3, 15, -5)));
    }

    @Test
    public void valuesAreRoundedTo15Digits() throws Exception {
        CalcDocument doc = document(new CellRange(0, 0, 0, 2), 0.1);
        // In binary floating point 0.1 plus 0.2 is just above 0.3; the expected 0.3 and 0.5 show
        // that values are rounded to 15 significant digits before they are written.
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 0.2, null, false, true);
        assertEquals("0.1 0.3 0.5", row(doc, 3));
    }
}
