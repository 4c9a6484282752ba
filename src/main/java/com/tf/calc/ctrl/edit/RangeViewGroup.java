package com.tf.calc.ctrl.edit;

/**
 * A {@link RangeView} that is composed of one or more child {@link RangeView} objects.
 */
public interface RangeViewGroup extends RangeView {
    /**
     * Gets child range view objects that is associated with this object.
     */
    public RangeView[] getChildren();
}
