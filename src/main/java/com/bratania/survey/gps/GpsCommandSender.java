package com.bratania.survey.gps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratania.devcore.cmd.CommandRunner.CmdCallback;
import com.bratania.devcore.cmd.DeviceCommand;
import com.bratania.device.data.gps.GpsCommandQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Sends a list of "@GNSS" command lines to the connected receiver, each awaiting its "OK" answer,
 * and runs the caller's callback on the main thread when the list has ended.
 */
public final class GpsCommandSender {

	/** phaseID of the callback when every command of the list was answered. */
	public static final String PHASE_END = "*end*";

	private GpsCommandSender() {
	}

	/**
	 * Queues cmds (command lines without "@GNSS," and line end); callback is told whether the list
	 * was cancelled (GpsDeviceData.cancelCommands) or a command got no answer, else its phaseID is
	 * "*end*".
	 */
	public static void send(Context context, List<String> cmds, final CmdCallback callback) {
		final List<DeviceCommand> list = new ArrayList<>();
		for (String line : cmds) {
			DeviceCommand cmd = new DeviceCommand();
			cmd.strCommand = line;
			cmd.strAnswerHead = String.format(Locale.ENGLISH, "@GNSS,%s,OK", line);
			cmd.strFunction = line;
			cmd.phaseID = line;
			list.add(cmd);
		}
		GpsCommandQueue.getInstance().enqueue(list, outcome -> {
			callback.cancelled = outcome == GpsCommandQueue.Outcome.Cancelled;
			callback.timeoutError = outcome == GpsCommandQueue.Outcome.Failed;
			callback.phaseID = outcome == GpsCommandQueue.Outcome.Done ? PHASE_END : "";
			new Handler(Looper.getMainLooper()).post(callback);
		});
	}
}
