package com.bratania.project.cubesp.sfs;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.config.EquipmentConfig;
import com.bratania.cube.config.MeasureConfig;
import com.bratania.device.rtk_setting.DeviceConfigApplier;
import com.bratania.project.cubesp.CubeSettings;
import com.bratania.stxspecialprjlib.SpecialProjectConfig;

import azimuth.AzimuthUtil;

/**
 * Reads what the wizard's main screen releases at its end (the machine project, the measure and
 * equipment settings), applies the device settings and the yaw correction and then connects the
 * chosen device.
 */
public final class InitResourcesTask extends LongOpProgressDialog.LongOpCallback {

	private final CubeSP_SFS_MainActivity mActivity;

	public InitResourcesTask(CubeSP_SFS_MainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		SpecialProjectConfig.getInstance().load();
		MeasureConfig.getInstance().load();
		EquipmentConfig.getInstance().load();
	}

	@Override
	public void onBegin() {
		DeviceConfigApplier.apply();
		AzimuthUtil.setYawToNorthCorrection(CubeSettings.getInstance().getDouble(0.0, "yawtonorthazmcorrdeg"));
		mActivity.connectSelectedDevice();
	}
}
