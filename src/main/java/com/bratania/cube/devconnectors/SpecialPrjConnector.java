/*
 * Configures and connects the special-project device from the singleton SpecialPrjSettings.
 * connect registers the version and connection kind with the SpecialPrjDevice singleton and
 * enables it. It then builds the connection parameters: for the Bluetooth client and server kinds,
 * the remote address and parameter joined by a pipe; for any other kind, a fixed string. Finally
 * it sets the device again, passes the parameters and calls connect.
 */
package com.bratania.cube.devconnectors;

import android.content.Context;

import com.bratania.cube.AppMainActivityBase;
import com.bratania.stxspecialprjlib.SpecialPrjConnectionKind;
import com.bratania.stxspecialprjlib.SpecialPrjDevice;
import com.bratania.stxspecialprjlib.SpecialPrjSettings;
import com.bratania.stxspecialprjlib.SpecialPrjVersion;
import com.bratania.stxspecialprjlib.cubesp.AzimuthSpikeFilter;
import formatting.StringFormat;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class SpecialPrjConnector {

	protected WeakReference<AppMainActivityBase> mMainActivity = null;
	protected Context						mAppContext = null;
	/**
	 * When true, connect turns off azimuth spike filtering for the whole process.
	 */
	protected boolean						mIsCubeSPDRG = false;
	
	
	public SpecialPrjConnector(AppMainActivityBase mainActivity, boolean isCubeSPDRG) {
		mMainActivity = new WeakReference<>(mainActivity);
		mAppContext = mainActivity.getApplicationContext();
		mIsCubeSPDRG = isCubeSPDRG;
	}
	
	
	public final void connect() {
        SpecialPrjSettings specialPrjMgr = SpecialPrjSettings.getInstance();
        SpecialPrjVersion prjVersion = specialPrjMgr.getVersion();
        SpecialPrjConnectionKind kind = specialPrjMgr.getConnectionKind();

        SpecialPrjDevice config = SpecialPrjDevice.getInstance();
        // The device is set and enabled even when the Bluetooth check below later returns without
        // connecting.
        config.setDevice(prjVersion, kind);
        config.setEnabled(true);


        specialPrjMgr = SpecialPrjSettings.getInstance();
		prjVersion = specialPrjMgr.getVersion();
		kind =  specialPrjMgr.getConnectionKind();
		String connParam = "";
		boolean isBt = (kind == SpecialPrjConnectionKind.BtClient) || (kind == SpecialPrjConnectionKind.BtServer);

		if (isBt) {
            String address = specialPrjMgr.getRemoteAddress();
            String addressParam = specialPrjMgr.getRemoteParam();
			// If either value is empty, the call ends with no parameters set and no connect.
			if (address.length() <= 0 || addressParam.isEmpty())
				return;
			connParam = StringFormat.format(Locale.ENGLISH, "%s|%s", address, addressParam);
		} else {
			// Every non-Bluetooth kind uses this same fixed parameter string.
			connParam = "0|250000";
		}

		if (mIsCubeSPDRG) {
			//
			// disable spike analysis with cube-dr by setting a very large threshold
			//
			AzimuthSpikeFilter.AZIMUTH_SPIKE_THRESHOLD = Double.MAX_VALUE;
		}

		config = SpecialPrjDevice.getInstance();
		config.setDevice(prjVersion, kind);
        config.setConnectionParams(connParam);
        config.connect();
	}
	
}
