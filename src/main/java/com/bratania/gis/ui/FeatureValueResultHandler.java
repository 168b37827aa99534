package com.bratania.gis.ui;

import android.content.Intent;
import android.widget.Spinner;

import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValue;
import com.bratania.cubedata.gis.datastruct.LookupItem;
import com.bratania.cubedata.gis.datastruct.LookupList;

import registry.ParamStore;

/**
 * Back from QueryUserForOneValue with the edited value of a lookup field: the value is stored in
 * the field and shown in its spinner (added to the lookup items when it is not one of them).
 */
public class FeatureValueResultHandler extends ActivityResultListener {

	protected final EnterGISAttributesActivity mActivity;
	protected final GISDataFeatureValue mValue;
	protected final LookupList mLookupItems;
	protected final EnterGISAttributesActivity.FeatRef mFeatRef;
	protected final Spinner mSpinner;

	public FeatureValueResultHandler(final EnterGISAttributesActivity activity, final GISDataFeatureValue value,
			final LookupList lookupItems, final EnterGISAttributesActivity.FeatRef featRef, final Spinner spinner) {
		mActivity = activity;
		mValue = value;
		mLookupItems = lookupItems;
		mFeatRef = featRef;
		mSpinner = spinner;
	}

	/** The value typed in QueryUserForOneValue, or null. */
	static String typedValue() {
		final Object stored = ParamStore.getInstance().get(QueryUserForOneValue.PARAMS_KEY);
		return (stored instanceof QueryUserForOneValue.QueryParams) ? ((QueryUserForOneValue.QueryParams) stored).value : null;
	}

	/** Shows text in the spinner, adding it to the lookup items when it is not one of them. */
	static void showInSpinner(final String text, final LookupList lookupItems, final EnterGISAttributesActivity.FeatRef featRef,
			final Spinner spinner) {
		if (lookupItems == null || spinner == null)
			return;
		int index = lookupItems.findIndex(text, true);
		if (index < 0) {
			final LookupItem item = new LookupItem();
			item.setKey(text);
			item.setLabel(text);
			item.update();
			index = lookupItems.addItem(item, false);
			if (featRef != null && featRef.adapter != null)
				featRef.adapter.notifyDataSetChanged();
		}
		if (index >= 0)
			spinner.setSelection(index);
	}

	@Override
	public void onResultOk(final Intent data) {
		final String text = typedValue();
		if (text == null || mValue == null)
			return;
		mValue.setValue(text);
		showInSpinner(text, mLookupItems, mFeatRef, mSpinner);
	}
}
