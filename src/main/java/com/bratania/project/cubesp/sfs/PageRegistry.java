package com.bratania.project.cubesp.sfs;

import android.content.Context;

import com.bratania.cube.v6.R;
import com.bratania.custom.wizheader.CustomWizardHeader;
import com.bratania.custom.wizheader.WizardSettings;
import com.bratania.custom.wizheader.WizardStep;
import com.bratania.custom.wizheader.WizardSubStep;

/**
 * The pages of the screw-pile wizard and its header: the six steps (login, import, prepare, screw,
 * report, finalize) shown as arrows, and the sub steps of the active one. A step's id is its index
 * in the header, and each page's number is also its position in the main screen's pager.
 */
public final class PageRegistry {

	public enum Page {
		FR_LOGIN(0, 0),
		FR_IMPORT(1, 1),
		FR_PREPARE(2, 2),
		FR_SCREW(3, 3),
		FR_REPORT(4, 4),
		FR_FINALIZE(5, 5),

		FR_IMPORT_PRJACTION(10, 1),
		FR_IMPORT_NEWPRJACTION(11, 1),
		FR_IMPORT_CREATEPRJ(12, 1),
		FR_IMPORT_OPENPRJ(13, 1),
		FR_IMPORT_OPENREPORT(14, 1),
		FR_IMPORT_SELECT(15, 1),
		FR_IMPORT_PREVIEW(16, 1),

		FR_PREPARE_INTRO_PROLOGUE(20, 2),
		FR_PREPARE_METHOD(21, 2),
		FR_PREPARE_EPILOGUE_PRE(22, 2),
		FR_PREPARE_EPILOGUE_POST(23, 2),

		FR_PREPARE_3POINTS_PICK_TRANSPT(30, 2),
		FR_PREPARE_3POINTS_PICK_TRANSPT_SURVEY(31, 2),
		FR_PREPARE_3POINTS_PICK_ROTPT(32, 2),
		FR_PREPARE_3POINTS_PICK_ROTPT_SURVEY(33, 2),
		FR_PREPARE_3POINTS_PICK_SCALEPT(34, 2),
		FR_PREPARE_3POINTS_PICK_SCALEPT_SURVEY(35, 2),
		FR_PREPARE_3POINTS_GEOREF(36, 2),

		FR_PREPARE_1LINE_PICK_SEGMENT(40, 2),
		FR_PREPARE_1LINE_PICK_SEGMENT_PTA(41, 2),
		FR_PREPARE_1LINE_PICK_SEGMENT_PTA_SURVEY(42, 2),
		FR_PREPARE_1LINE_PICK_SEGMENT_PTB(43, 2),
		FR_PREPARE_1LINE_PICK_SEGMENT_PTB_SURVEY(44, 2),
		FR_PREPARE_1LINE_PICK_SCALEPT(45, 2),
		FR_PREPARE_1LINE_PICK_SCALEPT_SURVEY(46, 2),
		FR_PREPARE_1LINE_GEOREF(47, 2),

		FR_PREPARE_2LINE_PICK_SEGMENT1(50, 2),
		FR_PREPARE_2LINE_PICK_SEGMENT1_PTA(51, 2),
		FR_PREPARE_2LINE_PICK_SEGMENT1_PTA_SURVEY(52, 2),
		FR_PREPARE_2LINE_PICK_SEGMENT1_PTB(53, 2),
		FR_PREPARE_2LINE_PICK_SEGMENT1_PTB_SURVEY(54, 2),
		FR_PREPARE_2LINE_PICK_SEGMENT2(55, 2),
		FR_PREPARE_2LINE_PICK_SEGMENT2_PTA(56, 2),
		FR_PREPARE_2LINE_PICK_SEGMENT2_PTA_SURVEY(57, 2),
		FR_PREPARE_2LINE_PICK_SEGMENT2_PTB(58, 2),
		FR_PREPARE_2LINE_PICK_SEGMENT2_PTB_SURVEY(59, 2),
		FR_PREPARE_2LINE_GEOREF(60, 2);

		private final int value;
		private final int step;

		Page(int value, int step) {
			this.value = value;
			this.step = step;
		}

		public int asInt() {
			return value;
		}

		/** The header step the page belongs to. */
		public int getStep() {
			return step;
		}

		/** The page of that number, null when none has it. */
		public static Page fromInt(int value) {
			for (Page p : values())
				if (p.value == value)
					return p;
			return null;
		}
	}

	/** Names of the steps, in their order. */
	private static final int[] STEP_NAMES = { R.string.cubesp_sfs_stepname_login, R.string.cubesp_sfs_stepname_import,
			R.string.cubesp_sfs_stepname_prepare, R.string.cubesp_sfs_stepname_screw, R.string.cubesp_sfs_stepname_report,
			R.string.cubesp_sfs_stepname_finalize };

	/** The single sub step each step starts with: its page and description. */
	private static final Page[] FIRST_PAGES = { Page.FR_LOGIN, Page.FR_IMPORT_PRJACTION, Page.FR_PREPARE_METHOD, Page.FR_SCREW,
			Page.FR_REPORT, Page.FR_FINALIZE };
	private static final int[] FIRST_DESCRIPTIONS = { R.string.cubesp_sfs_stepdescr_login, R.string.cubesp_sfs_stepdescr_import,
			R.string.cubesp_sfs_stepdescr_prepare, R.string.cubesp_sfs_stepdescr_weld, R.string.cubesp_sfs_stepdescr_report,
			R.string.cubesp_sfs_stepdescr_finalize };

	private PageRegistry() {
	}

	/** Puts the six steps into the header, each with its first sub step, and selects active. */
	public static void initHeader(Context context, CustomWizardHeader header, Page active) {
		WizardSettings settings = header.getSettings();
		settings.mSteps.clear();
		for (int i = 0; i < STEP_NAMES.length; i++) {
			settings.addStep(new WizardStep(i, context.getString(STEP_NAMES[i])));
			resetStep(header, i);
		}
		selectStep(header, active.asInt());
	}

	/** Gives every step back its first sub step only. */
	public static void resetSubSteps(CustomWizardHeader header) {
		for (int i = 0; i < header.getSettings().mSteps.size(); i++)
			resetStep(header, i);
		header.invalidate();
	}

	/** Gives the prepare step back its first sub step only and returns it. */
	public static WizardStep resetPrepareSubSteps(CustomWizardHeader header) {
		WizardStep step = resetStep(header, Page.FR_PREPARE.asInt());
		header.invalidate();
		return step;
	}

	/**
	 * Makes the step of the page the active one, and the page's sub step, when the step has one,
	 * the active sub step. Returns the page.
	 */
	public static Page selectStep(CustomWizardHeader header, int pageId) {
		Page page = Page.fromInt(pageId);
		if (page == null || header == null)
			return page;
		WizardSettings settings = header.getSettings();
		settings.mActiveStepID = page.getStep();
		WizardStep step = settings.getStep(page.getStep());
		if (step != null && step.indexOfSubStep(pageId) >= 0)
			step.mActiveSubStepID = pageId;
		header.invalidate();
		return page;
	}

	private static WizardStep resetStep(CustomWizardHeader header, int index) {
		WizardStep step = header.getSettings().getStep(index);
		if (step == null)
			return null;
		step.mSubSteps.clear();
		WizardSubStep first = new WizardSubStep(header.getContext(), FIRST_PAGES[index].asInt());
		first.setDescription(FIRST_DESCRIPTIONS[index]);
		step.mSubSteps.add(first);
		step.reset();
		return step;
	}
}
