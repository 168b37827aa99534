package com.bratania.device.data.gps;

import com.bratania.devcore.cmd.CmdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver's pending command list: the UHF channel commands that the data link screen sets
 * (one radio channel check per frequency). {@link #save()} hands the list to the receiver's
 * command queue, which sends each command and waits for its answer; the answers reach the screens
 * as GpsEvents.
 */
public class GpsConfigManager {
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

	/** Sends the channel list to the receiver (queued, in its order). */
	public synchronized void save() {
		GpsCommandQueue.getInstance().enqueue(new ArrayList<>(mChannelList));
	}
}
