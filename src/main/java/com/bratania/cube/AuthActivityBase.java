package com.bratania.cube;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.base.ssm.FileSelectorDialog;
import com.bratania.cube.activationio.ActivationIO;
import com.bratania.cube.config.LicenseConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.software.register.StxSoftDeployAuthRequest;

import java.io.File;

/**
 * The activation screen. It shows the state of the licence and the outcome of an activation: an
 * activation file loaded by the user, or the answer of an activation request. An answer alone
 * activates nothing: the licence counts only when LicenseConfig.check accepts the stored licence
 * record. The result is RESULT_OK when the licence is valid, RESULT_CANCELED otherwise.
 * Activate sends the activation request, whose answer goes to the subclass's request callback;
 * Load activation file hands the chosen file to the subclass's file callback.
 */
public abstract class AuthActivityBase extends GeoBaseActivityNoIMUPopups {

	/** Intent extras of an activation answer. */
	public static final String EXTRA_ERROR_TITLE = "{09CD542A-C42B-4F5B-B4C8-8C511837E16E}";
	public static final String EXTRA_ERROR_MESSAGE = "{64408314-D213-48F1-81EE-B0089303F6D8}";

	/** Request code of the activation request; its follow-up deploy request uses 2. */
	public static final int REQCODE_AUTH_REQUEST = 1;

	protected TextView mStatusView;

	/** The handler of the activation request's answer. */
	protected abstract ActivityResultListener createRequestHandler();

	/** The handler told of the chosen activation file; it reads the path from fsp. */
	protected abstract ActivityResultListener createFileHandler(FileSelectionParams fsp);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		mStatusView = new TextView(this);
		root.addView(mStatusView);
		Button activate = new Button(this);
		activate.setText(R.string.button_activate);
		activate.setOnClickListener(v -> startActivityForResultWithHandler(
				new Intent(this, StxSoftDeployAuthRequest.class), REQCODE_AUTH_REQUEST, createRequestHandler()));
		root.addView(activate);
		Button load = new Button(this);
		load.setText(R.string.button_load_activation_file);
		load.setOnClickListener(v -> {
			FileSelectionParams fsp = new FileSelectionParams();
			fsp.path = CubeApplication.appFolderOf(this);
			fsp.handler = createFileHandler(fsp);
			FileSelectorDialog.getInstance().show(this, fsp);
		});
		root.addView(load);
		setContentView(root);
		showStatus(LicenseConfig.getInstance(this).check() ? "Licence valid" : "No valid licence", false);
	}

	protected final void showStatus(String text, boolean valid) {
		if (mStatusView != null)
			mStatusView.setText(text);
		setResult(valid ? RESULT_OK : RESULT_CANCELED);
	}

	/**
	 * Shows the answer of an activation request. requestOk tells whether the request went
	 * through; the licence is then checked.
	 */
	protected final void onActivationResult(boolean requestOk, String errorTitle, String errorMessage) {
		if (!requestOk) {
			String text = errorTitle != null && !errorTitle.isEmpty() ? errorTitle : "Unknown error details";
			if (errorMessage != null && !errorMessage.isEmpty())
				text += "\n" + errorMessage;
			showStatus(text, false);
			return;
		}
		boolean valid = LicenseConfig.getInstance(this).check();
		showStatus(valid ? "Activation completed" : "Activation refused", valid);
	}

	/** Loads the activation file at path and shows the outcome. */
	protected final void loadActivationFile(String path) {
		boolean valid = ActivationIO.importFile(this, path, true, true);
		showStatus(valid ? "Activation completed" : "Activation refused", valid);
	}

	/** Loads the newest activation file (*.lic) found in folder. */
	protected final void loadActivationFolder(String folder) {
		File[] files = new File(folder).listFiles((dir, name) -> name.toLowerCase().endsWith(".lic"));
		File newest = null;
		if (files != null)
			for (File f : files)
				if (newest == null || f.lastModified() > newest.lastModified())
					newest = f;
		if (newest == null)
			showStatus("No activation file in " + folder, false);
		else
			loadActivationFile(newest.getAbsolutePath());
	}

	/** Receives the answer of an activation request. */
	public class RequestResultHandler extends ActivityResultListener {
		@Override
		public void onActivityResult(int resultCode, Intent data) {
			super.onActivityResult(resultCode, data);
			if (resultCode == RESULT_OK) {
				onActivationResult(true, "", "");
			} else {
				String title = data != null ? data.getStringExtra(EXTRA_ERROR_TITLE) : "";
				String message = data != null ? data.getStringExtra(EXTRA_ERROR_MESSAGE) : "";
				onActivationResult(false, title, message);
			}
		}
	}
}
