package com.bratania.CAD;

import android.content.DialogInterface;

import com.bratania.base.ActiveProjectDataSource;
import com.bratania.cubeminicad.CadShape;

/**
 * OK on "discard the incomplete entity?": the entity is deleted, nothing is pending any more,
 * and the tool switch that asked (if any) goes on without asking again.
 */
public class DiscardOpenEntityListener implements DialogInterface.OnClickListener {

	private final ActivityNewCAD mActivity;
	private final CadShape mEntity;
	private final PendingAcquisition mPending;

	public DiscardOpenEntityListener(final ActivityNewCAD activity, final CadShape entity, final PendingAcquisition pending) {
		mActivity = activity;
		mEntity = entity;
		mPending = pending;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final ActiveProjectDataSource ds = mActivity.getActiveProjectDataSource();
		if (ds != null) {
			ds.setPendingEntityCreation(null);
		}
		if (mEntity != null) {
			mEntity.delete();
		}
		if (mPending != null) {
			mActivity.startAcquisition(mPending.toolButton, true);
		}
	}
}
