package com.bratania.project.data.model;

import com.bratania.project.data.PointList;
import com.bratania.survey.stakeout.StakeoutInfo;

/**
 * A stakeout record with the point that it staked (StakeoutTable.queryStakeouts): an entry of the
 * staked points list.
 */
public class PointStakeout extends PointList.PointEntry {
	/** The stakeout record. */
	public StakeoutInfo pStk;
}
