/*
 * Handles the result of an activity started from the auth activity. On success it reads two string
 * arrays, one of functions and one of optionals, and an integer mode from the result extras. Mode
 * 0 reports a standard result straight to handleAuthResult. Any other mode forwards the arrays and
 * mode to StxSoftDeployAuthRequest with request code 2 and a DeployAuthResultHandler. On failure
 * it reports "fail" with the error code and message taken from the extras.
 */
package com.bratania.cube;

import android.app.Activity;
import android.content.Intent;

import com.bratania.software.register.StxSoftDeployAuthRequest;

public final class AuthActivityResultHandler2 extends com.bratania.cubebasedefs.ui.ActivityResultListener {
	final private TopoGEOSSrv_v5_AuthActivity activity;

	public AuthActivityResultHandler2(TopoGEOSSrv_v5_AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(int resultCode, Intent data) {
		super.onActivityResult(resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			String[] availableFunctions = data.getStringArrayExtra("{03CD878C-11B9-4681-B61C-D3D4D11D0167}");
			String[] availableOptionals = data.getStringArrayExtra("{C521900E-13D4-4F2A-A0BC-0F5280F4E91B}");

			// The mode defaults to 1 when the extra is absent, so a missing value takes the
			// deploy-request path.
			int employApi = data.getIntExtra("{94DB8B3F-C9BE-4ECF-8BBB-DBB4E9D1620B}", 1);
			if (employApi == 0) {
				TopoGEOSSrv_v5_AuthActivity.handleAuthResult(activity, "std", "", "", availableFunctions, availableOptionals,
						"none", "", "", "",
						"", "");
			} else {
				Intent activatorIntent = new Intent(activity, StxSoftDeployAuthRequest.class);
				activatorIntent.putExtra("{94DB8B3F-C9BE-4ECF-8BBB-DBB4E9D1620B}", employApi);
				activatorIntent.putExtra("{03CD878C-11B9-4681-B61C-D3D4D11D0167}", availableFunctions);
				activatorIntent.putExtra("{C521900E-13D4-4F2A-A0BC-0F5280F4E91B}", availableOptionals);
				activity.startActivityForResultWithHandler(activatorIntent, 2, activity. new DeployAuthResultHandler());
			}
		} else {
			// On a non-OK result data may be null, so both reads fall back to an empty string; a
			// null or empty code then becomes the generic text below.
			String errcode = (data != null) ? data.getStringExtra("{09CD542A-C42B-4F5B-B4C8-8C511837E16E}") : "";
			String authErrmsg = (data != null) ? data.getStringExtra("{64408314-D213-48F1-81EE-B0089303F6D8}") : "";
			if ((errcode == null) || errcode.isEmpty()) {
				errcode = "Unknown error details";
			}
			TopoGEOSSrv_v5_AuthActivity.handleAuthResult(activity, "fail", errcode, authErrmsg, null, null,
					"", "", "", "",
					"", "");
		}
	}
}
