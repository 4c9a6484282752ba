/*
 * Groups auto-fill source values into blocks and steps them together to produce later runs of the
 * fill. The constructor fixes one FillSource per value, deriving it from the value's class when
 * none is given. analyze then cuts the values into blocks by those sources, and it must run before
 * getValues, advance or getSubSequence, which all read the blocks it builds. Each advance changes
 * every block in place, so the sequence holds only its latest run and successor returns the same
 * object, not a copy.
 */
package com.tf.calc.ctrl.edit;

import com.tf.calc.doc.CellValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The sequence of the source values of an auto-fill, cut into {@link Block}s: one block per run
 * of neighbouring values of one type. Each call of {@link #advance()} turns every block into its
 * next run, so {@link #getValues()} reads the source values first and the following runs after.
 * <p>
 * Example: 1, 3 reads 1, 3, then 5, 7, then 9, 11.
 */
public class FillSequence {
    /**
     * analyze reads sources[i] for every index of this array, so a sources array passed in must be
     * at least this long.
     */
    private final Object[] values;
    private final FillSource[] sources;
    private final AutoFill fill;
    private final boolean trend;
    private final boolean descending;

    /** The blocks built by analyze, in the order of the values. */
    private Block[] blocks = new Block[0];

    /**
     * @param values the source values; null stands for an empty cell
     * @param sources the fill pattern of each value, or null to derive them from the values
     * @param fill the auto-fill, which holds the lists and the linear fit
     * @param trend true to fill numbers along their trend (TrendBlock, GrowthBlock)
     * @param descending true to step the series downward
     */
    public FillSequence(Object[] values, FillSource[] sources, AutoFill fill, boolean trend,
            boolean descending) {
        this.values = values;
        this.fill = fill;
        this.trend = trend;
        this.descending = descending;
        this.sources = (sources != null) ? sources : deriveSources(values, fill);
    }

    /**
     * Derives the fill pattern of every value from the value itself.
     *
     * @see #FillSequence(Object[], FillSource[], AutoFill, boolean, boolean)
     */
    public FillSequence(Object[] values, AutoFill fill, boolean trend, boolean descending) {
        this(values, null, fill, trend, descending);
    }

    /**
     * Builds the blocks: one per run of neighbours of one type (for lists also of one list, for
     * pattern text also of one prefix and suffix). With trend on, numbers of one type parted only
     * by blanks make one TrendBlock from the first to the last number, and a run of numbers with
     * uneven differences makes a GrowthBlock unless it is copy-only.
     */
    public void analyze() {
        List<Block> list = new ArrayList<Block>();
        int i = 0;
        while (i < values.length) {
            FillSource source = sources[i];
            int type = source.getType();
            int end = i + 1; // exclusive
            Block block;

            // With trend on, a number starts a stretch that reaches over blanks to the last number
            // of the same type; for example, types 2, 9, 2, 9, 4 give a stretch over indexes 0 to
            // 2, and the trailing blank and the text start later blocks.
            if (trend && (type == 2 || type == 3)) {
                int last = lastOfStretch(i, type);
                end = last + 1;
                if (hasBlank(i, last)) {
                    // The blanks inside the stretch go in as nulls, through the constructor.
                    Double[] originals = new Double[end - i];
                    for (int k = i; k < end; k++) {
                        originals[k - i] = (sources[k].getType() == 9) ? null : (Double) values[k];
                    }
                    // The TrendBlock gets its values through the constructor, so it skips the
                    // addValue loop below, and i jumps past the whole stretch.
                    list.add(new TrendBlock(source, fill, originals, descending));
                    i = end;
                    continue;
                }
                // A lone number or any two numbers count as even and become a NumberBlock; 1, 2, 4
                // have differences 1 and 2 and become a GrowthBlock unless the source is
                // copy-only.
                if (source.isCopyOnly() || isEven(i, end)) {
                    block = new NumberBlock(source, descending);
                } else {
                    block = new GrowthBlock(source, fill, descending);
                }
            } else {
                // Without trend, numbers group like the other types: only adjacent values that
                // sameRun accepts join, and any change of type ends the run.
                while (end < values.length && sameRun(source, sources[end])) {
                    end++;
                }
                block = newBlock(source);
            }

            for (int k = i; k < end; k++) {
                block.addValue(values[k]);
            }
            list.add(block);
            i = end;
        }
        // This replaces any earlier blocks, so calling analyze again restarts the sequence from
        // the source values.
        blocks = list.toArray(new Block[list.size()]);
    }

    /**
     * @return the values of the blocks in order, as many as the source values.
     */
    public Object[] getValues() {
        // Before analyze the block array is empty and every entry stays null; entries beyond the
        // source length are dropped by the n bound.
        Object[] result = new Object[values.length];
        int n = 0;
        for (int b = 0; b < blocks.length; b++) {
            int count = blocks[b].getCount();
            for (int k = 0; k < count && n < result.length; k++) {
                result[n++] = blocks[b].getValue(k);
            }
        }
        return result;
    }

    /**
     * Fills every block with its next run, in place.
     *
     * @return this sequence
     */
    public FillSequence advance() {
        // Each block keeps its own step, so blocks of different types advance independently but
        // within the same call.
        for (int b = 0; b < blocks.length; b++) {
            blocks[b].fill();
        }
        return this;
    }

    /**
     * The blocks fill in place and keep their step and pass count, so the sequence of the next
     * run is this one advanced.
     *
     * @return this sequence, advanced
     */
    public FillSequence successor() {
        return advance();
    }

    /**
     * @return the i-th block built by analyze.
     */
    public Block getSubSequence(int i) {
        // Before analyze the array is empty, so any index throws ArrayIndexOutOfBoundsException.
        return blocks[i];
    }

    /**
     * Derives the fill pattern of each value: null 9, Boolean 5, CellValue 6, Double 2, a list
     * item 1, pattern text 8, other text 4. A list item takes the list of the item before it when
     * that list holds it too, so a run stays in one list.
     */
    private static FillSource[] deriveSources(Object[] values, AutoFill fill) {
        FillSource[] result = new FillSource[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            int type;
            Object data = null;
            if (value == null) {
                type = 9;
            } else if (value instanceof Boolean) {
                type = 5;
            } else if (value instanceof CellValue) {
                type = 6;
            } else if (value instanceof Double) {
                type = 2;
            } else if (value instanceof String) {
                String s = (String) value;
                // Text can be a list item only when fill is given; indexOfSeries decides whether
                // the text belongs to any list at all.
                int index = (fill != null) ? fill.indexOfSeries(s) : -1;
                // The check ignores case by upper-casing both sides, so in the run Mon, TUE the
                // second item keeps Mon's list when that list also holds Tue.
                if (index >= 0 && i > 0 && result[i - 1].getType() == 1) {
                    Object[] before = (Object[]) result[i - 1].getData();
                    for (String item : (String[]) before[1]) {
                        if (item != null && item.toUpperCase().compareTo(s.toUpperCase()) == 0) {
                            index = ((Integer) before[0]).intValue();
                        }
                    }
                }
                if (index >= 0) {
                    type = 1;
                    data = new Object[] { new Integer(index), fill.getSeriesCache()[index] };
                } else {
                    // Text that is in no list becomes pattern text when parsePattern finds a
                    // pattern, and plain text otherwise.
                    data = PatternTextBlock.parsePattern(s);
                    type = (data != null) ? 8 : 4;
                }
            } else {
                throw new IllegalArgumentException("cannot fill a value of "
                        + value.getClass().getName());
            }
            // Derived sources are never copy-only, and types 3 and 7 never come from here.
            result[i] = new FillSource(type, data, false);
        }
        return result;
    }

    /**
     * @return the index of the last number of the given type in the stretch starting at from,
     *         where numbers of that type are parted only by blanks.
     */
    private int lastOfStretch(int from, int type) {
        int last = from;
        for (int k = from + 1; k < values.length; k++) {
            int t = sources[k].getType();
            if (t == type) {
                last = k;
            } else if (t != 9) {
                break;
            }
        }
        return last;
    }

    /**
     * @return true when a blank lies between from and last.
     */
    private boolean hasBlank(int from, int last) {
        for (int k = from; k <= last; k++) {
            if (sources[k].getType() == 9) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when the neighbour differences of values[from..end) are all equal, compared
     *         exactly as NumberBlock does.
     */
    private boolean isEven(int from, int end) {
        // Differences are compared exactly, so 0.1, 0.2, 0.3 give 0.1 and 0.09999999999999998 and
        // count as uneven.
        double first = 0;
        for (int k = from; k + 1 < end; k++) {
            double diff = ((Double) values[k + 1]).doubleValue() - ((Double) values[k]).doubleValue();
            if (k == from) {
                first = diff;
            } else if (diff != first) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when b continues the run begun by a: the same type, for lists the same list,
     *         for pattern text the same prefix and suffix.
     */
    private static boolean sameRun(FillSource a, FillSource b) {
        if (a.getType() != b.getType()) {
            return false;
        }
        // List items join a run only when both carry the same list index.
        if (a.getType() == 1) {
            Object[] da = (Object[]) a.getData();
            Object[] db = (Object[]) b.getData();
            return da[0].equals(db[0]);
        }
        // Pattern text joins a run only when the first two parsed entries of both values are
        // equal.
        if (a.getType() == 8) {
            Object[] da = (Object[]) a.getData();
            Object[] db = (Object[]) b.getData();
            return da[0].equals(db[0]) && da[1].equals(db[1]);
        }
        // Other types join on type alone, so neighbouring blanks or booleans form one block.
        return true;
    }

    /**
     * @return a new, empty block for a run beginning with the given source.
     */
    private Block newBlock(FillSource source) {
        // Types 2 and 3 share NumberBlock here; analyze calls this for numbers only when trend is
        // off.
        switch (source.getType()) {
            case 1:
                return new ListBlock(source, descending);
            case 2:
            case 3:
                return new NumberBlock(source, descending);
            case 4:
                return new TextBlock(source);
            case 5:
                return new BooleanBlock(source);
            case 6:
                return new CellBlock(source);
            case 7:
                return new TimeBlock(source, descending);
            case 8:
                return new PatternTextBlock(source, fill, descending);
            case 9:
                return new SpaceBlock(source);
            default:
                throw new IllegalArgumentException("unknown fill source type " + source.getType());
        }
    }
}
