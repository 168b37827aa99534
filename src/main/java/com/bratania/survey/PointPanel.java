package com.bratania.survey;

/**
 * A bar panel that shows the stakeout point.
 */
public interface PointPanel {

    /** Shows the current stakeout point again. */
    void refresh();
}
