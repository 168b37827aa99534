package com.bratania.project.cubesp.sfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.cube.v6.R;

/**
 * A wizard page that only tells the user what the step is about; its confirm moves on.
 */
abstract class TextPageFragment extends ProjectActionFragment {

	/** The text of the page. */
	abstract int getTextRes();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cubesp_sfs_fragment_text, container, false);
		((TextView) root.findViewById(R.id.sfs_page_text)).setText(getTextRes());
		return root;
	}

	@Override
	public boolean handleBack(boolean bBackPrjMode) {
		return true;
	}
}
