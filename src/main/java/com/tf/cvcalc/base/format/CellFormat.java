/*
 * Compares formats by pattern text alone, with a matching hashCode, so FormatList.getIndex treats
 * two instances with the same pattern as one format.
 */
package com.tf.cvcalc.base.format;

/**
 * A number format, given by its pattern text such as "General" or "0.00".
 */
public class CellFormat {
    private final String pattern;

    public CellFormat(String pattern) {
        this.pattern = pattern;
    }

    public boolean equals(Object obj) {
        return obj instanceof CellFormat && ((CellFormat) obj).pattern.equals(pattern);
    }

    public int hashCode() {
        return pattern.hashCode();
    }
}
