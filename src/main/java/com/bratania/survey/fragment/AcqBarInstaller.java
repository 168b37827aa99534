package com.bratania.survey.fragment;

import androidx.fragment.app.FragmentManager;

import com.bratania.base.BaseBarFragment;
import com.bratania.cube.v6.R;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.StakeoutPanel;
import com.bratania.survey.SurveyPanel;
import com.bratania.survey.WorkMode;
import com.bratania.survey.XSectionAcquirePanel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Puts the acquisition bar panel of the current work mode into the survey screen: the point
 * name panel in survey mode, the section panel in cross-section acquisition, the stakeout panel
 * in the stakeout modes. One panel is made per mode and kept.
 */
public final class AcqBarInstaller {

    private final MainSurveyActivity mActivity;
    private final Map<WorkMode, BaseBarFragment> mPanels = new EnumMap<>(WorkMode.class);
    private WorkMode mMode = WorkMode.WORK_MODE_NULL;

    public AcqBarInstaller(MainSurveyActivity activity) {
        mActivity = activity;
    }

    /** The panel of the mode, made on first use; null for modes without a panel. */
    public synchronized BaseBarFragment getPanel(WorkMode mode) {
        if (mode == null) {
            return null;
        }
        BaseBarFragment panel = mPanels.get(mode);
        if (panel == null) {
            if (mode == WorkMode.WORK_MODE_SURVEY || mode == WorkMode.WORK_MODE_SCANSURVEY) {
                panel = new SurveyPanel();
            } else if (mode == WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS) {
                panel = new XSectionAcquirePanel();
            } else if (mode.isStakeoutMode() || mode == WorkMode.WORK_MODE_TRIANGLE) {
                panel = new StakeoutPanel();
            } else {
                return null;
            }
            mPanels.put(mode, panel);
        }
        return panel;
    }

    /** Shows the panel of mode in the acquisition bar. */
    public void install(WorkMode mode) {
        final WorkMode target = mode == null ? WorkMode.WORK_MODE_NULL : mode;
        final BaseBarFragment panel = getPanel(target);
        if (panel == null || mActivity == null || mActivity.isFinishing()) {
            mMode = target;
            return;
        }
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        if (mActivity.findViewById(R.id.acqbar_container) == null || fm.isStateSaved()) {
            return;
        }
        mMode = target;
        fm.beginTransaction().replace(R.id.acqbar_container, panel).commitAllowingStateLoss();
    }

    /** Switches the bar to the panel of mode when the mode changed. */
    public void setMode(WorkMode mode) {
        if (mode != mMode) {
            install(mode);
        }
    }

    /** Same as {@link #setMode(WorkMode)}. */
    public void updateForWorkMode(WorkMode mode) {
        setMode(mode);
    }

    public WorkMode getMode() {
        return mMode;
    }
}
