/*
 * Maps each added string to its position in a list taken from the source data, matching
 * case-insensitively, and on fill walks that list cyclically. fill derives one fixed forward
 * distance between consecutive entries and caches it in step. It then replaces every index by
 * advancing from the last one, so repeated fills continue the cycle. Copy-only sources and uneven
 * distances leave the indices unchanged.
 */
package com.tf.calc.ctrl.edit;

/**
 * this block fills the contents as the array's order
 * when the data-autofill operation for Month, Day,
 * EnglishMonth, EngDay.
 */
public final class ListBlock extends Block {
    private int listIndex = -1;
    private String[] items = null;
    private int[] indices = null;
    private int step = -1;

    ListBlock(FillSource source, boolean descending) {
        super(source, descending);

        // The source data must be an Object array whose first element is an Integer list index and
        // whose second is the String array of items.
        Object[] data = (Object[]) getSource().getData();
        listIndex = ((Integer) (data[0])).intValue();
        items = (String[]) data[1];
    }

    /**
     * put the sequence block.
     * @param source
     */
    ListBlock(FillSource source) {
        super(source);

        Object[] data = (Object[]) getSource().getData();
        listIndex = ((Integer) data[0]).intValue();
        items = (String[]) data[1];
    }

    /**
     * @return the list index.
     */
    final int getListIndex() {
        return listIndex;
    }

    final void addValue(Object obj) {
        String newData = ((String) obj).toUpperCase();
        // Stays -1 when no item matches, and that -1 is stored as the index for this entry.
        int dataIndex = -1;

        for (int i = 0; i < items.length; i++) {
            String existData = items[i];
            if (existData.toUpperCase().compareTo(newData) == 0) {
                dataIndex = i;
                break;
            }
        }

        if (indices == null) {
            indices = new int[1];
            indices[0] = dataIndex;
        } else {
            int[] newIndices = new int[indices.length + 1];
            System.arraycopy(indices, 0, newIndices, 0, indices.length);
            newIndices[indices.length] = dataIndex;
            indices = newIndices;
        }
    }

    final Object getValue(int nth) {
        if (nth < 0 || indices.length <= nth)
            return null;
        else
            return items[indices[nth]];
    }

    final int getCount() {
        if (indices == null) return -1;
        return indices.length;
    }

    final Block fill() {
        if (source.isCopyOnly()) return unfilled();
        // A step of -1 means either not yet computed or inconsistent; an inconsistent series is
        // recomputed and rejected again on each call.
        if (step == -1) step = computeStep(); // first-trail
        if (step == -1) {
            return unfilled(); // err.
        }

        indices = rotateIndices(step);

        return this;
    }

    private int[] rotateIndices(int step) {
        int last = indices[indices.length - 1];
        for (int i = 0; i < indices.length; i++) {
            last = advanceIndex(last, step);
            indices[i] = last;
        }
        return indices;
    }

    private int advanceIndex(int last, int step) {
        // Only a single entry gets step 0, and here it advances by one; repeated equal entries
        // keep step 0 and stay where they are.
        if (step == 0 && indices.length == 1) {
            step = 1;
        }

        for (int i = 0; i < step; i++) {
            if (descending) {
                if (last == 0) {
                    last = items.length - 1;
                } else {
                    last--;
                }
            } else {
                if (last == items.length - 1) {
                    last = 0;
                } else {
                    last++;
                }
            }
        }
        return last;
    }

    /**
     * @return -1 if error.
     */
    private int computeStep() {
        // With 12 items and indices 10, 11, 0, both distances are 1, so step is 1; an ascending
        // fill then gives 1, 2, 3, and a descending fill gives 11, 10, 9.
        int lastInterval = -1, interval = -1;

        if (indices.length == 1) {
            return 0;
        }

        for (int i = 0; i < indices.length; i++) {
            if (i + 1 < indices.length) {
                interval = stepsBetween(indices[i], indices[i + 1]);
            }
            if (i != 0 && lastInterval != interval) {
                return -1; // error
            }
            lastInterval = interval;
        }

        return interval;
    }

    /**
     * Counts forward moves with wrap-around, so the distance is measured forward even for a
     * descending fill; stepsBetween(11, 0) with 12 items is 1.
     */
    private int stepsBetween(int begin, int end) {
        int result = 0;
        while (begin != end) {
            if (begin == items.length - 1) {
                begin = 0;
            } else {
                begin++;
            }
            result++;
        }
        return result;
    }

    final Block unfilled() {
        return this;
    }

    public String toString() {
        String str = super.toString();
        str += "LISTINDEX : " + listIndex + "\n";
        for (int i = 0; indices != null && i < indices.length; i++) {
            str += items[indices[i]] + "\n";
        }
        return str;
    }
}
