/*
 * Drives AutoFill.generateValues directly and compares Arrays.toString of the result, which begins
 * with the source values and runs to the requested number of rows. The cases cover number steps,
 * built-in and custom lists, numbered text, repeated values, trend blocks around blanks,
 * caller-given fill sources and a target shorter than the source.
 */
package com.tf.calc.ctrl.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.tf.calc.doc.CellValue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The drag auto-fill, AutoFill.generateValues, over the fill sequence and its blocks.
 */
public class AutoFillGenerateTest {
    private final AutoFill fill = new AutoFill();

    private String generate(int rows, boolean descending, Object... values) {
        // The three middle flags are always false and the sources null here; only the row count,
        // the values and the descending flag vary.
        return Arrays.toString(fill.generateValues(values, null, rows, false, false, false, descending));
    }

    @Test
    public void numbersStepOnInEitherDirection() {
        // 1 and 3 give a step of 2; a single number steps by 1, or by −1 when descending.
        assertEquals("[1.0, 3.0, 5.0, 7.0, 9.0, 11.0]", generate(6, false, 1.0, 3.0));
        assertEquals("[5.0, 6.0, 7.0]", generate(3, false, 5.0));
        assertEquals("[5.0, 4.0, 3.0, 2.0]", generate(4, true, 5.0));
        assertEquals("[1.0, 3.0, 5.0, 7.0, 9.0]", generate(5, false, 1.0, 3.0));
    }

    @Test
    public void listsStepAndWrap() {
        assertEquals("[Mon, Tue, Wed]", generate(3, false, "Mon"));
        // Jan and Mar step two months; Jan and May step four, wrapping past December from Sep back
        // to Jan.
        assertEquals("[Jan, Mar, May, Jul]", generate(4, false, "Jan", "Mar"));
        assertEquals("[Sat, Sun]", generate(2, false, "Sat"));
        // Lower-case input comes back in the list's own spelling.
        assertEquals("[January, February]", generate(2, false, "january"));
        assertEquals("[Mon, Sun, Sat]", generate(3, true, "Mon"));
        assertEquals("[Jan, May, Sep, Jan, May, Sep]", generate(6, false, "Jan", "May"));
        assertEquals("[Apr, May, Jun, Jul, Aug, Sep]", generate(6, false, "Apr", "May", "Jun"));
    }

    @Test
    public void customListsComeAfterTheBuiltInOnes() {
        fill.setCustomSeries(new String[] { "Red,Green,Blue", "Mon,Fri" });
        assertEquals("[Green, Blue, Red]", generate(3, false, "Green"));
        // With the custom list Mon,Fri set, Mon continues with Fri and wraps back to Mon rather
        // than going on to Tue.
        assertEquals("[Mon, Fri, Mon]", generate(3, false, "Mon"));
    }

    @Test
    public void numberedTextKeepsPrefixSuffixAndWidth() {
        // The number keeps its two-digit width, and in A1B23C only the last digits, 23, step.
        assertEquals("[X08AM, X09AM, X10AM, X11AM]", generate(4, false, "X08AM", "X09AM"));
        assertEquals("[A1B23C, A1B24C]", generate(2, false, "A1B23C"));
        // Q1 and Q9 share a prefix and step by 8, so the fourth cell, which opens the second
        // round, gets Q17.
        assertEquals("[Q1, Q9, R5, Q17]", generate(4, false, "Q1", "Q9", "R5"));
    }

    @Test
    public void logicalTextAndFormulasRepeat() {
        // Without numbers the three values repeat in order; a formula comes back as a new object
        // that keeps its result 2.
        assertEquals("[true, abc, null, true, abc, null]", generate(6, false, Boolean.TRUE, "abc", null));
        CellValue formula = CellValue.createFormula("=A1", Double.valueOf(2), 0, 0);
        Object[] values = fill.generateValues(new Object[] { formula }, null, 2, false, false, false, false);
        assertNotSame(formula, values[0]);
        assertEquals(2.0, ((CellValue) values[1]).getNumber(), 0);
    }

    @Test
    public void trendAndGrowthBlocks() {
        // Blanks keep their places in each round while the numbers go on; descending runs them
        // back from 5 by 4, to 1 and then −3.
        assertEquals("[1.0, null, 5.0, 9.0, null, 13.0]", generate(6, false, 1.0, null, 5.0));
        assertEquals("[1.0, null, 5.0, 1.0, null, -3.0]", generate(6, true, 1.0, null, 5.0));
        // A least-squares line through positions 0, 1 and 2 has slope 1.5 and intercept about
        // 0.8333, giving 5.3333 at position 3; results print to 15 significant digits.
        assertEquals("[1.0, 2.0, 4.0, 5.33333333333333, 6.83333333333333, 8.33333333333333]",
                generate(6, false, 1.0, 2.0, 4.0));
        assertEquals("[1.0, null, 5.0, 7.0, 9.0, null, 13.0, 15.0]", generate(8, false, 1.0, null, 5.0, 7.0));
    }

    @Test
    public void callerGivenSources() {
        FillSource time = new FillSource(7, null, false);
        // With the first source, 0.25 and 0.375 go on by their difference 0.125; with the second,
        // whose last argument is true, the values repeat unchanged, even 1, 2, 4.
        assertEquals("[0.25, 0.375, 0.5, 0.625]", Arrays.toString(
                fill.generateValues(new Object[] { 0.25, 0.375 }, new FillSource[] { time, time }, 4, false, false,
                        false, false)));
        FillSource copy = new FillSource(2, null, true);
        assertEquals("[1.0, 3.0, 1.0, 3.0]", Arrays.toString(
                fill.generateValues(new Object[] { 1.0, 3.0 }, new FillSource[] { copy, copy }, 4, false, false,
                        false, false)));
        assertEquals("[1.0, 2.0, 4.0, 1.0, 2.0, 4.0]", Arrays.toString(
                fill.generateValues(new Object[] { 1.0, 2.0, 4.0 }, new FillSource[] { copy, copy, copy }, 6, false,
                        false, false, false)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void fewerRowsThanValuesIsRefused() {
        // Two source values need at least two rows.
        generate(1, false, 1.0, 2.0);
    }
}
