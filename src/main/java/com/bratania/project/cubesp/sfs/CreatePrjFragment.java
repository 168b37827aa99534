package com.bratania.project.cubesp.sfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bratania.base.custom.EditText_new;
import com.bratania.cube.v6.R;

/**
 * The name of the new project. Once the main screen has created it and saved its coordinate
 * system, afterSaveRunnable goes on: to the design file choice, or in free layout (no design
 * file) with a local plane system at the receiver's position to the screwing.
 */
public class CreatePrjFragment extends ProjectActionFragment {

	EditText_new mTextPrjName;

	final Runnable afterSaveRunnable = new Runnable() {
		@Override
		public void run() {
			CubeSP_SFS_MainActivity activity = (CubeSP_SFS_MainActivity) mListener.getGeoActivity();
			if (activity.isFreeLayout()) {
				setupTemporaryProjection();
				activity.showPage(PageRegistry.Page.FR_PREPARE_EPILOGUE_POST);
			} else {
				activity.showPage(PageRegistry.Page.FR_IMPORT_SELECT);
			}
		}
	};

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cubesp_sfs_fragment_createprj, container, false);
		mTextPrjName = root.findViewById(R.id.sfs_prj_name);
		return root;
	}

	/** Shows a message, longer with longDuration. */
	public final void showToast(int resId, boolean longDuration) {
		Toast.makeText(requireContext(), resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	@Override
	public final boolean handleBack(boolean bBackPrjMode) {
		return true;
	}
}
