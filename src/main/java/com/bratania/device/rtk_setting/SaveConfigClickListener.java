/*
 * Saves the current configuration under a name the user typed when the save dialog's button is
 * clicked, then shows a success toast through the owner activity.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;

public final class SaveConfigClickListener implements DialogInterface.OnClickListener {

   final UM980RoverSetActivity owner; // class parent instance

   final EditText editTextConfigName;

   public SaveConfigClickListener(UM980RoverSetActivity owner, EditText editTextConfigName) {
      this.owner = owner;
      this.editTextConfigName = editTextConfigName;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      String szConfigName = editTextConfigName.getText().toString();
      GeoBaseActivity activity = owner;

      // The live configuration from ConfigManager is handed to ConfigFileManager first, so the
      // manager holds the current settings when saveToFile runs.
      com.bratania.cube.config.ConfigFileManager.getInstance().setConfig(com.bratania.cube.config.ConfigManager.getInstance().getConfig());
      // The file goes in the config folder and is named after the typed text plus ".set"; for
      // example, "site1" becomes "site1.set".
      com.bratania.cube.config.ConfigFileManager.getInstance().saveToFile(
            storage.AppSettings.getInstance().getFilePath(storage.StorageFolderKeys.Folder_Config, szConfigName + ".set"));
      activity.makeTextString(R.string.toast_save_config_success, false, false);
   }
}
