package com.bratania.device.data.gps;

import android.content.Context;

import com.bratania.base.AppContext;
import com.bratania.devcore.cmd.CmdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver's stored command lists: the UHF channel commands that the data link screen sets.
 * {@link #save()} stores their text, one command a line.
 */
public class GpsConfigManager {
	private static final String PREFS = "gpsconfig";
	private static final GpsConfigManager sInstance = new GpsConfigManager();

	private final List<CmdItem> mChannelList = new ArrayList<>();

	public static GpsConfigManager getInstance() {
		return sInstance;
	}

	public synchronized void setChannelList(List<? extends CmdItem> list) {
		mChannelList.clear();
		if (list != null)
			mChannelList.addAll(list);
	}

	public synchronized void save() {
		Context context = AppContext.getAppContext();
		if (context == null)
			return;
		StringBuilder sb = new StringBuilder();
		for (CmdItem c : mChannelList)
			sb.append(c).append('\n');
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("channels", sb.toString()).apply();
	}
}
