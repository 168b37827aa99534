package com.bratania.base.task;

import com.bratania.base.LongOpProgressDialog;

/**
 * Progress reporting of a long task, as the data tables take it (StakeoutTable.queryStakeouts);
 * a LongOpProgressDialog.LongOpCallback is one.
 */
public interface TaskProgress extends LongOpProgressDialog.ProgressHandler {
}
