/*
 * Handles a file selection result for ActivationInfoActivity: the Intent is ignored and the path
 * is read from the FileSelectionParams shared with the code that started the selection.
 */
package com.bratania.cube;

import android.content.Intent;
import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cube.activationio.ActivationIO;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

// Saves the activation info to the selected file once a non-empty path was chosen.
public final class ActivationFileOpenListener extends ActivityResultListener {

  final ActivationInfoActivity activity;

  /**
   * Read only when the result arrives, so its path must be set by then; a null or empty path means
   * nothing is saved.
   */
  final FileSelectionParams fileSelectionParams;

  public ActivationFileOpenListener(ActivationInfoActivity activity, FileSelectionParams fileSelectionParams) {
    this.activity = activity;
    this.fileSelectionParams = fileSelectionParams;
  }

  @Override
  public final void onResult(Intent data) {
    final String sPath = fileSelectionParams.path;
    if (sPath != null && !sPath.isEmpty()) {
      ActivationIO.saveActivationInfo(activity, fileSelectionParams.path,
              fileSelectionParams.showShareOptionVal, false);
    }
  }
}
