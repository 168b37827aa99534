package com.bratania.survey.stakeout.road.painters;

import android.graphics.Color;

/**
 * The colours of the lines joining same-name section points, by the profile's colour index.
 */
final class ProfileColors {
	static final int[] colorTable = {
			Color.rgb(255, 128, 0), Color.rgb(0, 160, 0), Color.rgb(200, 0, 0), Color.rgb(0, 120, 255),
			Color.rgb(160, 0, 160), Color.rgb(0, 160, 160), Color.rgb(128, 96, 0), Color.rgb(96, 96, 96)
	};

	private ProfileColors() {
	}
}
