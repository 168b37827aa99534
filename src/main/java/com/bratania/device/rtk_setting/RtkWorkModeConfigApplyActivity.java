package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import deviceconfig.DeviceConfigInfo;
import storage.FolderManager;
import storage.FolderType;
import storage.PathManager;

/**
 * Lists the saved work mode configurations (the ".set" files of the config folder). Choosing one
 * offers to apply it to the receiver or to delete it.
 */
public class RtkWorkModeConfigApplyActivity extends GeoBaseActivityNoIMUPopups
		implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

	/** The configuration files, by name. */
	public static final class ConfigAdapter extends ArrayAdapter<String> {
		public ConfigAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		}

		public void remove(int position) {
			remove(getItem(position));
		}
	}

	private ConfigAdapter mConfigAdapter;
	private int mCurrentPosition = -1;

	public static ConfigAdapter getConfigAdapter(RtkWorkModeConfigApplyActivity activity) {
		return activity.mConfigAdapter;
	}

	public static int getCurrentPosition(RtkWorkModeConfigApplyActivity activity) {
		return activity.mCurrentPosition;
	}

	/** File name of the chosen configuration. */
	public static String getConfigFileName(RtkWorkModeConfigApplyActivity activity) {
		return activity.mConfigAdapter.getItem(activity.mCurrentPosition);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rtk_config_apply);
		mConfigAdapter = new ConfigAdapter(this);
		ListView list = findViewById(R.id.listview_config);
		list.setAdapter(mConfigAdapter);
		list.setOnItemClickListener(this);
		setOnClickListenerToThis(R.id.button_back);
		refreshConfigList();
	}

	/** Lists the configuration files of the config folder again. */
	public final void refreshConfigList() {
		List<String> names = new ArrayList<>();
		String[] files = new File(FolderManager.getInstance().getFolderPath(FolderType.Folder_Config)).list();
		if (files != null) {
			for (String name : files)
				if (name.endsWith(".set"))
					names.add(name);
		}
		String[] sorted = names.toArray(new String[0]);
		Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		mConfigAdapter.clear();
		mConfigAdapter.addAll(sorted);
		setVisibility(R.id.textview_empty, sorted.length == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mCurrentPosition = position;
		new AlertDialog.Builder(this)
				.setTitle(getConfigFileName(this))
				.setMessage(R.string.rtkgeo_config_apply_confirm)
				.setPositiveButton(R.string.rtkgeo_config_apply, this)
				.setNeutralButton(R.string.rtkgeo_config_delete, new RtkConfigDeleteListener(this))
				.setNegativeButton(R.string.button_cancel, new RtkConfigCancelListener(this))
				.show();
	}

	/** Apply chosen: the configuration becomes the receiver's work mode. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeviceConfigInfo info = DeviceConfigInfo.read(PathManager.getInstance().getPath(FolderType.Folder_Config, getConfigFileName(this)));
		if (info == null) {
			makeTextString(R.string.rtkgeo_config_unreadable, false, false);
			return;
		}
		RtkSettings.apply(info.DeviceConfig_Settings);
		sendWorkMode();
	}

	/** Sends the applied work mode to the receiver; once the receiver took it, it is saved and the screen says so. */
	private void sendWorkMode() {
		WorkModeSender.sendWorkMode(this, () -> makeTextString(R.string.rtkgeo_config_applied, false, false));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_back)
			finish();
		else
			super.onClick(v);
	}
}
