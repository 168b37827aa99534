package com.bratania.project;

import android.content.DialogInterface;

/** "Cancel" of the share-mode dialog: nothing is shared. */
public final class ShareCancelListener implements DialogInterface.OnClickListener {

    public ShareCancelListener(ProjectManageActivity_v5 activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
