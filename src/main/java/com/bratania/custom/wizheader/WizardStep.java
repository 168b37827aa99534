package com.bratania.custom.wizheader;

import java.util.ArrayList;

/**
 * One step of a wizard header: its id, name, whether it can be chosen, its sub steps and the
 * active one.
 */
public class WizardStep implements WizardStepGroup {
    public int uniqueStepID;
    public String mName;
    public boolean mEnabled = true;
    public int mActiveSubStepID = -1;
    public final ArrayList<WizardSubStep> mSubSteps = new ArrayList<WizardSubStep>();

    public WizardStep(int uniqueStepID, String name) {
        this.uniqueStepID = uniqueStepID;
        mName = name != null ? name : "";
    }

    public int getSubStepCount() {
        return mSubSteps.size();
    }

    public boolean isValidSubStepIndex(int index) {
        return index >= 0 && index < mSubSteps.size();
    }

    public WizardSubStep getSubStep(int index) {
        return isValidSubStepIndex(index) ? mSubSteps.get(index) : null;
    }

    /**
     * The active sub step, or the first when none is active; null without sub steps.
     */
    public WizardSubStep getSubStep() {
        int i = indexOfSubStep(mActiveSubStepID);
        return getSubStep(i >= 0 ? i : 0);
    }

    /**
     * -1 when no sub step has the id.
     */
    public int indexOfSubStep(int uniqueSubStepID) {
        for (int i = 0; i < mSubSteps.size(); i++)
            if (mSubSteps.get(i).mUniqueSubStepID == uniqueSubStepID)
                return i;
        return -1;
    }

    /**
     * Makes the first sub step the active one.
     */
    public void reset() {
        mActiveSubStepID = mSubSteps.isEmpty() ? -1 : mSubSteps.get(0).mUniqueSubStepID;
    }

	@Override
	public WizardSubStep getFirstSubStep() {
		return getSubStep(0);
	}

	@Override
	public void removeSubStep(WizardSubStep subStep) {
		mSubSteps.remove(subStep);
	}

	@Override
	public void addSubStepAfter(WizardSubStep after, WizardSubStep subStep) {
		int i = mSubSteps.indexOf(after);
		mSubSteps.add(i < 0 ? mSubSteps.size() : i + 1, subStep);
	}
}
