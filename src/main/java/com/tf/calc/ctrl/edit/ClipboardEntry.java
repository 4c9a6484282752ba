/*
 * Holds one clipboard record: an object, the cell range it refers to and a cut flag, all three set
 * once at construction.
 */
package com.tf.calc.ctrl.edit;

import com.tf.cvcalc.doc.CellRange;

public class ClipboardEntry{
    private Object target;
    private CellRange range;
    private boolean cut;

    public ClipboardEntry(Object target, CellRange range, boolean cut){
        this.target = target;
        this.range = range;
        this.cut = cut;
    }

    public Object getTarget(){ return target; }
    public CellRange getRange(){ return range; }
    public boolean isCut(){ return cut; }
}
