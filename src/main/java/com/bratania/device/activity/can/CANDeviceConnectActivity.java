package com.bratania.device.activity.can;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.devconnectors.SpecialPrjConnector;
import com.bratania.cube.v6.R;
import com.bratania.stxspecialprjlib.CanConfig;
import com.bratania.stxspecialprjlib.SpecialPrjConnectionKind;
import com.bratania.stxspecialprjlib.SpecialPrjSettings;

/**
 * Screen that connects a CAN bus device (the special-project device): how it is reached (the CAN
 * bus, or the CAN-to-Bluetooth adapter as client or server) and, over Bluetooth, the adapter's
 * address and link parameter. Connect stores them (the address is also the CAN adapter's address
 * that the SDR service tool gets) and connects the device with them (SpecialPrjConnector).
 */
public class CANDeviceConnectActivity extends GeoBaseActivityNoIMUPopups {
	private Spinner mKind;
	private EditText mAddress;
	private EditText mParam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_can_device_connect);
		SpecialPrjSettings settings = SpecialPrjSettings.getInstance();
		mKind = findViewById(R.id.spinner_can_kind);
		mAddress = findViewById(R.id.edittext_can_address);
		mParam = findViewById(R.id.edittext_can_param);
		mKind.setSelection(settings.getConnectionKind().ordinal());
		mAddress.setText(settings.getRemoteAddress());
		mParam.setText(settings.getRemoteParam());
		setOnClickListenerToThis(R.id.button_start, R.id.button_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_start: {
			SpecialPrjSettings settings = SpecialPrjSettings.getInstance();
			String address = mAddress.getText().toString().trim();
			settings.save(settings.getVersion(), SpecialPrjConnectionKind.values()[mKind.getSelectedItemPosition()],
					address, mParam.getText().toString().trim());
			CanConfig.getInstance().setMacAddress(address);
			AppMainActivityBase main = AppContext.getMainActivity();
			if (main != null)
				new SpecialPrjConnector(main, false).connect();
			finish();
			break;
		}
		case R.id.button_cancel:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
