package com.bratania.project.cubesp.sfs;

import android.content.Context;

import com.bratania.cube.v6.R;
import com.bratania.custom.wizheader.CustomWizardHeader;
import com.bratania.custom.wizheader.WizardStep;
import com.bratania.custom.wizheader.WizardSubStep;

/**
 * The steps of the screw screen (screwing, adding, deleting and moving points) as sub steps of the
 * wizard's screw step, in the header that the screw screen shares with the wizard's layout.
 */
public final class ScrewWizard {

	public enum Step {
		FR_SCREW(PageRegistry.Page.FR_SCREW.asInt()),
		FR_SCREW_ADDPT(100),
		FR_SCREW_DELETEPT(101),
		FR_SCREW_MOVESELECTED_GETPOINTS(102),
		FR_SCREW_MOVESELECTED_GETREFERENCEPOINT(103),
		FR_SCREW_MOVESELECTED_PERFORM(104),
		FR_SCREW_MOVEALLUNSCREWED_GETPOINTS(105),
		FR_SCREW_MOVEALLUNSCREWED_GETREFERENCEPOINT(106),
		FR_SCREW_MOVEALLUNSCREWED_PERFORM(107);

		private final int value;

		Step(int value) {
			this.value = value;
		}

		public int asInt() {
			return value;
		}
	}

	private ScrewWizard() {
	}

	/** Puts the wizard's steps into the header with the screw step active, at step. */
	public static void attach(Context context, CustomWizardHeader header, Step step) {
		PageRegistry.initHeader(context, header, PageRegistry.Page.FR_SCREW);
		highlightStep(header, step.asInt());
	}

	/** Makes the sub step of that id the active one of the screw step. */
	public static void highlightStep(CustomWizardHeader header, int stepId) {
		WizardStep step = screwStep(header);
		if (step == null)
			return;
		header.getSettings().mActiveStepID = step.uniqueStepID;
		if (step.indexOfSubStep(stepId) >= 0)
			step.mActiveSubStepID = stepId;
		header.invalidate();
	}

	/** The screw step's sub steps for moving the selected points. */
	public static void showMoveSelectedPoints(CustomWizardHeader header) {
		showMoveChain(header, Step.FR_SCREW_MOVESELECTED_GETPOINTS, Step.FR_SCREW_MOVESELECTED_GETREFERENCEPOINT,
				Step.FR_SCREW_MOVESELECTED_PERFORM, R.string.cubesp_sfs_substepdescr_moveselpts);
	}

	/** The screw step's sub steps for moving all points not screwed yet. */
	public static void showMoveAllPoints(CustomWizardHeader header) {
		showMoveChain(header, Step.FR_SCREW_MOVEALLUNSCREWED_GETPOINTS, Step.FR_SCREW_MOVEALLUNSCREWED_GETREFERENCEPOINT,
				Step.FR_SCREW_MOVEALLUNSCREWED_PERFORM, R.string.cubesp_sfs_substepdescr_moveallpts);
	}

	private static void showMoveChain(CustomWizardHeader header, Step points, Step reference, Step perform, int pointsDescription) {
		WizardStep step = screwStep(header);
		if (step == null)
			return;
		step.mSubSteps.clear();
		step.mSubSteps.add(subStep(header, points, R.string.cubesp_sfs_substepname_movepts, pointsDescription));
		step.mSubSteps.add(subStep(header, reference, R.string.cubesp_sfs_substepname_moverefpt, R.string.cubesp_sfs_substepdescr_moverefpt));
		step.mSubSteps.add(subStep(header, perform, R.string.cubesp_sfs_substepname_moveperform, R.string.cubesp_sfs_substepdescr_moveperform));
		step.reset();
		header.invalidate();
	}

	private static WizardSubStep subStep(CustomWizardHeader header, Step id, int name, int description) {
		WizardSubStep sub = new WizardSubStep(header.getContext(), id.asInt());
		sub.setNameRes(name);
		sub.setDescriptionRes(description);
		return sub;
	}

	private static WizardStep screwStep(CustomWizardHeader header) {
		return header == null ? null : header.getSettings().getStep(Step.FR_SCREW.asInt());
	}
}
