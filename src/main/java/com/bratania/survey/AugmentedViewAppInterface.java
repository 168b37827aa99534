package com.bratania.survey;

import android.view.View;

import com.bratania.cube.v6.R;
import com.bratania.stxarkit.ArTargetManager;

import db.AugmentedView;

/**
 * The augmented-reality view of the survey screen (layout id augmented_view) and the targets it
 * shows: while AR is active the view is shown and redrawn on sensor changes, otherwise it is
 * hidden and its targets are stopped.
 */
public final class AugmentedViewAppInterface implements AugmentedViewApp {

    private final MainSurveyActivity mActivity;
    private final ArTargetManager mTargetManager = new ArTargetManager();

    /** True while the AR view is shown. */
    public volatile boolean mARActive = false;
    /** The AR view, null when the layout has none. */
    public AugmentedView mAugmentedView;

    public AugmentedViewAppInterface(MainSurveyActivity activity) {
        mActivity = activity;
    }

    /** Finds the AR view in the screen's layout and attaches to it; it starts hidden. */
    public void init() {
        final View v = mActivity.findViewById(R.id.augmented_view);
        mAugmentedView = v instanceof AugmentedView ? (AugmentedView) v : null;
        if (mAugmentedView != null) {
            mAugmentedView.setAppInterface(this);
        }
        setActive(false);
    }

    /** Shows (true) or hides (false) the AR view. */
    public void setActive(boolean active) {
        mARActive = active && mAugmentedView != null;
        if (!mARActive) {
            mTargetManager.stop();
        }
        if (mAugmentedView != null) {
            mAugmentedView.setVisibility(mARActive ? View.VISIBLE : View.GONE);
            if (mARActive) {
                mAugmentedView.postInvalidate();
            }
        }
    }

    @Override
    public ArTargetManager getTargetManager() {
        return mTargetManager;
    }
}
