package com.bratania.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratania.base.BaseBarFragment;

/**
 * Bar panel of road cross-section acquisition: name and code of the next section point; it can
 * be expanded (all fields) or collapsed, and a recorded point is confirmed on it.
 */
public class XSectionAcquirePanel extends BaseBarFragment {

    public String mParamPtName = "";
    public String mParamPtCodeID = "";
    public String mParamPtCodeName = "";

    private boolean mExpanded = false;
    private boolean mActive = false;
    private boolean mConfirmed = false;
    private LinearLayout mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new LinearLayout(inflater.getContext());
        mRoot.setOrientation(LinearLayout.VERTICAL);
        refresh();
        return mRoot;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setConfirmed(boolean confirmed) {
        mConfirmed = confirmed;
    }

    public boolean isConfirmed() {
        return mConfirmed;
    }

    /** Takes a confirmed point: the next point starts unconfirmed. */
    public void apply() {
        if (mConfirmed) {
            mConfirmed = false;
            refresh();
        }
    }

    /** The name was empty: the panel opens so that one can be typed. */
    public void onEmptyPointName() {
        mExpanded = true;
        refresh();
    }

    public void refresh() {
        if (mRoot != null) {
            mRoot.requestLayout();
            mRoot.invalidate();
        }
    }

    /** No road section to acquire: the point name and code are cleared. */
    public void clearPoint() {
        mParamPtName = "";
        mParamPtCodeID = "";
        mParamPtCodeName = "";
        refresh();
    }

    /** Same as {@link #refresh()}. */
    public void refreshPanel() {
        refresh();
    }
}
