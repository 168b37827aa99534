package com.bratania.cubecore.ts;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TPSDataCalc;
import com.bratania.survey.tps.TPSActionExecutor;

import com.bratania.base.AppContext;
import com.bratania.cube.v6.R;
import com.bratania.device.data.ts.TSLink;
import com.bratania.device.data.ts.events.CallerNotificationEvent;
import com.bratania.device.data.ts.events.TSDataEvent;
import com.bratania.survey.tps.TPSActionRequest;
import com.bratania.survey.tps.TPSActionType;

import org.greenrobot.eventbus.EventBus;

import java.util.EnumSet;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base of the total station drivers: the model, the functions it supports and the requests that
 * the screens send. Each request becomes a {@link HostToSlaveData}, a command line
 * "NAME[,arg...]" that {@link #send} writes to the instrument's {@link TSLink}; the instrument
 * answers "NAME,rc[,value...]" (rc 0: done), one answer per command and in their order. The answer
 * puts the angles, distance, lock or battery it carries into the {@link TPSDataStore}, posts a
 * {@link TSDataEvent} and tells the request's caller. Without a link (a demo connection) every
 * request reports failure to its caller.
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

	/** Hears the instrument's answer to one command: its return code (0 done) and values. */
	public interface AnswerListener {
		void onAnswer(int rc, String[] values);
	}

	/** Return code of a command that got no answer (the link was lost). */
	public static final int RC_NO_ANSWER = -1;
	/** Joystick turning rate (rad/s). */
	public static final double JOG_RATE = 0.05;

	/** A command sent and waiting for its answer. */
	private static final class Pending {
		final String name;
		final AnswerListener listener;

		Pending(String name, AnswerListener listener) {
			this.name = name;
			this.listener = listener;
		}
	}

	private final TPSDeviceType mDevType;
	private final EnumSet<TSFunctionsEnum> mFunctions;
	private volatile TSLink mLink;
	private final ConcurrentLinkedQueue<Pending> mPending = new ConcurrentLinkedQueue<>();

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
		return SupportsFunction(TSFunctionsEnum.Motor) ? this::executeAction : null;
	}

	/** Talks to the instrument over {@code link} from now on (null: no link). */
	public void attachLink(TSLink link) {
		mLink = link;
	}

	/** Closes the link (the program's own disconnect). */
	public void closeLink() {
		TSLink link = mLink;
		mLink = null;
		if (link != null)
			link.close();
		onLinkLost();
	}

	/** True while the driver has an open link to the instrument. */
	public boolean hasLink() {
		TSLink link = mLink;
		return link != null && link.isOpen();
	}

	/**
	 * Writes {@code cmd} to the instrument. Returns false when it could not be sent (no link).
	 */
	protected boolean send(HostToSlaveData cmd) {
		return send(cmd, null);
	}

	/** Writes {@code cmd}; {@code listener} (may be null) hears its answer. */
	public boolean send(HostToSlaveData cmd, AnswerListener listener) {
		TSLink link = mLink;
		if (link == null || !link.isOpen())
			return false;
		int comma = cmd.command.indexOf(',');
		String name = comma < 0 ? cmd.command : cmd.command.substring(0, comma);
		synchronized (mPending) {
			mPending.add(new Pending(name, listener));
			link.write(cmd.command);
		}
		return true;
	}

	/** One answer line of the instrument: stores what it carries and tells the command's caller. */
	public void onAnswerLine(String line) {
		String[] f = line.split(",", -1);
		Pending p = mPending.peek();
		if (p == null || !p.name.equals(f[0]) || !mPending.remove(p))
			return; // no command of ours waits for it
		int rc;
		try {
			rc = Integer.parseInt(f[1].trim());
		} catch (RuntimeException e) {
			rc = RC_NO_ANSWER;
		}
		String[] values = new String[Math.max(0, f.length - 2)];
		System.arraycopy(f, Math.min(2, f.length), values, 0, values.length);
		if (rc == 0)
			storeAnswer(p.name, values);
		else
			AppContext.showMessage(AppContext.getString(R.string.ts_cmd_refused, p.name, rc), false);
		if (p.listener != null)
			p.listener.onAnswer(rc, values);
	}

	/** The link is lost: every command still waiting is answered with {@link #RC_NO_ANSWER}. */
	public void onLinkLost() {
		mLink = null;
		Pending p;
		while ((p = mPending.poll()) != null)
			if (p.listener != null)
				p.listener.onAnswer(RC_NO_ANSWER, new String[0]);
	}

	/** Puts the values of a done command's answer into the data store. */
	private static void storeAnswer(String name, String[] v) {
		TPSDataStore store = TPSDataStore.getInstance();
		switch (name) {
			case "TMC_GetAngle":
			case "MOT_Stop":
			case "MOT_StopNow":
			case "AUT_MakePositioning":
			case "AUT_ChangeFace":
			case "AUT_Search":
			case "AUT_PS_Search360":
				store.put("dbl.ha", Double.parseDouble(v[0]));
				store.put("dbl.va", Double.parseDouble(v[1]));
				break;
			case "TMC_DoMeasure": {
				double sd = Double.parseDouble(v[2]);
				store.put("dbl.ha", Double.parseDouble(v[0]));
				store.put("dbl.va", Double.parseDouble(v[1]));
				store.put("dbl.sd.org", sd);
				store.put("lng.datetime", System.currentTimeMillis());
				store.put("bln.isnewms", true);
				TPSDataCalc.recomputeDistances(store, false);
				break;
			}
			case "AUT_GetLockStatus":
				store.put("int.lockstatus", Integer.parseInt(v[0]));
				break;
			case "CSV_CheckPower":
				store.put("int.batlev", Integer.parseInt(v[0]));
				store.put("bln.charging", Integer.parseInt(v[1]) != 0);
				break;
			default:
				break;
		}
		EventBus.getDefault().post(new TSDataEvent());
	}

	/** Carries out a motor request (the rotation executor). */
	private boolean executeAction(final TPSActionRequest request) {
		String cmd;
		TPSDataStore store = TPSDataStore.getInstance();
		switch (request.actionType) {
			case ratRotateStartRotateUp: cmd = "MOT_SetVelocity,0," + (-JOG_RATE); break;
			case ratRotateStartRotateDown: cmd = "MOT_SetVelocity,0," + JOG_RATE; break;
			case ratRotateStartRotateLeft: cmd = "MOT_SetVelocity," + (-JOG_RATE) + ",0"; break;
			case ratRotateStartRotateRight: cmd = "MOT_SetVelocity," + JOG_RATE + ",0"; break;
			case ratRotateStopRotate: cmd = "MOT_Stop"; break;
			case ratRotateRelative: {
				// Relative to the last angles read; a kept vertical angle levels the telescope
				// (the control panel's "make horizontal") in the face it is in.
				double ha = store.getDouble("dbl.ha", 0.0) + request.horzAngle;
				double va = store.getDouble("dbl.va", Math.PI / 2);
				va = request.vertAngle == TPSActionRequest.KEEP_VERT_ANGLE ? (va > Math.PI ? 1.5 * Math.PI : Math.PI / 2) : va + request.vertAngle;
				cmd = "AUT_MakePositioning," + ha + "," + va;
				break;
			}
			case ratRotateAbsolute:
			case ratRotateAbsoluteAndFineAdjust:
			case ratRotateAbsoluteAndSearchVert:
			case ratRotateAbsoluteAndSearchWnd:
				cmd = "AUT_MakePositioning," + request.horzAngle + "," + request.vertAngle;
				break;
			case ratPrismSearch:
			case ratPrismSearchUp:
			case ratPrismSearchDown:
			case ratPrismSearchLeft:
			case ratPrismSearchRight:
				cmd = "AUT_Search";
				break;
			case ratPrismSearch360CW: cmd = "AUT_PS_Search360,1"; break;
			case ratPrismSearch360CCW: cmd = "AUT_PS_Search360,-1"; break;
			case ratChangeFace: cmd = "AUT_ChangeFace"; break;
			default:
				return false;
		}
		boolean search = request.actionType == TPSActionType.ratRotateAbsoluteAndSearchWnd;
		boolean sent = send(new HostToSlaveData(cmd), (rc, values) -> {
			if (rc == 0 && search) {
				if (!send(new HostToSlaveData("AUT_Search"), (rc2, v2) -> request.notifyDone(rc2 == 0)))
					request.notifyDone(false);
			} else
				request.notifyDone(rc == 0);
		});
		if (!sent)
			request.notifyDone(false);
		return sent;
	}

	/** Searches the prism in the window around the line of sight. */
	public boolean SendSearchPrism() {
		return send(new HostToSlaveData("AUT_Search"));
	}

	/** Searches the prism all round. */
	public boolean SendSearchPrism360(boolean withPauseBetweenMeasures) {
		return send(new HostToSlaveData("AUT_PS_Search360,1"));
	}

	/**
	 * Sends {@code cmd}; {@code handler} hears RESULT_CANCELED at once when it could not be sent,
	 * otherwise the driver tells it when the answer arrives.
	 */
	public boolean sendCommand(HostToSlaveData cmd, ActivityResultListener handler) {
		boolean ok = cmd != null && send(cmd, handler == null ? null
				: (rc, values) -> handler.onActivityResult(rc == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent()));
		if (!ok && handler != null)
			handler.onActivityResult(Activity.RESULT_CANCELED, new Intent());
		return ok;
	}

	/** Stops the motors; with {@code immediately} the current movement is broken off. */
	public boolean SendStopMotorCmd(boolean immediately) {
		return send(new HostToSlaveData(immediately ? "MOT_StopNow" : "MOT_Stop"));
	}

	/** Sets the horizontal angle to {@code haRad}; {@code event} hears whether it worked. */
	public void SendSetHAAngle(Activity activity, String instructions, double haRad, AfterHASetEvent event, String callerUID) {
		HostToSlaveData cmd = new HostToSlaveData("TMC_SetHz," + haRad);
		cmd.description = instructions == null ? "" : instructions;
		cmd.phaseID = callerUID == null ? "" : callerUID;
		boolean ok = send(cmd, event == null ? null : (rc, values) -> event.AfterHASet(rc == 0));
		if (!ok && event != null)
			event.AfterHASet(false);
	}

	/**
	 * Measures the angles only; {@code onDone} runs once the angles are in the data store. Returns
	 * false when it could not be sent (no link); onDone does not run then.
	 */
	public boolean StartMeasureNoStoreAnglesOnly(Activity activity, Runnable onDone, String callerUID) {
		HostToSlaveData cmd = new HostToSlaveData("TMC_GetAngle");
		cmd.phaseID = callerUID == null ? "" : callerUID;
		return send(cmd, (rc, values) -> {
			if (rc == 0 && onDone != null)
				onDone.run();
		});
	}

	/**
	 * Measures angles and distance; the result lands in the data store. Once measured, the caller's
	 * id goes out as a {@link CallerNotificationEvent} (the measure screen redraws on it); the
	 * HA-set and angles-only requests tell their callers through their callbacks only.
	 */
	public void StartMeasureNoStore(StartMeasureNoStoreParams params) {
		HostToSlaveData cmd = new HostToSlaveData("TMC_DoMeasure," + params.measureMode + "," + params.reflector);
		cmd.phaseID = params.callerNotificationUID == null ? "" : params.callerNotificationUID;
		boolean sent = send(cmd, (rc, values) -> {
			if (params.handler != null)
				params.handler.onActivityResult(rc == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
			if (rc == 0 && !cmd.phaseID.isEmpty())
				EventBus.getDefault().post(new CallerNotificationEvent(cmd.phaseID));
		});
		if (!sent && params.handler != null)
			params.handler.onActivityResult(Activity.RESULT_CANCELED, new Intent());
	}

	/** Demo connection: takes {@code data} as if the instrument had measured it. */
	public void SetDemoData(TPSData data) {
		if (data == null)
			return;
		TPSDataStore store = TPSDataStore.getInstance();
		data.enumAllValues(store);
		store.put("bln.isnewms", true);
		TPSDataCalc.recomputeDistances(store, false);
		EventBus.getDefault().post(new TSDataEvent());
	}
}
