/*
 * After a file is chosen, reads its path from the shared file selection parameters instead of the
 * intent. It then checks that the path is a usable geoid file and shows it in the path field, or
 * shows an empty string when it is not. A null or empty path leaves the field unchanged.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.stxrefsys.grids.geoid.GeoidFileFormat;
import com.bratania.stxrefsys.grids.geoid.GeoidFormatDetector;

import java.util.Locale;

public final class GeoidPathResultHandler extends ActivityResultListener {
    final GeoidFileActivity activity;
    final FileSelectionParams fileParams;

    public GeoidPathResultHandler(GeoidFileActivity activity, FileSelectionParams fileParams) {
        this.activity = activity;
        this.fileParams = fileParams;
    }

    @Override
    public void onResult(Intent data) {
        String filePath = fileParams.path;
        if(filePath != null && !filePath.isEmpty()) {
            String pathToUse = "";
            GeoidFileFormat geoidVersion = GeoidFileFormat.rs_gmdff_NotValid;
            GeoidFileFormat geoidVersionUse = geoidVersion;
            // Paths containing a /usa/ folder, matched case-insensitively, are taken as Auto
            // format without probing the file; for example, /sdcard/Geoid/USA/g.bin is accepted
            // directly.
            if(filePath.toLowerCase(Locale.ENGLISH).contains("/usa/")) {
                geoidVersion = GeoidFileFormat.rs_gmdff_Auto;
            }

            if(geoidVersion == GeoidFileFormat.rs_gmdff_NotValid) {
                // All other paths are probed. A NotValid result leaves pathToUse empty, so the
                // field is cleared instead of keeping an earlier path.
                geoidVersionUse = GeoidFormatDetector.detect(filePath);
            }
            else {
                geoidVersionUse = geoidVersion;
            }

            if(geoidVersionUse != GeoidFileFormat.rs_gmdff_NotValid) {
                pathToUse = filePath;
            }

            activity.setTextViewText(R.id.textView_FilePath, pathToUse);
        }

    }
}
