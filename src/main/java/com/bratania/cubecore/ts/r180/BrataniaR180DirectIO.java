/*
 * Connects the app's total-station driver layer to an instrument's service library and sends
 * commands through the service proxies that library provides. Connect registers the single static
 * client if none exists yet. InternalConnect then waits while MyIMConnectListener.connected
 * fetches the proxies, probes for angle data and, if none comes back, runs a firmware init that
 * reports progress. The do* methods either run a command synchronously or add it to the shared
 * pending list kept by BrataniaR180DirectIOCmds, always under that class's monitor.
 * HandlePendingResponses later drains finished responses to the driver and to each command's
 * completion action. Device keys such as auth and sn live in a static map that setDevice fills and
 * every instance shares.
 */
package com.bratania.cubecore.ts.r180;

import android.net.Network;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.ruide.aidl.IMConnectListener;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUSService;
import com.ruide.aidl.func.IAUTService;
import com.ruide.aidl.func.IBaseFuncService;
import com.ruide.aidl.func.ICSVService;
import com.ruide.aidl.func.IComService;
import com.ruide.aidl.func.IEDMService;
import com.ruide.aidl.func.IMOTService;
import com.ruide.aidl.func.ITMCService;
import com.ruide.aidl.para.MOT;
import com.ruide.aidl.para.TMC;
import com.ruide.lib.IMLibClient;
import com.bratania.base.AppConfig2;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.config.TiltConfig;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncLockImpl;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSCrossLightLevel;
import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.cubecore.ts.base.AfterCmdExecutedRunnableAction;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_ApplyZeroPrism;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_ChangeFace;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_DoMeasure;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_FineAdjust;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetATRLockState;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetAngSwitch;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetAngle1;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetAngle5;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetBatteryLevel;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetEDMMode;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetIncline;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetInclineSwitch;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetLockStatus;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetMeasAvgCount;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetPredictionOnOff;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetSimpleMea;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetTargetType;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetUserATRState;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_GetUserLockState;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_LockIn;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_MakePositioning;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_MotSetVelocity;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_MotStartController;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_MotStopController;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_PSSearchNext;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_PSSearchWindow;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_PSSetSearchArea;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_Search;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetATRSearchAccuracy;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetAngSwitch;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetCrossLightIntensity;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetCrossLightOnOff;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetEDMMode;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetEGLIntensity;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetHA;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetInclineSwitch;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetLPIntensity;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetLaserPointer;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetLockHighDynamicsOnOff;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetMeasAvgCount;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetPredictionOnOff;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetTargetType;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetUserATRState;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_SetUserLockState;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmd_StopMeasureAndMotor;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOCmds;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOPendingCmd;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOPendingCmdGroup;
import com.bratania.cubecore.ts.r180.unlockcodes.R180UnlockCodes;
import com.bratania.device.data.ts.TSConnectionType;
import com.bratania.device.data.ts.TSDriverManager;
import com.bratania.device.io.BaseDeviceIo;
import com.bratania.device.io.ConnectStatus;
import com.bratania.project.StringFormatter;

import radio.DisconnectReason;
import tasks.ProgressReporter;

import java.util.HashMap;

import javax.net.SocketFactory;

public class BrataniaR180DirectIO extends BaseDeviceIo {

	/**
	 * Shared by every instance and created at most once, by RegisterService. Disconnect calls
	 * unConnect on it but never sets it back to null, so every later Connect skips registration
	 * and goes straight to InternalConnect.
	 */
	private static IMLibClient mIMLibClient = null;;
	/**
	 * Fixed at construction and only ever handed back by getDeviceType.
	 */
	private final TPSDeviceType mDevType;
	/**
	 * One listener is reused for every connect. InternalConnect resets its flags and progress
	 * before each connect call, so stale values from an earlier session cannot end the wait early.
	 */
	private final MyIMConnectListener mIMConnectListener = new MyIMConnectListener();

	/**
	 * True from Connect until the listener's connected or disConnected runs, or Connect ends.
	 * While it is true, Connect returns at once and every do* method returns Fail.
	 */
	private volatile boolean mConnecting;
	/**
	 * The eight proxies are set together by GetInterfaces and cleared together by Disconnect. They
	 * are volatile so do* callers on other threads see the change. Each do* method checks only the
	 * one proxy it needs for null, while IsDirectIOStillOk requires all eight.
	 */
	private volatile IComService mComService;
	private volatile IBaseFuncService mBaseFunService;
	private volatile ICSVService mCSVService;
	private volatile ITMCService mITMCService;
	private volatile IAUSService mIAUSService;
	private volatile IAUTService mIAUTService;
	private volatile IEDMService mIEDMService;
	private volatile IMOTService mIMOTService;
	
	private static final String TAG = "R180DIO";
	
	/* Keys understood in the device string */
	public static final String KEY_AUTH = "auth";
	/**
	 * getSN parses this value as a long, and GetInterfaces treats zero or a negative result as
	 * missing.
	 */
	public static final String KEY_SN = "sn";
	
	/**
	 * Static and shared by all instances. setDevice adds or overwrites entries and never removes
	 * any, and GetInterfaces may add a derived auth entry. Keys from an earlier device string
	 * therefore survive a later one that leaves them out.
	 */
	private static final HashMap<String, String> mDevKeys = new HashMap<String, String>();
	
	/**
	 * Every do* method starts from Fail, and only its queued path replaces that value.
	 */
	public enum EnqueueCmdResult {
		Fail, // Fail in enqueue (service not available, for example)
		Success, // Enqueued ok.. wait for result
		AlreadyPending, // Command with explicit RPC ID is already pending
	}

	/**
	 * Pairs the result code with the command that was built, so a caller can change or inspect it.
	 * cmd is set on both paths whenever the factory returns non-null, but errCode changes only on
	 * the queued path.
	 */
	public static class EnqueueCmdResultEx {
		public EnqueueCmdResult errCode = EnqueueCmdResult.Fail; 
		public BrataniaR180DirectIOPendingCmd cmd = null;
		
		/* Convenience method: helps to avoid if !=null clause */
		public void setCmdCanBeExecutedWhileOtherCmdIsRunning(boolean value) {
			// On AlreadyPending or Fail no command was built, cmd stays null, and this call does
			// nothing.
			if (this.cmd != null) {
				this.cmd.setCanBeExecutedWhileOtherCmdIsRunning(value);	
			}
		}
	}

	/**
	 * For example, ("sn", "42") gives "sn:42;". setDevice splits on ';' and then ':', and keeps
	 * only pieces that give exactly two parts, so a key or value that contains either separator
	 * would be dropped on the way back.
	 */
	public static String MakeKeyValuePair(String key, String value) {
		return StringFormatter.format("%s:%s;", key, value);
	}
	
