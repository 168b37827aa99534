/*
 * Builds a single padded text view from the ProjectManager singleton, one line each for name,
 * folder, description and operator, or empty text while no project is open.
 */
package com.bratania.project;

import android.os.Bundle;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/** Shows the open project: name, folder, description and operator. */
public class ProjectInfoActivity extends GeoBaseActivityNoIMUPopups {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProjectManager pm = ProjectManager.getInstance();
        TextView tv = new TextView(this);
        // 16 dp turned into pixels, so a screen with density 2.0 gets 32 px on every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(pm.isProjectOpen()
                ? pm.getName() + "\n" + pm.getProjectPath() + "\n" + pm.getDescription() + "\n" + pm.getOperator()
                : "");
        setContentView(tv);
    }
}
