/*
 * Save button of the naming dialog: takes the typed name, builds a file path for it in the config
 * folder and has the base settings activity save the configuration to that path.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;
import android.widget.EditText;

public final class ConfigNameSaveListener implements DialogInterface.OnClickListener
{
	final BaseSetActivity activity;
	final EditText editText;

	public ConfigNameSaveListener(BaseSetActivity a, EditText et)
	{
		activity = a;
		editText = et;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The name is used exactly as typed, without trimming, so typing site1 saves to a file
		// called site1.set.
		String settingname = editText.getText().toString();

		// 存储的名称为 .set
		String mapdbfulpath_save = storage.AppSettings.getInstance().getFilePath(storage.StorageFolderKeys.Folder_Config, settingname + ".set");

		BaseSetActivity.saveConfig(activity, mapdbfulpath_save);
	}
}
