package com.bratania.software.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activation request to the licence server. No licence server is reachable from this build, so
 * every request is refused: the screen closes at once with RESULT_CANCELED and an error title
 * under the key the auth screens read.
 */
public class StxSoftDeployAuthRequest extends Activity {
	/** Key of the error title in the result (read by the auth result handlers). */
	public static final String RESULT_ERROR_TITLE = "{09CD542A-C42B-4F5B-B4C8-8C511837E16E}";
	/** Key of the error message in the result. */
	public static final String RESULT_ERROR_MESSAGE = "{64408314-D213-48F1-81EE-B0089303F6D8}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent result = new Intent();
		result.putExtra(RESULT_ERROR_TITLE, "Activation refused");
		result.putExtra(RESULT_ERROR_MESSAGE, "The licence server is not available.");
		setResult(RESULT_CANCELED, result);
		finish();
	}
}
