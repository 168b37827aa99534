package com.bratania.project;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.bratania.cube.v6.R;
import com.bratania.cubecore.sharing.ProjectSharer;
import com.bratania.cubecore.sharing.ShareCompletionListener;

/**
 * "OK" of the share-mode dialog: shares the selected project the way the radio group names
 * (Bluetooth, e-mail, Gmail, Internet, Wi-Fi Direct).
 */
public final class ShareConfirmListener implements DialogInterface.OnClickListener {

    private final ProjectManageActivity_v5 activity;
    private final RadioGroup radioGroup;

    public ShareConfirmListener(ProjectManageActivity_v5 activity, RadioGroup radioGroup) {
        this.activity = activity;
        this.radioGroup = radioGroup;
    }

    /** The share mode of the checked radio button. */
    public String getMode() {
        int id = radioGroup.getCheckedRadioButtonId();
        if (id == R.id.rb_byemail) return "email";
        if (id == R.id.rb_bygmail) return "gmail";
        if (id == R.id.rb_byinternet) return "internet";
        if (id == R.id.rb_bywifidirect) return "wifidirect";
        return "bluetooth";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String folder = activity.mProjectRootPath.getText().toString();
        String name = ProjectManageActivity_v5.getSelectedProjectName(activity);
        ProjectSharer.share(activity, folder, name, getMode(), new ShareCompletionListener(activity, name));
    }
}
