package com.bratania.cmdexec;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.MenuType;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Base of every menu command: an ID, a parameter fixed at construction, and a per-run result
 * handler that the registry sets before each execute.
 */
public abstract class Command {
	private final MenuType 	mCmdID;
	private final Object	mFixedParam;
	private Object			mDynamicParam;

	private ActivityResultListener mActivityResultHandler;
	
	public Command(MenuType cId, Object param) {
		mCmdID 				= cId;
		mFixedParam 		= param;
		mActivityResultHandler = null;	// unless required, to be set later on through setter
		mDynamicParam 		= null;
	}
	
	public final ActivityResultListener getActivityResultHandler() {
		return mActivityResultHandler;
	}
	
	public final MenuType getCmdID() {
		return mCmdID;
	}
	
	public final Object getFixedParam() {
		return mFixedParam;
	}

	/**
	 * Takes only a ResultForwardHandler, so the handler is either a forwarder or null.
	 */
	public final void setActivityResultHandler(ResultForwardHandler arh) {
		mActivityResultHandler = arh;
	}

	public final void clearDynamicParam() {
		mDynamicParam = null;
	}

	/**
	 * Is this command available?
	 * @return true if executable
	 */
	public abstract boolean isAvailable();
	
	/**
	 * Execute the command in a context
	 * @param caller activity context executing the command
	 */
	public abstract void execute(GeoBaseActivity caller);
}
