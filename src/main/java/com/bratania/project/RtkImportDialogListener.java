/*
 * A click listener that holds the import activity. Its onClick body is empty, so no code here runs
 * when a dialog button is pressed.
 */
package com.bratania.project;

import android.content.DialogInterface;

public final class RtkImportDialogListener implements DialogInterface.OnClickListener {
	final ProjectImportRtkFileActivity activity;

	public RtkImportDialogListener(ProjectImportRtkFileActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
