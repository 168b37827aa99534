package com.bratania.project.cubesp.sfs;

import com.bratania.survey.mainsurveyactivityclickers.OtherButtonsClicker;

/**
 * The other buttons of the screw screen.
 */
public class ColorChooserHandler extends OtherButtonsClicker {

	public ColorChooserHandler(CubeSP_SFS_ScrewActivity activity) {
		super(activity);
	}
}
