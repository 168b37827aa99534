/*
 * Sets up the main navigation screen for one product variant. All three menu types map to the same
 * main menu, some bars and buttons are hidden, and a stored dual-head adjustment flag is cleared
 * when the activity is created. initConfig applies the device configuration, loads a stored
 * yaw-to-north correction into AzimuthUtil, and registers this activity as the listener of the GPS
 * forwarding Bluetooth session. connectDevice chooses connectors by device type. For GPS it can
 * also start a special project connector and, when a remote device is stored, pass it to that
 * session.
 */
package com.bratania.cube;

import android.os.Bundle;
import android.view.View;

import com.bratania.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.devconnectors.GnssConnector;
import com.bratania.cube.devconnectors.GpsFwdBtConnector;
import com.bratania.cube.devconnectors.SpecialPrjConnector;
import com.bratania.cube.devconnectors.TpsConnector;
import com.bratania.cube.v6.R;
import com.bratania.device.rtk_setting.DeviceConfigApplier;
import com.bratania.project.cubesp.CubeSettings;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsFwdBtEntry;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsFwdBtListener;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsFwdBtManager;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsFwdBtSession;
import com.bratania.survey.cubesp.CubespSurveyConfig;

import java.util.Locale;

import azimuth.AzimuthUtil;
import textformat.StringFormat;

public class MainNavigationActivityCubeSP extends MainNavigationActivityBase implements GpsFwdBtListener {

	@Override
	public final void InitUIEx(Bundle savedInstanceState) {
		super.InitUIEx(savedInstanceState);
		setVisibility(R.ViewIds.bottombtnbar,View.GONE);
	}

	@Override
	public final MenuType getDefaultMenuType() {
		return MenuType.MENU_TYPE_CUBESP_MAIN;
	}

	@Override
	public final MenuType getHomeMenuType() {
		return MenuType.MENU_TYPE_CUBESP_MAIN;
	}

	@Override
	public final MenuType getStartMenuType() {
		return MenuType.MENU_TYPE_CUBESP_MAIN;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reset the "Dual Head Adjustment in progress" setting ...
		CubeSettings.getInstance().putBoolean("dualheadadjinprogress",false);
		
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		// The button is hidden before super.onPostCreate runs and again on every resume.
		setVisibility(R.ViewIds.bButton,View.GONE);

		super.onPostCreate(savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();

		setVisibility(R.ViewIds.bButton,View.GONE);
	}

	@Override
	public final void initConfig() {
		DeviceConfigApplier.apply();

		// Global Value ...
		double yawtonorthazimuth = CubeSettings.getInstance().getDouble( 0.0, "yawtonorthazmcorrdeg" );
		AzimuthUtil.setYawToNorthCorrection( yawtonorthazimuth );

		GpsFwdBtSession btSession = GpsFwdBtSession.getInstance();
		// The session reports its events back to this activity through the GpsFwdBtListener
		// interface it implements.
		btSession.setListener(this);
	}

	@Override
	public final void initMainMenu() {
		setVisibility(R.ViewIds.ll_logo_cubesp, View.VISIBLE);
		setVisibility(R.ViewIds.ll_logo_cubeconnector, View.GONE);
		
        refreshMenu(MenuType.MENU_TYPE_CUBESP_MAIN, true);
	}
	
	@Override
    public final void connectDevice() {
		DeviceType dev = AppContext.getInstance().getDeviceType();
		// Out mode needs both the special project switch and the survey config's out mode. Only
		// the GPS case reads it.
		boolean isOut_Mode_for_Survey = BaseUtils.isSpecialProjectEnabled() && CubespSurveyConfig.getInstance().isOutMode();

		switch( dev ) {
			case TPS:
				//Start TPS connector
				TpsConnector tpsConn = new TpsConnector(MainNavigationActivityCubeSP.this);
				tpsConn.connectTps();
				break;
			case GPS:
				GnssConnector connGNSS = new GnssConnector(this);
				connGNSS.connectGnss();

				if( isOut_Mode_for_Survey ) {
					/* Special Project */
					SpecialPrjConnector connSP = new SpecialPrjConnector(MainNavigationActivityCubeSP.this, false );
					connSP.connect();
				}

				// The connector is created without keeping a reference to it.
				new GpsFwdBtConnector(this);

				GpsFwdBtManager fwdMgr = GpsFwdBtManager.getInstance();

				// No stored remote: nothing else to do
				if( fwdMgr.getRemoteAddress().isEmpty() ) {
					break;
				}
				final GpsFwdBtEntry entry = fwdMgr.getEntry();
				GpsFwdBtSession fwdSession = GpsFwdBtSession.getInstance();
				fwdSession.setEntry( entry );
				fwdSession.setAutoConnect( fwdMgr.isAutoConnect() );

				// Check for remote...
				fwdMgr = GpsFwdBtManager.getInstance();
				// A connection also needs auto-connect on and a non-empty stored name. Otherwise
				// the session only keeps the entry and flag set above.
				if( fwdMgr.isAutoConnect() && (fwdMgr.getRemoteName().length() > 0) ) {
					// The remote string joins name and address with a bar, so name Rover and
					// address A1 give "Rover|A1".
					String strRemote = StringFormat.format( Locale.ENGLISH,
							"%s|%s",
							new Object[] {
								fwdMgr.getRemoteName(),
								fwdMgr.getRemoteAddress()
							});
					final GpsFwdBtEntry remoteEntry = fwdMgr.getEntry();
					fwdSession = GpsFwdBtSession.getInstance();
					fwdSession.setEntry( remoteEntry );
					fwdSession.setRemote( strRemote );
					fwdSession.connect();	// Launch connection to stored remote
				}
				break;
			// Any other device type starts no connector.
			default:
				break;
		}
	}
}
