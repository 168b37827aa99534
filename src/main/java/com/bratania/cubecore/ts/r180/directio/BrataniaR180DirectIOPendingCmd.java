package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.base.AfterCmdExecutedRunnableAction;
import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.bratania.device.data.ts.TPSDataStore;
import com.ruide.aidl.bean.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One command to an R180 through its on-board service (the direct link): it calls the service in
 * {@link #execute}, keeps the answer's error code and message, and puts a done answer's values
 * into the data store. Run at once with {@link #StartSync}, or queued in
 * {@link BrataniaR180DirectIOCmds}, which runs it on its worker and hands it back to the link.
 */
public abstract class BrataniaR180DirectIOPendingCmd {
	/** Outcome of starting a command. */
	public enum StartResult {
		Started,
		NotAllowed,
		NoService,
		Failed
	}

	/** Says whether the command may run now (checked before it is started). */
	public interface ICheckCanExecuteCmd {
		boolean canExecuteCmd(BrataniaR180DirectIOPendingCmd cmd);
	}

	/** Error code of a command the service did not answer (no service or an exception). */
	public static final int ERR_NO_RESPONSE = -1;
	/** Error code of a command the service did not answer within its wait time. */
	public static final int ERR_TIMEOUT = -2;

	/** Runs the service calls, so that a caller waits no longer than a command's wait time. */
	private static final ExecutorService sCalls = Executors.newCachedThreadPool(BrataniaR180DirectIOCmds::daemon);

	protected final BrataniaR180Driver mDrv;
	protected final BrataniaR180DirectIO mDio;
	private final BrataniaR180RPCIDs mRpcId;
	private boolean mCanBeExecutedWhileOtherCmdIsRunning;
	private boolean mAutoResentOnCompletion;
	private ICheckCanExecuteCmd mCheckCanExecuteCmd;
	private int mMaxWaitTime = 10000;
	private AfterCmdExecutedRunnableAction mOnCmdTerminated;
	private String mPhaseID = "";
	private volatile boolean mDone;
	private volatile int mErrorCode = ERR_NO_RESPONSE;
	private volatile String mErrorMsg = "";
	private volatile Object mResponseData;

	protected BrataniaR180DirectIOPendingCmd(BrataniaR180Driver drv, BrataniaR180DirectIO dio, BrataniaR180RPCIDs rpcId) {
		mDrv = drv;
		mDio = dio;
		mRpcId = rpcId;
	}

	/**
	 * Calls the service; returns its answer, or null when the service is not there.
	 */
	protected abstract Response<?> execute();

	/** Puts the values of a done answer into the data store (nothing for most commands). */
	public void storeResult(TPSDataStore store) {
	}

	/**
	 * Runs the command now and waits for the service's answer, at most the wait time: a call that
	 * takes longer ends with {@link #ERR_TIMEOUT} (the service call itself runs to its end).
	 */
	public StartResult StartSync() {
		if (mCheckCanExecuteCmd != null && !mCheckCanExecuteCmd.canExecuteCmd(this))
			return StartResult.NotAllowed;
		Response<?> r;
		final Future<Response<?>> call = sCalls.submit(this::execute);
		try {
			r = call.get(mMaxWaitTime, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			return end(ERR_TIMEOUT, "no answer in " + mMaxWaitTime + " ms", StartResult.Failed);
		} catch (Exception e) {
			return end(ERR_NO_RESPONSE, e.toString(), StartResult.Failed);
		}
		if (r == null)
			return end(ERR_NO_RESPONSE, "service not available", StartResult.NoService);
		if (r.isSuccess())
			onSuccess(r);
		return end(r.errorCode, r.errorMsg, StartResult.Started);
	}

	private StartResult end(int errorCode, String errorMsg, StartResult result) {
		mErrorCode = errorCode;
		mErrorMsg = errorMsg;
		mDone = true;
		return result;
	}

	/** Keeps what a done answer carries. */
	protected void onSuccess(Response<?> r) {
		mResponseData = r.data;
	}

	/** The data of the done answer (angles, a level, a switch...), null for none. */
	public Object getResponseData() {
		return mResponseData;
	}

	/** Puts the angles (rad) into the data store. */
	protected static void storeAngles(TPSDataStore store, double hz, double v) {
		store.put("dbl.ha", hz);
		store.put("dbl.va", v);
	}

	/** Puts a measurement into the data store; {@code isNew}: just measured. */
	protected static void storeMeasurement(TPSDataStore store, double hz, double v, double sd, boolean isNew) {
		storeAngles(store, hz, v);
		store.put("dbl.sd.org", sd);
		store.put("dbl.sd.cor", store.CorrectSDByPSMDstOfsIfRequired(sd));
		store.put("lng.datetime", System.currentTimeMillis());
		if (isNew)
			store.put("bln.isnewms", true);
	}

	public BrataniaR180RPCIDs getRPCID() {
		return mRpcId;
	}

	public boolean IsSuccess() {
		return mDone && mErrorCode == 0;
	}

	public int GetResponseErrorCode() {
		return mErrorCode;
	}

	public String GetErrorMsg() {
		return mErrorMsg;
	}

	/** Makes the command as new, to be sent again. */
	public void resetForResend() {
		mDone = false;
		mErrorCode = ERR_NO_RESPONSE;
		mErrorMsg = "";
		mResponseData = null;
	}

	public boolean isAutoResentOnCompletion() {
		return mAutoResentOnCompletion;
	}

	public void setAutoResentOnCompletion(boolean value) {
		mAutoResentOnCompletion = value;
	}

	public boolean canBeExecutedWhileOtherCmdIsRunning() {
		return mCanBeExecutedWhileOtherCmdIsRunning;
	}

	public void setCanBeExecutedWhileOtherCmdIsRunning(boolean value) {
		mCanBeExecutedWhileOtherCmdIsRunning = value;
	}

	public void setCheckCanExecuteCmd(ICheckCanExecuteCmd check) {
		mCheckCanExecuteCmd = check;
	}

	/** Longest wait for the answer (ms). */
	public void setMaxWaitTime(int ms) {
		mMaxWaitTime = ms;
	}

	public AfterCmdExecutedRunnableAction getOnCmdTerminated() {
		return mOnCmdTerminated;
	}

	public void setOnCmdTerminated(AfterCmdExecutedRunnableAction action) {
		mOnCmdTerminated = action;
	}

	public String getPhaseID() {
		return mPhaseID;
	}

	public void setPhaseID(String phaseID) {
		mPhaseID = phaseID == null ? "" : phaseID;
	}
}
