package com.bratania.cube.devconnectors;

import com.bratania.base.AppContext;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.v6.R;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.device.io.DeviceStream;

/**
 * Runs the total-station connect under a progress dialog and updates the UI with the result.
 */
public final class TpsConnectCallback extends LongOpProgressDialog.LongOpCallback {
	final TpsConnector tpsConnector;
	final TSDeviceController tpsDevMgr;
	final AppMainActivityBase mainActivity;
	/**
	 * Stays Abort until run() stores the controller's result.
	 */
	DeviceStream.ConnectResult res = DeviceStream.ConnectResult.Abort;
			
	public TpsConnectCallback(TpsConnector tpsConnector, TSDeviceController tpsDevMgr, AppMainActivityBase mainActivity) {
		super();
		this.tpsConnector = tpsConnector;
		this.tpsDevMgr = tpsDevMgr;
		this.mainActivity = mainActivity;
	}
	
	@Override
	public final void run() {
		res = tpsDevMgr.connect(this);
	}

	@Override
	public final void onBegin() {
		// Further app settings can be changed here ...
		mainActivity.refreshDeviceStatus();
		mainActivity.refreshViews();
		
		// Popup messages when needed ...
		if (res == DeviceStream.ConnectResult.MissingAuthKey){
			AppContext.showMessage(R.string.err_missingtsauthcode, false);
		}
	}
	
	@Override
	public final void onCancel() {
		// Further graphics/app settings can be set here ...
	}
	
	@Override
	public final void onError() {
		// If problems occur further app settings can be changed here ...
		mainActivity.refreshDeviceStatus();
		mainActivity.refreshViews();
	}
	
}