	public static String getAuthKey(){ 
		// An absent key becomes the empty string, and callers test with isEmpty rather than for
		// null.
		String val = mDevKeys.get(KEY_AUTH);
		return val == null ? "" : val;
	}
	
	public static long getSN() {
		String val = mDevKeys.get(KEY_SN);
		// Returns -1 when no sn key is stored. GetInterfaces treats any result at or below zero as
		// absent and falls back to the serial the instrument reports.
		return val != null ? androidx.appcompat.app.ProgramHelpers.parseLong(-1L, val) : -1;
	}
	
	/**
	 * No connection is made here. All proxies stay null, and every do* method returns Fail, until
	 * the listener's connected callback runs GetInterfaces.
	 */
	public BrataniaR180DirectIO(TPSDeviceType dev_type) {
		super(BrataniaR180DirectIO.class.getSimpleName());
		mDevType = dev_type;		
		mConnecting = false;
		mComService = null;
		mBaseFunService = null;
		mCSVService = null;
		mITMCService = null;
		mIAUSService = null;
		mIAUTService = null;
		mIEDMService = null;
		mIMOTService = null;
	}
	
	@Override
	public String getDevice() {
		// The device string is not kept as a whole. setDevice breaks it into mDevKeys, so there is
		// nothing to return here.
		return "";
	}
	
	@Override
	public TPSDeviceType getDeviceType() {
		return mDevType;
	}

	@Override
	public TSConnectionType getDeviceConnectionType() {
		return TSConnectionType.DIRECTCONNECT;
	}
	
