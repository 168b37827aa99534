package com.bratania.custom.wizheader;

/**
 * One sub step of a wizard step: its id, the name shown in the bottom row and the description
 * shown for it while it is active.
 */
public class WizardSubStep {
    public int mUniqueSubStepID;
    public String mName;
    public String mDescription;

    public WizardSubStep(int uniqueSubStepID, String name, String description) {
        mUniqueSubStepID = uniqueSubStepID;
        mName = name != null ? name : "";
        mDescription = description != null ? description : "";
    }
}
