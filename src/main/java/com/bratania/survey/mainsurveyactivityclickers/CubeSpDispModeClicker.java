package com.bratania.survey.mainsurveyactivityclickers;

import android.view.View;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.survey.MainSurveyActivity;

/**
 * CubeSP stakeout display buttons: the direction button switches the stakeout direction between
 * A-to-B and B-to-A, the point-set button between the point sets 1 and 2; their labels show the
 * choice. The default is A-to-B on set 1.
 */
public class CubeSpDispModeClicker implements View.OnClickListener {

    private static boolean sDirAtoB = true;
    private static int sPointSet = 1;

    private final MainSurveyActivity mActivity;
    private TextView mDirText;
    private TextView mPtSetText;

    public CubeSpDispModeClicker(MainSurveyActivity activity) {
        mActivity = activity;
        attach();
    }

    public static synchronized boolean isDirectionAtoB() {
        return sDirAtoB;
    }

    public static synchronized int getPointSet() {
        return sPointSet;
    }

    /** Looks the labels up again (after the layout changed). */
    public void attach() {
        if (mActivity == null) {
            return;
        }
        mDirText = (TextView) mActivity.findViewById(R.id.tv_cubesp_dir);
        mPtSetText = (TextView) mActivity.findViewById(R.id.tv_cubesp_ptsetswitch);
    }

    /** Goes back to the default choice. */
    public void applyDefaultMode() {
        synchronized (CubeSpDispModeClicker.class) {
            sDirAtoB = true;
            sPointSet = 1;
        }
        refresh();
    }

    /** Shows the choice on the labels. */
    public void refresh() {
        if (mDirText != null) {
            mDirText.setText(isDirectionAtoB() ? "A\u2192B" : "B\u2192A");
        }
        if (mPtSetText != null) {
            mPtSetText.setText(String.valueOf(getPointSet()));
        }
    }

    /** Same as {@link #refresh()}; called on each new position. */
    public void update() {
        refresh();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        synchronized (CubeSpDispModeClicker.class) {
            if (id == R.id.btn_cubesp_dir || id == R.id.tv_cubesp_dir) {
                sDirAtoB = !sDirAtoB;
            } else if (id == R.id.btn_cubesp_ptsetswitch || id == R.id.tv_cubesp_ptsetswitch) {
                sPointSet = sPointSet == 1 ? 2 : 1;
            }
        }
        refresh();
        if (mActivity != null) {
            mActivity.refreshStakeoutView();
        }
    }
}
