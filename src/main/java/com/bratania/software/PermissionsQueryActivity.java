package com.bratania.software;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import permissions.PermissionRequest;

/**
 * Asks the user for the runtime permissions the program needs, then closes.
 */
public class PermissionsQueryActivity extends Activity {

	/**
	 * The runtime permissions the program works with. Storage permissions are asked only below
	 * Android 11, where they still grant access to the shared storage.
	 */
	static final String[] REQUIRED_PERMISSIONS = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
		? new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE }
		: new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * True while at least one required permission is not granted yet.
	 */
	public static boolean needsAuthorization(Context context) {
		for (String p : REQUIRED_PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED)
				return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (needsAuthorization(this))
			PermissionRequest.request(this, REQUIRED_PERMISSIONS);
		else
			finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		setResult(needsAuthorization(this) ? RESULT_CANCELED : RESULT_OK);
		finish();
	}
}
