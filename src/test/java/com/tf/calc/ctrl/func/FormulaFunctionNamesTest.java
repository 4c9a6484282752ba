/*
 * Checks that the argument-name table runs parallel to the function-name table, with equal group
 * counts and equal entry counts per group, so one index pair reaches both a function and its
 * argument names.
 */
package com.tf.calc.ctrl.func;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The function name tables.
 */
public class FormulaFunctionNamesTest {
    @Test
    public void argumentNamesRunParallelToFunctionNames() {
        String[][] names = FormulaFunctionNames.functionNames;
        String[][][] args = FormulaFunctionNames.functionArgNames;
        assertEquals(names.length, args.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i].length, args[i].length);
            for (int j = 0; j < names[i].length; j++) {
                // Spot checks through that shared index: TODAY must list no arguments, and DATE
                // must name YEAR first.
                if (names[i][j].equals("TODAY")) {
                    assertEquals(0, args[i][j].length);
                }
                if (names[i][j].equals("DATE")) {
                    assertEquals("YEAR", args[i][j][0]);
                }
            }
        }
    }
}
