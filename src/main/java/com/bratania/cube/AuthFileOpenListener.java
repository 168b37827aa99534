/*
 * Handles a file selection result for the auth activity, reading the path from the shared
 * FileSelectionParams rather than from the Intent.
 */
package com.bratania.cube;

import android.content.Intent;
import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

// Opens the selected file once a non-empty path was chosen.
public final class AuthFileOpenListener extends ActivityResultListener {

  final Bratania_CubeA_v7_AuthActivity activity;

  final FileSelectionParams fileSelectionParams;

  public AuthFileOpenListener(Bratania_CubeA_v7_AuthActivity activity, FileSelectionParams fileSelectionParams) {
    this.activity = activity;
    this.fileSelectionParams = fileSelectionParams;
  }

  @Override
  public final void onResult(Intent data) {
    // The path is read once and passed on as it is; when it is null or empty, openAuthFile is not
    // called.
    final String sPath = fileSelectionParams.path;
    if (sPath != null && !sPath.isEmpty()) {
      Bratania_CubeA_v7_AuthActivity.openAuthFile(activity, sPath);
    }
  }
}
