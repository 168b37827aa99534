package com.bratania.device.rtk_setting;

import android.app.AlertDialog;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;
import com.bratania.devcore.cmd.Command;
import com.bratania.device.data.gps.ConnectionType;
import com.bratania.device.data.gps.DeviceCommandBase;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsCommandQueue;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.gps.events.GpsNotifyEvent;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.WorkMode;
import com.bratania.stxgnsscore.GnssReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Sends a command list of the connected receiver's command set (DeviceCommandBase.getInstance())
 * for a settings screen and tells the screen how it ended: once the receiver took every command,
 * the live work mode is saved (when the list sets it) and onDone runs on the main thread; when a
 * command got no answer (refused, or the link lost), the screen shows which one and nothing is
 * saved. It waits for its own list: the end of one queued before it (the settings read on
 * connecting) is not its end. A list that a disconnect dropped saves nothing.
 */
public final class WorkModeSender {
	private final GeoBaseActivity mScreen;
	private final boolean mSave;
	private final Runnable mOnDone;
	/** The command that the last list that failed stopped at (the lists run one after the other). */
	private String mFailed = "";

	private WorkModeSender(GeoBaseActivity screen, boolean save, Runnable onDone) {
		mScreen = screen;
		mSave = save;
		mOnDone = onDone;
	}

	/** The receiver model whose command set builds the lists. */
	static GnssReceiver receiver() {
		return DeviceSettings.getInstance().getReceiverModel();
	}

	/** The type of the link to the receiver. */
	static ConnectionType connection() {
		return GpsDeviceData.getInstance().getConnectionType();
	}

	/**
	 * Sends {@code commands}; once the receiver took them all, the live work mode is saved when
	 * {@code save} and onDone runs (unless the screen is gone).
	 */
	static void send(GeoBaseActivity screen, List<Command> commands, boolean save, Runnable onDone) {
		WorkModeSender sender = new WorkModeSender(screen, save, onDone);
		EventBus.getDefault().register(sender);
		GpsCommandQueue.getInstance().enqueue(commands, sender::listEnded);
	}

	/**
	 * Sends the commands of the live work mode's mode (rover, base or static) with its blocks (a
	 * base serves its corrections: isServer); it is saved once the receiver took them.
	 */
	static void sendWorkMode(GeoBaseActivity screen, Runnable onDone) {
		DeviceWorkModeSettings w = DeviceSettings.getInstance().mDeviceWorkMode;
		DeviceCommandBase set = DeviceCommandBase.getInstance();
		List<Command> commands;
		if (w.Mode == WorkMode.Base_1)
			commands = set.buildBaseStartCommands(receiver(), connection(), w.BaseMode, w.RoverMode, w.StaticMode, w.DataLink,
					w.SatelliteSystem, true);
		else if (w.Mode == WorkMode.Static_0)
			commands = set.buildStaticCommands(receiver(), connection(), w.StaticMode, w.SatelliteSystem);
		else
			commands = set.buildRoverCommands(receiver(), true, connection(), w.RoverMode, w.DataLink, w.SatelliteSystem, false);
		send(screen, commands, true, onDone);
	}

	/** A list failed (the queue's thread): when it is this one, its end comes next. */
	@Subscribe
	public void onEvent(GpsNotifyEvent event) {
		if (event.getKind() == GpsNotifyEvent.Kind.ListFailed)
			mFailed = event.getFunction();
	}

	/** The end of this list (the queue's thread): the screen hears of it on its own thread. */
	private void listEnded(GpsCommandQueue.Outcome outcome) {
		EventBus.getDefault().unregister(this);
		String failed = mFailed;
		mScreen.runOnUiThread(() -> listEnded(outcome, failed));
	}

	private void listEnded(GpsCommandQueue.Outcome outcome, String failed) {
		if (outcome == GpsCommandQueue.Outcome.Done && mSave)
			RtkSettings.save();
		if (mScreen.isFinishing() || mScreen.isDestroyed())
			return;
		if (outcome == GpsCommandQueue.Outcome.Done)
			mOnDone.run();
		else if (outcome == GpsCommandQueue.Outcome.Failed)
			new AlertDialog.Builder(mScreen)
					.setTitle(R.string.dialog_prompt)
					.setMessage(mScreen.getString(R.string.geoe2e_not_taken, failed))
					.setPositiveButton(R.string.button_ok, null)
					.show();
	}
}
