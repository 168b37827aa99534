package com.bratania.cubecore.sharing;

import android.app.Activity;
import android.widget.Toast;

/**
 * Told by {@link ProjectSharer} when packing a project for sharing has ended; tells the user
 * when it failed.
 */
public class ShareCompletionListener {
	private final Activity mActivity;
	private final String mProjectName;

	public ShareCompletionListener(Activity activity, String projectName) {
		mActivity = activity;
		mProjectName = projectName == null ? "" : projectName;
	}

	/** Runs on the UI thread once the archive is made (or could not be). */
	public void onShareDone(boolean success) {
		if (!success && mActivity != null && !mActivity.isFinishing())
			Toast.makeText(mActivity, mProjectName, Toast.LENGTH_LONG).show();
	}
}
