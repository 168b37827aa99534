package com.bratania.project.cubesp.sfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.bratania.cube.v6.R;

/**
 * The choice of how the design is put on the ground: by three points, by one line and one point,
 * or by two lines.
 */
public class MethodFragment extends ProjectActionFragment {

	public enum GeorefMethod {
		GEOREF_METHOD_THREEPOINTS,
		GEOREF_METHOD_ONELINEONEPOINT,
		GEOREF_METHOD_TWOLINES
	}

	private RadioGroup mMethods;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cubesp_sfs_fragment_method, container, false);
		mMethods = root.findViewById(R.id.sfs_method_group);
		return root;
	}

	/** The method chosen. */
	public final GeorefMethod getGeorefMethod() {
		int id = mMethods == null ? View.NO_ID : mMethods.getCheckedRadioButtonId();
		if (id == R.id.sfs_method_oneline)
			return GeorefMethod.GEOREF_METHOD_ONELINEONEPOINT;
		if (id == R.id.sfs_method_twolines)
			return GeorefMethod.GEOREF_METHOD_TWOLINES;
		return GeorefMethod.GEOREF_METHOD_THREEPOINTS;
	}

	@Override
	public final boolean handleBack(boolean bBackPrjMode) {
		return true;
	}
}
