package com.bratania.gis.ui;

import android.content.Intent;
import android.widget.Spinner;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubedata.gis.datastruct.LookupList;

/**
 * Back from QueryUserForOneValue with a custom value for a lookup field: it becomes the field's
 * value and is added to (and selected in) the field's spinner.
 */
public class CustomValueResultHandler extends ActivityResultListener {

	protected final EnterGISAttributesActivity mActivity;
	protected final EnterGISAttributesActivity.FeatRef mFeatRef;
	protected final LookupList mLookupItems;
	protected final Spinner mSpinner;

	public CustomValueResultHandler(final EnterGISAttributesActivity activity, final EnterGISAttributesActivity.FeatRef featRef,
			final LookupList lookupItems, final Spinner spinner) {
		mActivity = activity;
		mFeatRef = featRef;
		mLookupItems = lookupItems;
		mSpinner = spinner;
	}

	@Override
	public void onResultOk(final Intent data) {
		final String text = FeatureValueResultHandler.typedValue();
		if (text == null || mFeatRef == null)
			return;
		EnterGISAttributesActivity.FeatRef.getDfValue(mFeatRef).setValue(text);
		FeatureValueResultHandler.showInSpinner(text, mLookupItems, mFeatRef, mSpinner);
	}
}
