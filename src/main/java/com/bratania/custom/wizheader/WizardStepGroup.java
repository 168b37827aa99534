package com.bratania.custom.wizheader;

/**
 * A wizard step seen as the ordered group of its sub steps, which the wizards rebuild as the user
 * chooses a path.
 */
public interface WizardStepGroup {

	/** The first sub step, null without sub steps. */
	WizardSubStep getFirstSubStep();

	void removeSubStep(WizardSubStep subStep);

	/** Puts subStep right after the sub step after (at the end when after is not in the group). */
	void addSubStepAfter(WizardSubStep after, WizardSubStep subStep);
}
