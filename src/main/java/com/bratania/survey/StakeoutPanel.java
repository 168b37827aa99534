package com.bratania.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.base.BaseBarFragment;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutPoint;

/**
 * Bar panel of the stakeout modes: the name of the point being staked out.
 */
public class StakeoutPanel extends BaseBarFragment implements PointPanel {

    private TextView mTargetText;
    private boolean mForceDetachChild = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTargetText = new TextView(inflater.getContext());
        refresh();
        return mTargetText;
    }

    /** Refresh of the stakeout indicators (same as {@link #refresh()}). */
    public void y() {
        refresh();
    }

    /** With true, the next {@link #o()} drops and rebuilds the panel's content. */
    public void u(boolean forceDetachChild) {
        mForceDetachChild = forceDetachChild;
    }

    /** The panel's own refresh step: rebuilds the content when asked to, then refreshes. */
    public void o() {
        if (mForceDetachChild && mTargetText != null) {
            mTargetText.setText("");
            mForceDetachChild = false;
        }
        refresh();
    }

    @Override
    public void refresh() {
        if (mTargetText == null) {
            return;
        }
        final StakeoutPoint pt = StakeoutManager.getInstance().getStakeoutPoint();
        mTargetText.setText(pt != null ? pt.getName() : "");
    }
}
