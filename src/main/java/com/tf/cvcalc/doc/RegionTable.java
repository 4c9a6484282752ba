/*
 * Answers range queries over a sheet's merges and its data regions, both kept as CellRange
 * references. Each query builds a fresh container of the intersecting ranges. The originals are
 * shared, not copied, so changing a found range changes the table's own.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions of a sheet: its merges and its data regions.
 */
public class RegionTable {
    private final MergeTable merges;
    private final List<CellRange> dataRegions = new ArrayList<CellRange>();

    /**
     * @param merges the sheet's merge table, which this table owns.
     */
    public RegionTable(MergeTable merges) {
        this.merges = merges;
    }

    /**
     * @return a table of the merges that share cells with the range.
     */
    public MergeTable getMerges(CellRange range) {
        // The result is a new MergeTable, so callers can run getMerge and overlapsMerge on just
        // these merges.
        MergeTable found = new MergeTable();
        for (int i = 0; i < merges.size(); i++) {
            if (merges.get(i).intersects(range)) {
                found.addMerge(merges.get(i));
            }
        }
        return found;
    }

    /**
     * @return the data regions that share cells with the range.
     */
    public CellRangeList getDataRegions(CellRange range) {
        CellRangeList found = new CellRangeList();
        for (int i = 0; i < dataRegions.size(); i++) {
            if (dataRegions.get(i).intersects(range)) {
                found.add(dataRegions.get(i));
            }
        }
        return found;
    }

    public void addDataRegion(CellRange range) {
        dataRegions.add(range);
    }
}
