/*
 * Chooses which of two splash activities is the enabled component, based on the edition flags,
 * then starts that splash and finishes itself. Each branch enables one splash and disables the
 * other with DONT_KILL_APP, so the change does not kill the running process.
 */
package com.bratania.cube;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.project.cubesp.sfs.CubeSP_SFS_SplashActivity;

public class unused_BootstrapActivity extends GeoBaseActivityNoIMUPopups {

    private PackageManager mPackageManager;

    @Override
    public final void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mPackageManager = getPackageManager();

        // Component names for both splash classes are built from the base context so that their
        // enabled state can be switched.
        ComponentName pCN = new ComponentName(this.getBaseContext(), com.bratania.cube.SplashActivity.class.getName());
        ComponentName pCNSFS = new ComponentName(this.getBaseContext(), CubeSP_SFS_SplashActivity.class.getName());


        // Both flags must be true for the SFS splash; if either is false, the default
        // SplashActivity is used.
        if (BaseUtils.isCubeSpEdition() && BaseUtils.isSfsEdition()) {
            mPackageManager.setComponentEnabledSetting(pCNSFS, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            mPackageManager.setComponentEnabledSetting(pCN, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            Intent pIntent = new Intent();
            pIntent.setClass(this, CubeSP_SFS_SplashActivity.class);
            this.startActivity(pIntent);
            // Finishing removes this activity from the task, so going back from the splash does
            // not return here.
            this.finish();
        } else {
            mPackageManager.setComponentEnabledSetting(pCN, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            mPackageManager.setComponentEnabledSetting(pCNSFS, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);


            // This branch launches SplashActivity and finishes; the other branch launches the SFS
            // splash activity and finishes.
            Intent pIntent = new Intent();
            pIntent.setClass(this, com.bratania.cube.SplashActivity.class);
            this.startActivity(pIntent);
            this.finish();
        }
    }
}
