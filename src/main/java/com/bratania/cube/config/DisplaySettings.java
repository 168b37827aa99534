package com.bratania.cube.config;

import android.graphics.Color;

/**
 * The display options of the survey and CAD views, edited on the display settings screen and
 * kept by ConfigManager.
 */
public class DisplaySettings {
	/** How point labels are shown; -1 hides them. */
	public int mPtDisplayLabelType = 0;
	public boolean mShowDHInsteadOfH = false;
	public double mRefAbsHeightForDH = 0.0;
	public int mDrawPanelBkgndColor = Color.WHITE;
	public boolean mForceShowBkgndMapsInGrayscale = false;
	public PointFilterType mPtFilterType = PointFilterType.NoFiltering;
	/** The name or code the points are filtered by. */
	public String mstrCode = "";
	/** How many of the last points are shown. */
	public int mnLastPtCount = 0;
	public boolean mShowPgonInfos = false;
	public boolean mShowPlineEdgeLengths = false;
	public boolean mHighlightEntityVertices = false;
	public boolean mHollowPtTextBackground = false;
	public boolean mShowHOnlyForElevationPoints = false;
	public boolean mEnableBkgndMapsContinuousZooming = false;
	/** 0 zooms to the target point during stakeout, -1 does not. */
	public int mAutoZoomInStakeout = 0;
	public double mFontSzFor3DView_meters = 2.0;
}
