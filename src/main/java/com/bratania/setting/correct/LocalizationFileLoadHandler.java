/*
 * Exports the activity's control points to the file chosen in a file selection screen. The target
 * path is read from the shared FileSelectionParams when the result arrives; the result intent
 * itself is ignored.
 */
package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cube.LffFormatType;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class LocalizationFileLoadHandler extends ActivityResultListener {
        final GPSLocalizationActivity localizationActivity;
        final FileSelectionParams fsp;

        public LocalizationFileLoadHandler(GPSLocalizationActivity activity, FileSelectionParams fileParams) {
            super();
            this.localizationActivity = activity;
            this.fsp = fileParams;
        }

        @Override
        public void onPostResult(Intent actResult) {
            String filepath = fsp.path;
            // A null or empty path skips the export entirely.
            if (null != filepath && !filepath.isEmpty()) {
                // The default format is COT. Only a .loc extension, compared case-insensitively,
                // switches to lffCarlsonLOC. So points.LOC is written as LOC, while points.txt or
                // points.csv are written as COT.
                LffFormatType formatType = LffFormatType.lffCOT;
                if (CubeFileUtils.getFileExtension(filepath, true).equalsIgnoreCase(".loc"))
                    formatType = LffFormatType.lffCarlsonLOC;
                GPSLocalizationActivity.getCpMgrExChina(localizationActivity).exportByFormat(formatType, filepath);
            }
        }
    }
