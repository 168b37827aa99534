package com.bratania.project.cubesp.sfs;

import android.content.Context;

import com.bratania.cube.v6.R;

/**
 * Ends the screw step of the wizard: after the user's yes, the screen saves its report image and
 * closes, and the wizard goes on to the report.
 */
public final class WizardFinalization {

	/** The screen whose step is ended. */
	public interface WizardFinalizeListener {

		ScrewWizard.Step getCurrentStep();

		void setStep(ScrewWizard.Step step);

		/** Saves the report of the step and closes the screen with RESULT_OK. */
		void saveReportImage();
	}

	private WizardFinalization() {
	}

	/** Leaves a pending action of the screen and asks whether to end the step. */
	public static void request(Context context, final WizardFinalizeListener listener) {
		if (listener.getCurrentStep() != ScrewWizard.Step.FR_SCREW)
			listener.setStep(ScrewWizard.Step.FR_SCREW);
		ConfirmDialog question = new ConfirmDialog(context) {
			@Override
			public void onConfirm() {
				listener.saveReportImage();
			}
		};
		question.m_iIcon = R.drawable.icon_confirm;
		question.m_iTitle = R.string.cubesp_sfs_finalize_title;
		question.m_iMessage = R.string.cubesp_sfs_finalize_quest;
		question.m_iBtnCancelText = R.string.button_no;
		question.m_iBtnOKText = R.string.button_yes;
		question.show();
	}
}
