package com.bratania.project;

import android.content.DialogInterface;

/** "Cancel" of the delete question: closes the dialog and keeps the project. */
public final class DeleteProjectCancelListener implements DialogInterface.OnClickListener {

    public DeleteProjectCancelListener(ProjectManageActivity_v5 activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
