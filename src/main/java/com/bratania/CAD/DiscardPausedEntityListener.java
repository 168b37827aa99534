package com.bratania.CAD;

import android.content.DialogInterface;

import com.bratania.base.ActiveProjectDataSource;
import com.bratania.cubeminicad.CadShape;

/** "No" on "continue the paused entity?": the paused entity is deleted and nothing is pending. */
public final class DiscardPausedEntityListener implements DialogInterface.OnClickListener {

	private final ActivityNewCAD mActivity;
	private final CadShape mEntity;

	public DiscardPausedEntityListener(final ActivityNewCAD activity, final CadShape entity) {
		mActivity = activity;
		mEntity = entity;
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
	}
}
