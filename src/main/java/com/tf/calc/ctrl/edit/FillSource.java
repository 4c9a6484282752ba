/*
 * Immutable value describing one source cell of an auto-fill. FillSequence derives these from the
 * values or takes them from its caller, then reads the type to group cells and pick a block, and
 * the data to build list and pattern blocks.
 */
package com.tf.calc.ctrl.edit;

/**
 * The fill pattern of one source cell of an auto-fill: the kind of value the cell holds, the data
 * that kind needs to continue the series, and whether the value is only copied.
 * <p>
 * Types, as {@link Block#toString()} names them:
 * <ul>
 * <li>1 PREDEFINED: an item of a list; the data is <code>new Object[] {Integer listIndex,
 * String[] items}</code>, as {@link ListBlock} reads it.</li>
 * <li>2 NUMBER.</li>
 * <li>3 NORMAL-NUMBER.</li>
 * <li>4 NORMAL: plain text.</li>
 * <li>5 LOGICAL.</li>
 * <li>6 FORMULA.</li>
 * <li>7 time: a fraction of a day.</li>
 * <li>8 pattern text; the data is the array built by
 * {@link PatternTextBlock#parsePattern(String)}.</li>
 * <li>9 SPACE: an empty cell.</li>
 * </ul>
 */
public class FillSource {
    private final int type;
    private final Object data;
    /**
     * FillSequence.analyze reads this: under trend, a copy-only run of numbers stays a NumberBlock
     * even when its differences are uneven.
     */
    private final boolean copyOnly;

    /**
     * @param type the type code, 1 to 9
     * @param data the data the type needs (types 1 and 8), else usually null
     * @param copyOnly true when the value is copied rather than stepped
     */
    public FillSource(int type, Object data, boolean copyOnly) {
        this.type = type;
        this.data = data;
        this.copyOnly = copyOnly;
    }

    /**
     * @return the type code, 1 to 9.
     */
    public int getType() {
        return type;
    }

    /**
     * @return the data of the type: the list for type 1, the parsed pattern for type 8.
     */
    public Object getData() {
        return data;
    }

    /**
     * @return true when the value is only copied, not stepped.
     */
    public boolean isCopyOnly() {
        return copyOnly;
    }
}
