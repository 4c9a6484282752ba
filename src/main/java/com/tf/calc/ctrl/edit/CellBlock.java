/*
 * Stores cell values in the order added and returns them unchanged; filling does not alter them,
 * so the series repeats the original cells.
 */
package com.tf.calc.ctrl.edit;

import com.tf.calc.doc.CellValue;

/**
 * cell block returns the value of cell as the given order.
 */
public class CellBlock extends Block {
    private CellValue[] cells = null;

    CellBlock(FillSource source) {
        super(source);
    }

    final Block fill() {
        return this;
    }

    final Block unfilled() {
        return this;
    }

    /**
     * Stores what clone() returns rather than the caller's object, so later changes made through
     * the passed reference do not reach this block; the array grows by one slot per call.
     */
    final void addValue(Object obj) {
        if (cells == null) {
            cells = new CellValue[1];
            cells[0] = (CellValue) ((CellValue) (obj)).clone();
        } else {
            CellValue[] newCells = new CellValue[cells.length + 1];
            System.arraycopy(cells, 0, newCells, 0, cells.length);
            newCells[cells.length] = (CellValue) ((CellValue) (obj)).clone();
            cells = newCells;
        }
    }

    final Object getValue(int nth) {
        if (cells == null) {
            return null;
        }

        return cells[nth];
    }

    /**
     * Returns -1, not 0, before any cell is added, which callers must tell apart from a real
     * count.
     */
    final int getCount() {
        if (cells == null) return -1;
        return cells.length;
    }
    public String toString(){
        String str =  super.toString();
        for(int i=0;cells != null && i<cells.length;i++){
            str += cells[i] + "\n";
        }
        return str;
    }
}
