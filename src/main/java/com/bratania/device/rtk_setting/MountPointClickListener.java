/*
 * Fills the mount point field from a choice dialog and then closes the dialog.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;

import com.bratania.cube.v6.R;

public final class MountPointClickListener implements DialogInterface.OnClickListener {
    final SouthNetworkSetActivity activity;

    public MountPointClickListener(SouthNetworkSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes the tapped row, so the dialog must list its items in the order
        // getMountPointList returns them.
        activity.setTextViewText(R.id.edittext_MountPoint, SouthNetworkSetActivity.getMountPointList(activity)[which]);
        dialog.dismiss();
    }
}
