package com.bratania.cubecore.ts;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.survey.tps.TPSActionExecutor;

import java.util.EnumSet;

/**
 * Base of the total station drivers: the model, the functions it supports and the requests that
 * the screens send. Each request becomes a {@link HostToSlaveData} handed to {@link #send}; a
 * driver subclass writes it to its link. The base has no link, so every request reports failure
 * to its caller.
 */
public abstract class BrataniaTSBaseDriver {
	/** Called once the instrument has (or has not) set the horizontal angle. */
	public interface AfterHASetEvent {
		void AfterHASet(boolean success);
	}

	/** Parameters of a measurement whose result is not stored as a point. */
	public static class StartMeasureNoStoreParams {
		public final Activity activity;
		public final TSTargetType reflector;
		public final TSMeasureMode measureMode;
		public final int dutyCycle;
		public final boolean measureDistance;
		public final boolean anglesOnly;
		public final String callerNotificationUID;
		public final ActivityResultHandler handler;

		public StartMeasureNoStoreParams(Activity activity, TSTargetType reflector, TSMeasureMode measureMode,
				int dutyCycle, boolean measureDistance, boolean anglesOnly, String callerNotificationUID,
				ActivityResultHandler handler) {
			this.activity = activity;
			this.reflector = reflector;
			this.measureMode = measureMode;
			this.dutyCycle = dutyCycle;
			this.measureDistance = measureDistance;
			this.anglesOnly = anglesOnly;
			this.callerNotificationUID = callerNotificationUID;
			this.handler = handler;
		}
	}

	private final TPSDeviceType mDevType;
	private final EnumSet<TSFunctionsEnum> mFunctions;

	protected BrataniaTSBaseDriver(TPSDeviceType devType, EnumSet<TSFunctionsEnum> functions) {
		mDevType = devType == null ? TPSDeviceType.Unknown : devType;
		mFunctions = functions == null ? EnumSet.noneOf(TSFunctionsEnum.class) : EnumSet.copyOf(functions);
	}

	public TPSDeviceType getDevType() {
		return mDevType;
	}

	/** True when this driver drives the model {@code type}. */
	public boolean IsCompatibleWith(TPSDeviceType type) {
		return mDevType == type;
	}

	public boolean SupportsFunction(TSFunctionsEnum function) {
		return mFunctions.contains(function);
	}

	/** Executor of rotation requests; null for instruments without motors. */
	public TPSActionExecutor GetRotationActionExecutor() {
		return null;
	}

	/**
	 * Writes {@code cmd} to the instrument. Returns false when it could not be sent; the base
	 * driver has no link, so it sends nothing.
	 */
	protected boolean send(HostToSlaveData cmd) {
		return false;
	}

	/**
	 * Sends {@code cmd}; {@code handler} hears RESULT_CANCELED at once when it could not be sent,
	 * otherwise the driver tells it when the answer arrives.
	 */
	public boolean sendCommand(HostToSlaveData cmd, ActivityResultListener handler) {
		boolean ok = cmd != null && send(cmd);
		if (!ok && handler != null)
			handler.onActivityResult(Activity.RESULT_CANCELED, new Intent());
		return ok;
	}

	/** Stops the motors; with {@code immediately} the current movement is broken off. */
	public boolean SendStopMotorCmd(boolean immediately) {
		return send(new HostToSlaveData(immediately ? "MOT_StopNow" : "MOT_Stop"));
	}

	/** Searches the prism in the search window around the current direction. */
	public boolean SendSearchPrism() {
		return send(new HostToSlaveData("AUT_Search"));
	}

	/**
	 * Searches the prism all around (360°). {@code withPause} asks for pauses between the
	 * measures of the search; the command set has no such option, so the base driver sends the
	 * plain search.
	 */
	public boolean SendSearchPrism360(boolean withPause) {
		return send(new HostToSlaveData("AUT_PS_Search360"));
	}

	/** Sets the horizontal angle to {@code haRad}; {@code event} hears whether it worked. */
	public void SendSetHAAngle(Activity activity, String instructions, double haRad, AfterHASetEvent event, String callerUID) {
		HostToSlaveData cmd = new HostToSlaveData("TMC_SetHz," + haRad);
		cmd.description = instructions == null ? "" : instructions;
		cmd.phaseID = callerUID == null ? "" : callerUID;
		boolean ok = send(cmd);
		if (event != null)
			event.AfterHASet(ok);
	}

	/** Measures the angles only; {@code onDone} runs once the angles are in the data store. */
	public void StartMeasureNoStoreAnglesOnly(Activity activity, Runnable onDone, String callerUID) {
		HostToSlaveData cmd = new HostToSlaveData("TMC_GetAngle");
		cmd.phaseID = callerUID == null ? "" : callerUID;
		if (send(cmd) && onDone != null)
			onDone.run();
	}

	/** Measures angles and distance; the result lands in the data store. */
	public void StartMeasureNoStore(StartMeasureNoStoreParams params) {
		HostToSlaveData cmd = new HostToSlaveData("TMC_DoMeasure," + params.measureMode + "," + params.reflector);
		cmd.phaseID = params.callerNotificationUID == null ? "" : params.callerNotificationUID;
		send(cmd);
	}

	/** Demo connection: takes {@code data} as if the instrument had measured it. */
	public void SetDemoData(TPSData data) {
		if (data == null)
			return;
		TPSDataStore store = TPSDataStore.getInstance();
		data.enumAllValues(store);
	}
}
