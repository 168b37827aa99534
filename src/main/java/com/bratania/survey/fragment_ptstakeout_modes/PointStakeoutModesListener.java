package com.bratania.survey.fragment_ptstakeout_modes;

/**
 * Listener of the point stakeout modes fragment.
 */
public interface PointStakeoutModesListener {
}
