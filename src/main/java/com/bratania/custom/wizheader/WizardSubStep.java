package com.bratania.custom.wizheader;

import android.content.Context;

/**
 * One sub step of a wizard step: its id, the name shown in the bottom row and the description
 * shown for it while it is active. With a context, names and descriptions can be set as string
 * resources (0 clears them).
 */
public class WizardSubStep {
    public int mUniqueSubStepID;
    public String mName;
    public String mDescription;
    private final Context mContext;

    public WizardSubStep(int uniqueSubStepID, String name, String description) {
        mUniqueSubStepID = uniqueSubStepID;
        mName = name != null ? name : "";
        mDescription = description != null ? description : "";
        mContext = null;
    }

    public WizardSubStep(Context context, int uniqueSubStepID) {
        mUniqueSubStepID = uniqueSubStepID;
        mName = "";
        mDescription = "";
        mContext = context;
    }

    public void setId(int uniqueSubStepID) {
        mUniqueSubStepID = uniqueSubStepID;
    }

    public void setText(String name) {
        mName = name != null ? name : "";
    }

    public void setTitle(int resId) {
        mName = text(resId);
    }

    public void setNameRes(int resId) {
        setTitle(resId);
    }

    public void setDescription(int resId) {
        mDescription = text(resId);
    }

    public void setDescriptionRes(int resId) {
        setDescription(resId);
    }

    /** The context that resolves the resources, null when there is none. */
    public Context getContext() {
        return mContext;
    }

    private String text(int resId) {
        return resId == 0 || mContext == null ? "" : mContext.getString(resId);
    }
}
