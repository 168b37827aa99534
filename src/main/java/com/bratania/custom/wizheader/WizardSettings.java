package com.bratania.custom.wizheader;

import java.util.ArrayList;

/**
 * The steps of a wizard header and the id of the active one.
 */
public class WizardSettings {
    public final ArrayList<WizardStep> mSteps = new ArrayList<WizardStep>();
    public int mActiveStepID = -1;

    public void addStep(WizardStep step) {
        mSteps.add(step);
    }

    public boolean isValidStepIndex(int index) {
        return index >= 0 && index < mSteps.size();
    }

    public WizardStep getStep(int index) {
        return isValidStepIndex(index) ? mSteps.get(index) : null;
    }

    /**
     * -1 when no step has the id.
     */
    public int indexOfStep(int uniqueStepID) {
        for (int i = 0; i < mSteps.size(); i++)
            if (mSteps.get(i).uniqueStepID == uniqueStepID)
                return i;
        return -1;
    }
}
