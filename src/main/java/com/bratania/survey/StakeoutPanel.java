package com.bratania.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.base.BaseBarFragment;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.project.FormatUtils;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutPoint;
import com.bratania.survey.stakeout.StakeoutResult;

/**
 * Bar panel of the stakeout modes: the name of the point being staked out and, in its movement
 * panel, the north and east offsets and the distance to it from the last stakeout result, and its
 * height difference as cut or fill.
 */
public class StakeoutPanel extends BaseBarFragment implements PointPanel {

    private TextView mTargetText;
    private TextView mDeltaNorthText;
    private TextView mDeltaEastText;
    private TextView mDistanceText;
    private TextView mHeightText;
    private boolean mForceDetachChild = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_stakeout_panel, container, false);
        mTargetText = view.findViewById(R.id.tv_stkout_target);
        mDeltaNorthText = view.findViewById(R.id.tv_dn_value);
        mDeltaEastText = view.findViewById(R.id.tv_de_value);
        mDistanceText = view.findViewById(R.id.tv_d2d_value);
        mHeightText = view.findViewById(R.id.tv_dh_value);
        refresh();
        return view;
    }

    /** With true, the next {@link #updateContent()} drops and rebuilds the panel's content. */
    public void setForceDetachChild(boolean forceDetachChild) {
        mForceDetachChild = forceDetachChild;
    }

    /** The panel's own refresh step: rebuilds the content when asked to, then refreshes. */
    public void updateContent() {
        if (mForceDetachChild && mTargetText != null) {
            mTargetText.setText("");
            mDeltaNorthText.setText("");
            mDeltaEastText.setText("");
            mDistanceText.setText("");
            mHeightText.setText("");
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
        final StakeoutResult res = pt != null ? StakeoutManager.getInstance().getLastResult() : null;
        mDeltaNorthText.setText(indication(R.string.stkout_indication_dn, res != null ? res.deltaNorth : Double.NaN));
        mDeltaEastText.setText(indication(R.string.stkout_indication_de, res != null ? res.deltaEast : Double.NaN));
        mDistanceText.setText(indication(R.string.stkout_indication_dist, res != null ? res.distance2D : Double.NaN));
        final double dh = pt != null ? pt.getHeightDifference() : Double.NaN;
        mHeightText.setText(Double.isNaN(dh) ? "---.---" : mTargetText.getContext().getString(dh < 0 ? R.string.string_display_bar_to_cut : R.string.string_display_bar_to_fill) + " " + UnitUtils.formatWithOptions(Math.abs(dh), 3, true));
    }

    /** The label with the length, or with "---.---" before the first result. */
    private String indication(int labelId, double value) {
        return FormatUtils.format(mTargetText.getContext().getString(labelId), Double.isNaN(value) ? "---.---" : UnitUtils.formatWithOptions(value, 3, true));
    }
}
