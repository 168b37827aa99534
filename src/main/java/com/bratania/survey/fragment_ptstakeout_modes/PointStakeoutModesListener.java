package com.bratania.survey.fragment_ptstakeout_modes;

import com.bratania.cube.project_db.PointRecord;
import com.bratania.survey.PointStakeoutDisplayMode;

/**
 * Listener of the point stakeout modes fragment: the screen that stakes out the point chosen
 * there.
 */
public interface PointStakeoutModesListener {

    /** The user chose the point to stake out. */
    void onPointChosenForStakeout(PointRecord point);

    /** The user asks to pick the layers a peg point is taken from. */
    void startSelectLayersForPegPoint();

    /** How the stakeout is shown now. */
    PointStakeoutDisplayMode getPointStakeoutDisplayMode();
}