	/**
	 * Synchronized on this, as IsDirectIOStillOk is, so that check never sees a half-built set of
	 * proxies. It needs mIMLibClient to be non-null. Each proxy is assigned before the print_info
	 * block, so a failure in that block still leaves all eight in place.
	 */
	private synchronized void GetInterfaces(boolean print_info) {
		mComService = mIMLibClient.buildClientFunc(IComService.class);
		mBaseFunService = mIMLibClient.buildClientFunc(IBaseFuncService.class);
		mCSVService = mIMLibClient.buildClientFunc(ICSVService.class);
		mITMCService = mIMLibClient.buildClientFunc(ITMCService.class);
		mIAUTService = mIMLibClient.buildClientFunc(IAUTService.class);
		mIAUSService = mIMLibClient.buildClientFunc(IAUSService.class);
		mIEDMService = mIMLibClient.buildClientFunc(IEDMService.class);
		mIMOTService = mIMLibClient.buildClientFunc(IMOTService.class);
		
		if (print_info) {
			try {
				// Both queries go through the CSV proxy built just above, so the logged name and
				// serial come from the instrument now connected.
				final Response<String> instrumentName = mCSVService.getInstrumentName();
				final Response<Long> instrumentNo = mCSVService.getInstrumentNo();

				Log.i(TAG, "Instrument name: " + instrumentName.data);
				Log.i(TAG, "Instrument SN  : " + instrumentNo.data);
				
				// Runs only while no auth key is known. A serial from the device string wins. For
				// example, if the string had no sn, getSN gives -1, and the serial the instrument
				// reports is used if that call succeeded with data.
				if (getAuthKey().isEmpty()) {
					long dev_sn = BrataniaR180DirectIO.getSN();
					if (dev_sn <= 0 && instrumentNo.isSuccess() && instrumentNo.data != null)
						dev_sn = instrumentNo.data; 
						
					final String lockCode = R180UnlockCodes.getInstance().GetLockCode(dev_sn);
					// An empty lock code stores nothing and registers nothing. The auth key then
					// stays empty, and the next GetInterfaces with logging repeats the lookup.
					if (!lockCode.isEmpty()) {
						// Storing the code here means later GetInterfaces calls skip the lookup,
						// and RegisterService with first_call registers with this code.
						mDevKeys.put(KEY_AUTH, lockCode);
						mIMLibClient.registerClient(lockCode);
					}
				}
			} catch (Exception e) {
				// Failures are only logged; the proxies assigned above stay in place.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static: it creates the shared client on first use and reports false if none can be obtained
	 * or registration throws. With first_call set it registers the stored auth key. An empty key
	 * skips registration and still returns true.
	 */
	public static boolean RegisterService(ProgressReporter progress, boolean first_call) {
		if (mIMLibClient == null) {
			try {
				// Exceptions from getInstance are swallowed, so the null check that follows
				// decides the outcome.
				mIMLibClient =  IMLibClient.getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mIMLibClient == null) 
				return false;
		}
		
		// Both callers in this class pass true, so the stored key is registered again each time.
		if (first_call) {
			try {
				final String authKey = getAuthKey();
				if (!authKey.isEmpty()) {
					mIMLibClient.registerClient(authKey);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Receives the library's connect callbacks. connected fetches the proxies, probes for data,
	 * runs the init if needed, notifies mConnectListener, and then sets the flags that end
	 * InternalConnect's wait. The constructor is private, so only the enclosing class creates one.
	 */
	public final class MyIMConnectListener implements IMConnectListener {
		/**
		 * Polled by InternalConnect. It is set only at the end of connected, after init and
		 * notification.
		 */
		public volatile boolean connectedCalled = false;
		/**
		 * InternalConnect resets this to true, and connected overwrites it with the probe result;
		 * any exception during the probe forces it back to true.
		 */
		public volatile boolean hardwareInitNeeded = true;
		public volatile boolean hardwareInitialized = false;
		/**
		 * Set by InternalConnect before each connect and passed on to SyncInitializeHardware; it
		 * may be null.
		 */
		public ProgressReporter progress = null;
		
		private MyIMConnectListener() {
		}
		
		@Override
		public void connected() {
			// The proxies must exist before the probe, because CheckDataIsAvailable calls the TMC
			// proxy straight away.
			GetInterfaces(true);
			
			try {
				// The probe runs on its own thread, but join blocks the callback until it ends, so
				// the two steps still run in order. An exception on that thread counts as "init
				// needed".
				final Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							hardwareInitNeeded = !CheckDataIsAvailable();
						}
						catch(Exception e) {
							hardwareInitNeeded = true;
						}
					}
				});
				t.start();
				t.join();
			}
			catch(Exception e) {
				e.printStackTrace();
				hardwareInitNeeded = true;
			}

			// Runs before any listener is told, so onConnectFinished fires only after the init
			// attempt has ended, whether it finished or was cancelled.
			if (hardwareInitNeeded) {
				SyncInitializeHardware(progress);
			}
			
			// The listener always receives true here, whatever the probe or the init produced.
			if (mConnectListener != null)
				mConnectListener.onConnectFinished(true);
			// connectedCalled is set before mConnecting is cleared. InternalConnect's loop ends on
			// either one, so neither order lets it spin.
			connectedCalled = true;
			mConnecting = false;
		}

		@Override
		public void disConnected() {
			// Clearing mConnecting without setting connectedCalled ends InternalConnect's wait,
			// and the caller then learns of the failure through onDisconnected.
			if (mConnectListener != null)
				mConnectListener.onDisconnected(DisconnectReason.Programmatic);
			mConnecting = false;
		}
	}

	/**
	 * True means the instrument returned usable angle data, or reported a failure with error code
	 * 258. A tilt over returns true without asking for Angle1. Otherwise the Angle1 result alone
	 * decides. For example, good Angle5 data with a failed Angle1 gives false. If an exception is
	 * thrown, the value reached so far is returned, which is false when the first call throws.
	 */
	private boolean CheckDataIsAvailable() {
		boolean hwInited = false;
		try {

			Boolean tilt_over = false;
			Response<TMC.HVAngle> angle5 = mITMCService.getAngle5(TMC.InclinePrg.TMC_AUTO_INC);
			if (angle5 != null)
				tilt_over = !angle5.isSuccess() && angle5.errorCode == 258;

			final boolean hwRespNull = angle5 == null;
			final boolean hwDataNull = angle5 != null && angle5.data == null;
			// A non-null response that carries data passes here even if isSuccess is false, so
			// this branch only logs and gives a provisional answer.
			if (tilt_over || (!hwRespNull && !hwDataNull)) {
				Log.i(TAG, "Detected that hardware init is not necessary");
				if (tilt_over)
					Log.i(TAG, "Angle5 = Tilt Over");
				else
					Log.i(TAG, "Angle5 = HA:" + AngleFormatter.format(angle5.data.dha) + ", VA:" + AngleFormatter.format(angle5.data.dv));
				hwInited = true;
			}
			else {
				Log.i(TAG, "Detected that hardware init is necessary");
			}
			
			/* Unless the instrument reports a tilt over, Angle1 decides the result */
			if (!tilt_over) {
				Response<TMC.Angle> angle1 = mITMCService.getAngle1(TMC.InclinePrg.TMC_AUTO_INC);
				if (angle1 != null && angle1.isSuccess() && angle1.data != null) {
					Log.i(TAG, "Detected that hardware init is not necessary");
					Log.i(TAG, "Angle1 = HA:" + AngleFormatter.format(angle1.data.dHz) + ", VA:" + AngleFormatter.format(angle1.data.dV));
					hwInited = true;
				}
				else {
					Log.i(TAG, "Detected that hardware init is necessary");
					hwInited = false;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return hwInited;
	}
	
	/**
	 * Both return points give Ok, so callers learn whether the connection worked only through the
	 * connect listener. A call made while another connect is running returns at once. After
	 * registration, one retry is made when the exception text says the service was not registered.
	 */
	@Override
	public ConnectStatus.Result Connect(ProgressReporter progress) {
		if (mConnecting)
			return ConnectStatus.Result.Ok;
		
		// The lock covers only registration. InternalConnect runs outside it, so Disconnect can
		// take the lock while a connect is still waiting.
		SyncLock sl = Lock("Connect");
		try {
			// Registration is tried only while no client exists yet.
			if (mIMLibClient == null) {
				RegisterService(progress, true);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally {
			((SyncLockImpl) sl).unlock();
		}
		
		if (mIMLibClient != null) {
			// Set before InternalConnect so that do* methods return Fail, a second Connect returns
			// at once, and the polling loop keeps running until the listener clears it.
			mConnecting = true;
			try {
				InternalConnect(progress);
			}
			catch(IllegalArgumentException iae) {
				String err_str = iae.toString();
				// Matched on the exception text. If the retried InternalConnect throws, that
				// exception leaves Connect, and the finally block still clears mConnecting.
				if (err_str.contains("Service not registered:"))
				{
					if (RegisterService(progress, true))
						InternalConnect(progress);
					else {
						AppConfig2.showError(iae.toString(), false);
					}
				}
				else {
					iae.printStackTrace();
					AppConfig2.showError(iae.toString(), false);
				}
			}
			catch(Exception ee) {
				ee.printStackTrace();
				AppConfig2.showError(ee.toString(), false);
			}
			finally {
				// Clears the flag even when no callback ever arrived, for example when the wait
				// was interrupted.
				mConnecting = false;
			}
		}
		
		return ConnectStatus.Result.Ok;
	}

	@Override
	public void Disconnect(DisconnectReason dr) {
		
		// Pending requests are cleared and the proxies nulled before unConnect, so do* calls made
		// during teardown fail at their null check and enqueue nothing new. The finally block
		// clears the pending list again and releases the lock even if unConnect throws.
		SyncLock sl = Lock("Disconnect");
		try {
			if (mIMLibClient != null) {
				BrataniaR180DirectIOCmds.ClearPendingRequests();
				
				mComService = null;
				mBaseFunService = null;
				mCSVService = null;
				mITMCService = null;
				mIAUSService = null;
				mIAUTService = null;
				mIEDMService = null;
				mIMOTService = null;
				// Only the connection is closed. The static client is kept, so the next Connect
				// reuses it without registering again.
				mIMLibClient.unConnect();
			}
		} catch (IllegalArgumentException iae) {
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		finally{
			BrataniaR180DirectIOCmds.ClearPendingRequests();
			((SyncLockImpl) sl).unlock();
		}
		
		// The listener is notified outside the lock and then detached, so a later disConnected
		// callback from the library finds no listener to notify.
		if (mConnectListener != null) {
			mConnectListener.onDisconnected(DisconnectReason.Programmatic);
			mConnectListener = null;
		}
		
	}
	
	/**
	 * Returns true when waiting ended without a cancel, and false when the communication proxy is
	 * missing, progress was cancelled, or a thread call threw. True does not by itself mean data
	 * became readable: the worker also stops when its sleep is interrupted. The calling thread
	 * blocks on the waiter thread, which in turn polls the worker.
	 */
	private boolean SyncInitializeHardware(final ProgressReporter progress) {
		boolean hwInitExecuted = false;
		if (mComService == null) {
			Log.e(TAG, "Cannot initialize hardware: service is null");
		} else {
			Log.i(TAG, "Initializing hardware");
			boolean isInMainThread = false;

			// Used only for logging. From API 23 the looper is asked directly; on older versions
			// the thread objects are compared.
			isInMainThread = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 
					Looper.getMainLooper().isCurrentThread() : Looper.getMainLooper().getThread() == Thread.currentThread();
			if (isInMainThread) {
				Log.i(TAG, "! Running in the main thread !");
			}
			else {
				Log.i(TAG, "! Running in " + Thread.currentThread().getName() + " thread !");
			}
			
			try {
				
				// The inner thread runs the initialization, the outer one waits for it until progress is cancelled
				final Thread t = new Thread(new Runnable() {
					
					public void run() {
						final Thread thread = new Thread(new Runnable() {
							
							public boolean hwInitCompleted = false;
							public long startTime = System.currentTimeMillis();

							@Override 
							public void run() {
								Log.i(TAG, "Initializing hardware in another thread");
								
								// Used only to scale the progress percentage, not as a time limit,
								// so the value can pass 100. For example, 12.5 s gives
								// 12500*100/50000 = 25, and 60 s gives 120.
								int maxTimeElapsed = 50 * 1000;
								// The init is requested once; its response is not examined, and
								// only the probe loop below judges success.
								mComService.initFirmwareTps();
								
								// Ends when data becomes available, on a cancel, or when the sleep
								// is interrupted. With a null progress, only the first and last of
								// these can end it.
								while (!hwInitCompleted) {
									// progress must be a BackgroundTaskRunner.ProgressTask
									// whenever it is non-null, because it is cast here without a
									// check.
									if (progress != null && ((BackgroundTaskRunner.ProgressTask) progress).isCancelled())
										break;
									
									hwInitCompleted = CheckDataIsAvailable();
									
									if (!hwInitCompleted) {
										try {
											Thread.sleep(200);
										}
										catch(Exception t) {
											break;
										}
										// Each failed probe rebuilds all eight proxies and repeats
										// the logging and lock-code step before the next probe.
										GetInterfaces(true);
									}
									
									/* Report progress approximately */
									if (progress != null) {
										long timeElapsed = System.currentTimeMillis() - startTime;
										int percentOfCompletion = (int) (timeElapsed * 100 / maxTimeElapsed);
										((BackgroundTaskRunner.ProgressTask) progress).reportProgress(percentOfCompletion);
									}
								}
							}
						});

						thread.start();
						try {
							boolean operationCancelled = false;
							// Waits in 50 ms slices until the worker ends or progress reports a
							// cancel. With a null progress it waits for the worker alone.
							do {
								if (!thread.isAlive())
									break;
								thread.join(50);
								/* Stop waiting for the sub-thread once progress is cancelled */
								operationCancelled = progress != null && ((BackgroundTaskRunner.ProgressTask) progress).isCancelled();
							}
							while(!operationCancelled);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				});
				
				t.start();
				try {
					// No timeout here, so the caller, and through it the connected callback,
					// blocks for the whole init.
					t.join();
					
					// Set only after the waiter ends, then reversed if progress shows a cancel.
					hwInitExecuted = true;
					if (progress != null) {
						if (((BackgroundTaskRunner.ProgressTask) progress).isCancelled())
							hwInitExecuted = false;
					}
				} catch (Exception e) {
					hwInitExecuted = false;
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				hwInitExecuted = false;
				Log.i(TAG, "Hardware initialization error: " + e.getMessage());
				e.printStackTrace();
			}
		}
		return hwInitExecuted;
	}
	
	/**
	 * Automatic commands are paused for the whole connect and resumed in finally even if connect
	 * throws. The listener's flags are reset first, because the wait loop below ends as soon as
	 * connectedCalled is already true.
	 */
	private void InternalConnect(ProgressReporter progress){
		
		try {
			BrataniaR180Driver.PauseAutomaticCommands(true);
			
			Log.i(TAG, "Connecting to device command service");	
		
			mIMConnectListener.progress = progress;
			mIMConnectListener.connectedCalled = false;
			mIMConnectListener.hardwareInitNeeded = true;
			mIMLibClient.connect(CubeApplication.getContext(), mIMConnectListener);
			
			// Polls every 50 ms until the listener finishes connected() or disConnected() clears
			// mConnecting. An interrupt ends the wait early and the "Connected" log line is still written.
			while(!mIMConnectListener.connectedCalled && mConnecting) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					break;
				}
			}
			
			Log.i(TAG, "Connected to device command service");
		}
		finally {
			// Once resumed, HandlePendingResponses again puts auto-resent commands back into the
			// queue.
			BrataniaR180Driver.PauseAutomaticCommands(false);
		}
	}

	/**
	 * Hardware init runs inside the connected callback through SyncInitializeHardware. This
	 * reports false, and InitializeHardware does nothing.
	 */
	@Override
	public boolean NeedsHardwareInit() {
		return false;
	}

	@Override
	public void InitializeHardware() {
	}

	@Override
	public boolean HasTriedAllPossiblePINs() {
		return false;
	}

	/**
	 * Nothing in this class opens sockets; all traffic goes through the library's proxies.
	 */
	@Override
	public void SetSocketFactory(Network n, SocketFactory sf) {
		
	}

	@Override
	public boolean setDevice(String in_sDeviceString) {
		
		// A ';' is added if missing, and each piece is split on ':'. Only pieces with exactly two
		// parts are stored. For example, "auth:K1;sn:42" stores auth=K1 and sn=42, while "sn" or
		// "a:b:c" is skipped. A null argument throws at endsWith. The method always returns true.
		String sDeviceString = in_sDeviceString.endsWith(";") ? in_sDeviceString : in_sDeviceString + ";";
		
		for (String sPair : sDeviceString.split(";")) {
			String[] cPair = sPair.split(":");
			if (cPair.length == 2) {
				String sKey = cPair[0];
				String sValue = cPair[1];
				mDevKeys.put(sKey, sValue);
			}
		}
		
		return true;
	}
	
	public void HandleIncomingResponse(final BrataniaR180DirectIOPendingCmd aReq)
	{
		// Only queues the response. All handling happens later, in HandlePendingResponses, on
		// whichever thread calls it.
		BrataniaR180DirectIOCmds.EnqueueIncomingResponseToHandle(aReq);
	}
	
	/**
	 * Drains the response queue until it is empty. A response is handled only if
	 * ForcedRemoveRequest finds its request still pending. The driver sees it first, then the
	 * completion action gets the outcome fields and runs. Last, an auto-resent command goes back
	 * into the queue unless automatic commands are paused.
	 */
	public void HandlePendingResponses() {
		BrataniaR180DirectIOPendingCmd req;	
		
		do {
			req = BrataniaR180DirectIOCmds.GetPendingResponseToHandle(true);
			if (req == null)
				break;

			// False skips all handling for that response, so a request already gone from the
			// pending list is never passed on twice.
			if (BrataniaR180DirectIOCmds.ForcedRemoveRequest(req)) {
				
				final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
				if (tb instanceof BrataniaR180Driver) {
					final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
					drv.HandleIncomingDirectIOCmdResponse(req);
				}
				
				// The fields are filled before run so the action can read the outcome. rxData is
				// empty and errMsgID is 0 on this path. Exceptions from the action are logged and
				// do not stop the draining loop.
				AfterCmdExecutedRunnableAction onTerminated = req.getOnCmdTerminated();
				if (onTerminated != null) {
					try {
						onTerminated.cancelled = false;
						onTerminated.timeoutError = false;
						onTerminated.otherError = !req.IsSuccess();
						onTerminated.responseReceived = true;
						onTerminated.rxData = "";
						onTerminated.phaseID = req.getPhaseID();
						onTerminated.errMsgID = 0;
						onTerminated.errID = req.GetResponseErrorCode();
						onTerminated.errMsg = req.GetErrorMsg();
						onTerminated.originalCmdObj = req;
						onTerminated.run();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// This is what keeps a max_pending of -1 polling: the single copy flagged as
				// auto-resent re-enters the queue after each response. resetForResend is called
				// before the same object is queued again.
				if (!BrataniaR180Driver.AreAutomaticCommandsPaused()) {
					if (req.isAutoResentOnCompletion()) {
						req.resetForResend();
						BrataniaR180DirectIOCmds.EnqueueRequest(req);
					}
				}
			}
		}
		while (true);
	}
	
	
	@Override
	public boolean SendData(int sendType, byte[] data) {
		// Raw byte sends are not supported; every command goes through a service proxy.
		return false;
	}
	
	public synchronized boolean IsDirectIOStillOk() {
		// True only when the client and all eight proxies are non-null. Disconnect nulls the
		// proxies without this monitor, so the answer can go stale straight after it is returned.
		boolean connected = mIMLibClient != null && mComService != null &&
				mBaseFunService != null && mCSVService != null &&
				mITMCService != null && mIAUSService != null &&
				mIAUTService != null && mIEDMService != null &&
				mIMOTService != null;
		
		return connected;
	}
	
	/**
	 * Only checks and never enqueues. Success here means no AUT_MakePositioning is pending. Fail
	 * means a connect is in progress or the connected driver is not a BrataniaR180Driver.
	 */
	public EnqueueCmdResult checkDoMakePositioningIsPending() {
		EnqueueCmdResult result = EnqueueCmdResult.Fail;
		if((TSDriverManager.getDriver() instanceof BrataniaR180Driver)) {
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.AUT_MakePositioning;
			if(!mConnecting)  {
					synchronized (BrataniaR180DirectIOCmds.class) {
						// The lookup uses the same class monitor as the enqueue paths, so the
						// answer matches the pending list at that moment.
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result = EnqueueCmdResult.AlreadyPending;
						}
						else {
							result = EnqueueCmdResult.Success;						
						}
					}									
			}
		}
		return result;
	}
	
	/**
	 * This is the pattern shared by the do* methods. With wait_for_resp the command runs
	 * synchronously via StartSync, and the driver handler sees it only when the result is Started.
	 * Without it, the command is enqueued unless one with the same RPC id is already pending. Fail
	 * is returned while connecting, when the needed proxy is null, or when the connected driver is not a
	 * BrataniaR180Driver. On the synchronous path the result is never set and stays Fail.
	 */
	public EnqueueCmdResult doGetAngSwitch(boolean wait_for_resp) {
		// Gated on the TMC proxy.
		EnqueueCmdResult result = EnqueueCmdResult.Fail; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.TMC_GetAngSwitch;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					BrataniaR180DirectIOPendingCmd req = getCmdGetAngSwitch();
					if (req != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = req.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(req);
						}
					}
				}
				else {
					// The lookup and the enqueue share one block on
					// BrataniaR180DirectIOCmds.class, so two callers cannot both find nothing
					// pending and both enqueue.
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result = EnqueueCmdResult.AlreadyPending;
						}
						else {
							BrataniaR180DirectIOPendingCmd req = getCmdGetAngSwitch();
							if (req != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(req);
								result = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetBatteryLevel(boolean wait_for_resp) {
		// Same flow as doGetAngSwitch, but the built command is returned as well. On the
		// synchronous path cmd is set while errCode stays Fail, so callers tell the paths apart by
		// cmd. Gated on the TMC proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.NAD_GetBatteryLevel;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetBatteryLevel();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							result.cmd = getCmdGetBatteryLevel();
							if (result.cmd != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetEDMMode(boolean wait_for_resp) {
		// Same flow as doGetBatteryLevel; it allows a single pending command and is gated on the
		// TMC proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.TMC_GetEdmMode;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetEDMMode();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							result.cmd = getCmdGetEDMMode();
							if (result.cmd != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetInclineSwitch(boolean wait_for_resp) {
		// Same flow as doGetBatteryLevel; it allows a single pending command and is gated on the
		// TMC proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.TMC_GetInclineSwitch;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetInclineSwitch();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							result.cmd = getCmdGetInclineSwitch();
							if (result.cmd != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetLockStatus(boolean wait_for_resp, int max_pending) {
		// Gated on the MOT proxy. Unlike the single-pending methods above, max_pending limits how
		// many copies may wait in the queue at once.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.MOT_ReadLockStatus;
			if (!mConnecting && mIMOTService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetLockStatus();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						// -1 means "one copy that resends itself": the limit becomes 1, and the
						// copy is flagged as auto-resent. Any other negative value also becomes 1,
						// without the flag. 0 always yields AlreadyPending. For example, a limit
						// of 3 with 2 pending enqueues one more copy without the flag, and -1 with
						// 1 pending returns AlreadyPending.
						boolean is_unlimited = max_pending == -1;
						if (max_pending < 0)
							max_pending = 1;
						
						int pending_cnt = BrataniaR180DirectIOCmds.CountPendingCmdByRPCID(rpc_inst);
						if (pending_cnt >= max_pending) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							// The flag survives only when nothing was pending. With -1 that is
							// always the case once this point is reached, because any pending copy
							// is rejected above.
							is_unlimited &= pending_cnt == 0;
							result.cmd = getCmdGetLockStatus();
							if (result.cmd != null) {								
								result.cmd.setAutoResentOnCompletion(is_unlimited);
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetAngle1(boolean wait_for_resp, int max_pending) {
		// Same max_pending rules as doGetLockStatus, gated on the TMC proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.TMC_GetAngle1;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetAngle1();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						boolean is_unlimited = max_pending == -1;
						if (max_pending < 0)
							max_pending = 1;
						
						int pending_cnt = BrataniaR180DirectIOCmds.CountPendingCmdByRPCID(rpc_inst);
						if (pending_cnt >= max_pending) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							is_unlimited &= pending_cnt == 0;
							result.cmd = getCmdGetAngle1();
							if (result.cmd != null) {								
								result.cmd.setAutoResentOnCompletion(is_unlimited);
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetAngle5(boolean wait_for_resp, int max_pending){
		// Same max_pending rules as doGetLockStatus, gated on the TMC proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.TMC_GetAngle5;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetAngle5();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						boolean is_unlimited = max_pending == -1;
						if (max_pending < 0)
							max_pending = 1;
						
						int pending_cnt = BrataniaR180DirectIOCmds.CountPendingCmdByRPCID(rpc_inst);
						if (pending_cnt >= max_pending) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							is_unlimited &= pending_cnt == 0;
							result.cmd = getCmdGetAngle5();
							if (result.cmd != null) {								
								result.cmd.setAutoResentOnCompletion(is_unlimited);
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetAtrLockState(boolean wait_for_resp, BrataniaR180DirectIOPendingCmd.ICheckCanExecuteCmd can_exec, int max_pending) {
		// Same max_pending rules as doGetLockStatus, gated on the MOT proxy. can_exec is attached
		// on both paths before the command starts or is queued, so the check applies whenever the
		// command actually runs. It may be null.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.XXX_MOT_ReadATRLockState;
			if (!mConnecting && mIMOTService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetAtrLockState();
					if (result.cmd != null) {
						result.cmd.setCheckCanExecuteCmd(can_exec);
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						boolean is_unlimited = max_pending == -1;
						if (max_pending < 0)
							max_pending = 1;
						
						int pending_cnt = BrataniaR180DirectIOCmds.CountPendingCmdByRPCID(rpc_inst);
						if (pending_cnt >= max_pending) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							is_unlimited &= pending_cnt == 0;
							result.cmd = getCmdGetAtrLockState();
							if (result.cmd != null) {
								result.cmd.setCheckCanExecuteCmd(can_exec);
								result.cmd.setAutoResentOnCompletion(is_unlimited);
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetPredictionIsOn(boolean wait_for_resp) {
		// Single-pending flow like doGetBatteryLevel, gated on the TMC proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.XXX_GetPredictionOnOff;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetPredictionIsOn();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							result.cmd = getCmdGetPredictionIsOn();
							if (result.cmd != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetTiltInfo(boolean wait_for_resp, int max_pending) {
		// Same max_pending rules as doGetLockStatus. It is filed under the COM_GetIncline id but
		// gated on the TMC proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.COM_GetIncline;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetTiltInfo();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						boolean is_unlimited = max_pending == -1;
						if (max_pending < 0)
							max_pending = 1;
						
						int pending_cnt = BrataniaR180DirectIOCmds.CountPendingCmdByRPCID(rpc_inst);
						if (pending_cnt >= max_pending) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							is_unlimited &= pending_cnt == 0;
							result.cmd = getCmdGetTiltInfo();
							if (result.cmd != null) {
								result.cmd.setAutoResentOnCompletion(is_unlimited);
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetSimpleMea(boolean wait_for_resp, int max_pending) {
		// Uses base -1 and no execute check, the same defaults as the no-argument
		// getCmdGetSimpleMea.
		return doGetSimpleMea(wait_for_resp, -1, null, max_pending);
	}
	
	public EnqueueCmdResultEx doGetSimpleMea(boolean wait_for_resp, int base, BrataniaR180DirectIOPendingCmd.ICheckCanExecuteCmd can_exec, int max_pending) {
		// Same max_pending rules as doGetLockStatus, gated on the TMC proxy. base is passed
		// unchanged to the command, and can_exec is attached on both paths.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.TMC_GetSimpleMea;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetSimpleMea(base);
					if (result.cmd != null) {
						result.cmd.setCheckCanExecuteCmd(can_exec);
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						boolean is_unlimited = max_pending == -1;
						if (max_pending < 0)
							max_pending = 1;
						
						int pending_cnt = BrataniaR180DirectIOCmds.CountPendingCmdByRPCID(rpc_inst);
						if (pending_cnt >= max_pending) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							is_unlimited &= pending_cnt == 0;
							result.cmd = getCmdGetSimpleMea(base);
							if (result.cmd != null) {
								result.cmd.setCheckCanExecuteCmd(can_exec);					
								result.cmd.setAutoResentOnCompletion(is_unlimited);
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetTargetType(boolean wait_for_resp) {
		// Single-pending flow, gated on the base-function proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.NAD_GetTargetMode;
			if (!mConnecting && mBaseFunService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetTargetType();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							result.cmd = getCmdGetTargetType();
							if (result.cmd != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetUserATRState(boolean wait_for_resp) {
		// Single-pending flow, gated on the AUS proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.AUS_GetUserAtrState;
			if (!mConnecting && mIAUSService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetUserATRState();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							result.cmd = getCmdGetUserATRState();
							if (result.cmd != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doGetUserLockState(boolean wait_for_resp) {
		// Single-pending flow, gated on the AUS proxy.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.AUS_GetUserLockState;
			if (!mConnecting && mIAUSService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdGetUserLockState();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							result.cmd = getCmdGetUserLockState();
							if (result.cmd != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResult doSendATRSearchAccuracy(boolean wait_for_resp, double atr_search_acc) {
		// Returns the plain enum, like doGetAngSwitch, and is gated on the base-function proxy.
		// The pending check goes by id only, so a second call with a different accuracy is
		// rejected while the first is still pending; the two are not merged.
		EnqueueCmdResult result = EnqueueCmdResult.Fail; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.AUT_SetATRSearchAccuracy;
			if (!mConnecting && mBaseFunService != null)	{
				if (wait_for_resp) {
					BrataniaR180DirectIOPendingCmd req = getCmdSetATRSearchAccuracy(atr_search_acc);					
					if (req != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = req.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(req);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result = EnqueueCmdResult.AlreadyPending;
						}
						else {
							BrataniaR180DirectIOPendingCmd req = getCmdSetATRSearchAccuracy(atr_search_acc);
							if (req != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(req);
								result = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	public EnqueueCmdResultEx doSetZeroPrism(boolean wait_for_resp) {
		// Single-pending flow, gated on the TMC proxy, using the command from getCmdSetZeroPrism
		// under the SPC_SetZeroPrism id.
		EnqueueCmdResultEx result = new EnqueueCmdResultEx(); 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final BrataniaR180RPCIDs rpc_inst = BrataniaR180RPCIDs.SPC_SetZeroPrism;
			if (!mConnecting && mITMCService != null)	{
				if (wait_for_resp) {
					result.cmd = getCmdSetZeroPrism();
					if (result.cmd != null) {
						BrataniaR180DirectIOPendingCmd.StartResult sr = result.cmd.StartSync();
						if (sr == BrataniaR180DirectIOPendingCmd.StartResult.Started) {
							drv.HandleIncomingDirectIOCmdResponse(result.cmd);
						}
					}
				}
				else {
					synchronized (BrataniaR180DirectIOCmds.class) {
						int idx = BrataniaR180DirectIOCmds.FindPendingCmdByRPCID(rpc_inst);
						if (idx >= 0) {
							result.errCode =  EnqueueCmdResult.AlreadyPending;
						}
						else {
							result.cmd = getCmdSetZeroPrism();
							if (result.cmd != null) {
								BrataniaR180DirectIOCmds.EnqueueRequest(result.cmd);
								result.errCode = EnqueueCmdResult.Success;		
							}
						}
					}									
				}
			}
		}
		
		return result;
	}
	
	
	public ICSVService getCSVService() {
		// Each getter returns whatever the field holds now: null before the first connect and
		// after Disconnect.
		return mCSVService;
	}

	public ITMCService getTMCService() {
		return mITMCService;
	}

	public IAUSService getAUSService() {
		return mIAUSService;
	}

	public IAUTService getAUTService() {
		return mIAUTService;
	}
	
	public IBaseFuncService getBaseFunService() {
		return mBaseFunService;
	}
	
	public IEDMService getEDMService() {
		return mIEDMService;
	}

	public IComService getComService() {
		return mComService;
	}	
	
	public IMOTService getMOTService() {
		return mIMOTService;
	}
	
	/**
	 * Every getCmd* factory returns null when the connected driver is not a BrataniaR180Driver, so callers must
	 * check for null. This overload uses base -1.
	 */
	public BrataniaR180DirectIOPendingCmd getCmdGetSimpleMea()	{
		// Each factory call creates a new command bound to the current driver and to this IO
		// object. Nothing is queued or started here.
		return getCmdGetSimpleMea(-1);
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetSimpleMea(int base)	{
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			// base is passed unchanged; how -1 is treated is up to the command class.
			result = new BrataniaR180DirectIOCmd_GetSimpleMea(drv, this, base);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetAngle1()	{
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetAngle1(drv, this);
		}
		return result;
	}	
	
	public BrataniaR180DirectIOPendingCmd getCmdGetAngle5()	{
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetAngle5(drv, this);
		}
		return result;
	}	
	
	public BrataniaR180DirectIOPendingCmd getCmdGetAngSwitch() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetAngSwitch(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetBatteryLevel() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetBatteryLevel(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetEDMMode()	{
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetEDMMode(drv, this);
		}
		return result;
	}	
	
	public BrataniaR180DirectIOPendingCmd getCmdGetInclineSwitch() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetInclineSwitch(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetLockStatus() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetLockStatus(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetPredictionIsOn() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetPredictionOnOff(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetTiltInfo() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetIncline(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetTargetType(){
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetTargetType(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmdGroup getCmdSetTargetType(TSTargetType targetType, TSMeasureMode measureMode) {
		BrataniaR180DirectIOPendingCmdGroup result = null; 
		final BrataniaTSBaseDriver base = TSDriverManager.getDriver();
		if (base instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)base;
			final BrataniaR180DirectIOPendingCmd cmd = new BrataniaR180DirectIOCmd_SetTargetType(drv, this, targetType, measureMode);
			// The single command is wrapped in a group of capacity 1, so callers can handle it
			// like the groups that hold several steps.
			result = new BrataniaR180DirectIOPendingCmdGroup(1);
			result.add(cmd);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetUserATRState() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetUserATRState(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetUserATRState(boolean enabled) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_SetUserATRState(drv, this, enabled);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetUserLockState() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetUserLockState(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetUserLockState(boolean enabled) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_SetUserLockState(drv, this, enabled);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetAtrLockState() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetATRLockState(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetATRSearchAccuracy(double accuracy)
	{
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_SetATRSearchAccuracy(drv, this, accuracy);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmdGroup getCmdSetEDMMode(TSTargetType targetType, TSMeasureMode measureMode) {
		BrataniaR180DirectIOPendingCmdGroup result = null; 
		final BrataniaTSBaseDriver base = TSDriverManager.getDriver();
		if (base instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)base;
			final BrataniaR180DirectIOPendingCmd cmd = new BrataniaR180DirectIOCmd_SetEDMMode(drv, this, targetType, measureMode);
			// Wrapped in a one-command group, the same way as getCmdSetTargetType.
			result = new BrataniaR180DirectIOPendingCmdGroup(1);
			result.add(cmd);
		}

		return result;
	}
	
	public BrataniaR180DirectIOPendingCmdGroup getCmdSetPredictionIsOn(boolean on, boolean stop_first) {
		BrataniaR180DirectIOPendingCmdGroup result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			result = new BrataniaR180DirectIOPendingCmdGroup();
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			// When requested, the motor stop is added first, so it comes before the prediction
			// change in the group's order.
			if (stop_first)
				result.add(new BrataniaR180DirectIOCmd_MotStopController(drv, this, MOT.StopMode.MOT_NORMAL));
			result.add(new BrataniaR180DirectIOCmd_SetPredictionOnOff(drv, this, on));
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetHA(double new_val) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final double ha_val = new_val;
			result = new BrataniaR180DirectIOCmd_SetHA(drv, this, ha_val);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetAngSwitch(boolean enabled) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final boolean new_val = enabled;
			result = new BrataniaR180DirectIOCmd_SetAngSwitch(drv, this, new_val);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetInclineSwitch(boolean enabled) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			final boolean new_val = enabled;
			result = new BrataniaR180DirectIOCmd_SetInclineSwitch(drv, this, new_val);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetLaserPointer(boolean on) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_SetLaserPointer(drv, this, on);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetCrossLightIntensity(TSCrossLightLevel cross_light_level) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_SetCrossLightIntensity(drv, this, cross_light_level);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetEGLIntensity(TSGuideLightLevel guide_light_level) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_SetEGLIntensity(drv, this, guide_light_level);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetCrossLightOnOff(boolean on) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_SetCrossLightOnOff(drv, this, on);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetLPIntensity(TSLaserPlummetLevel laser_plummet_level) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_SetLPIntensity(drv, this, laser_plummet_level);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdChangeFace() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_ChangeFace(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmdGroup getCmdDoMeasure(BrataniaR180Cmds.TMC_DoMeasure_Param param) {
		BrataniaR180DirectIOPendingCmdGroup result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			result = new BrataniaR180DirectIOPendingCmdGroup();
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result.add(new BrataniaR180DirectIOCmd_DoMeasure(drv, this, param));
			// For Stop or StopAndClear, a stop-measure-and-motor command follows the measure
			// command in the same group; other parameters give a one-command group.
			if (param == BrataniaR180Cmds.TMC_DoMeasure_Param.Stop ||
				param == BrataniaR180Cmds.TMC_DoMeasure_Param.StopAndClear) {
				result.add(new BrataniaR180DirectIOCmd_StopMeasureAndMotor(drv, this));
			}
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetMeasAvgCount(int tms_param) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_SetMeasAvgCount(drv, this, tms_param);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdGetMeasAvgCount() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_GetMeasAvgCount(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmdGroup getCmdLockIn()
	{
		BrataniaR180DirectIOPendingCmdGroup result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			
			// Added first, with false, so the high-dynamics setting is off before the lock-in
			// command that follows it.
			final BrataniaR180DirectIOCmd_SetLockHighDynamicsOnOff cmd_set_ld_on_off = new BrataniaR180DirectIOCmd_SetLockHighDynamicsOnOff(drv, this, false);
			final BrataniaR180DirectIOCmd_LockIn cmd_LockIn = new BrataniaR180DirectIOCmd_LockIn(drv, this);
			
			result = new BrataniaR180DirectIOPendingCmdGroup(2);

			result.add(cmd_set_ld_on_off);
			result.add(cmd_LockIn);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdPowerSearchSetSearchArea(boolean applyArea, double minHz, double maxHz, double minV, double maxV) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_PSSetSearchArea(drv, this, applyArea, minHz, maxHz, minV, maxV);
			// A fixed 15000 ms wait is set for setting the search area.
			result.setMaxWaitTime(15000);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdPowerSearchSearchNext(boolean firstReset, boolean stopMotor) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_PSSearchNext(drv, this, firstReset, stopMotor);
			// A fixed 90000 ms wait is set for search-next.
			result.setMaxWaitTime(90000);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdPowerSearchWindow(int timeoutMs) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			result = new BrataniaR180DirectIOCmd_PSSearchWindow(drv, this);
			// Timeouts under 6000 ms are replaced by 90000. For example, 0 and 5000 become 90000,
			// while 6000 and 120000 are kept.
			result.setMaxWaitTime(timeoutMs < 6000 ? 90000 : timeoutMs);
		}
		return result;
	}

	public BrataniaR180DirectIOPendingCmd getCmdSearch(double search_hz, double search_v, int timeoutMs) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			// Same timeout rule as getCmdPowerSearchWindow; the fifth constructor argument is
			// always false here.
			result = new BrataniaR180DirectIOCmd_Search(drv, this, search_hz, search_v, false);
			result.setMaxWaitTime(timeoutMs < 6000 ? 90000 : timeoutMs);
		}
		return result;
	}
	
	/**
	 * With tilt disabled the group holds the search-accuracy command (3 s wait) and then the fine
	 * adjust. With tilt enabled it holds only a motor stop when stopMotor is set, and is otherwise
	 * empty. Null is returned only when the connected driver is not a BrataniaR180Driver.
	 */
	public BrataniaR180DirectIOPendingCmdGroup getCmdFineAdjust(double adjust_hz, double adjust_v, int timeoutMs, boolean stopMotor) {
		BrataniaR180DirectIOPendingCmdGroup result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			result = new BrataniaR180DirectIOPendingCmdGroup(2);
			if (!TiltConfig.getInstance().isEnabled()) {
				final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
				// The accuracy comes from TiltConfig at build time, so a later config change does
				// not alter a group already built.
				double search_acc  = TiltConfig.getInstance().getSearchAccuracy();
				BrataniaR180DirectIOPendingCmd set_prism_acc = new BrataniaR180DirectIOCmd_SetATRSearchAccuracy(drv, this, search_acc);
				set_prism_acc.setMaxWaitTime(3000);
				result.add(set_prism_acc);
				final BrataniaR180DirectIOPendingCmd fine_adj = new BrataniaR180DirectIOCmd_FineAdjust(drv, this, adjust_hz, adjust_v);
				// Same rule as getCmdSearch: under 6000 ms becomes 90000.
				fine_adj.setMaxWaitTime(timeoutMs < 6000 ? 90000 : timeoutMs);
				result.add(fine_adj);
			}
			else if (stopMotor) {
				// Reuses getCmdMotStop, which checks the driver type again before building the
				// stop command.
				result.add(getCmdMotStop(MOT.StopMode.MOT_NORMAL));
			}
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdMakePositioning(double makePos_hz, double makePos_v, boolean waitUntilComplete, int timeoutMs) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			// Unlike getCmdSearch, no wait time is set here. timeoutMs and waitUntilComplete go
			// unchanged to the command itself.
			result = new BrataniaR180DirectIOCmd_MakePositioning(drv, this, makePos_hz, makePos_v, waitUntilComplete, timeoutMs);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdMotSetVelocity(double hz_velocity_deg_per_sec, double v_velocity_deg_per_sec) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			// Both velocities are passed unchanged to the command.
			result = new BrataniaR180DirectIOCmd_MotSetVelocity(drv, this, hz_velocity_deg_per_sec, v_velocity_deg_per_sec);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdSetZeroPrism() {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			// Builds the ApplyZeroPrism command that doSetZeroPrism queues under the
			// SPC_SetZeroPrism id.
			result = new BrataniaR180DirectIOCmd_ApplyZeroPrism(drv, this);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdMotStartController(MOT.Mode mode) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			// The mode is passed unchanged; no wait time is set.
			result = new BrataniaR180DirectIOCmd_MotStartController(drv, this, mode);
		}
		return result;
	}
	
	public BrataniaR180DirectIOPendingCmd getCmdMotStop(MOT.StopMode mode) {
		BrataniaR180DirectIOPendingCmd result = null; 
		final BrataniaTSBaseDriver tb = TSDriverManager.getDriver();
		if (tb instanceof BrataniaR180Driver) {
			final BrataniaR180Driver drv = (BrataniaR180Driver)tb;
			// Also used by getCmdFineAdjust with MOT_NORMAL when tilt is enabled and a stop is
			// requested.
			result = new BrataniaR180DirectIOCmd_MotStopController(drv, this, mode);
		}
		return result;
	}
}
