package com.bratania.project.points_ui;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Receives the command of the point tools menu: RESULT_OK with the command id in the extra
 * {@link PointToolsMenu#EXTRA_CMDID}.
 */
public abstract class PointToolsResultHandler extends ActivityResultListener {
}
