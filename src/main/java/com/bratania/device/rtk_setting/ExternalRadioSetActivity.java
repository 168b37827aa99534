/*
 * Lets the user pick an external radio from this device's paired Bluetooth devices. A click on the
 * radio view opens a dialog listing their names, and ExternalRadioChoiceListener gets the choice,
 * reaching the view through getRadioView.
 */
package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

/**
 * External radio screen: the radio to use, picked from the Bluetooth devices paired with this
 * device.
 */
public class ExternalRadioSetActivity extends GeoBaseActivityNoIMUPopups {
	private TextView mRadioView;

	public static TextView getRadioView(ExternalRadioSetActivity activity) {
		return activity.mRadioView;
	}

	/** Names of the paired Bluetooth devices; empty without an adapter or permission. */
	@SuppressWarnings("MissingPermission")
	public static String[] getRadioNames(ExternalRadioSetActivity activity) {
		ArrayList<String> names = new ArrayList<>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A SecurityException, thrown when Bluetooth permission is missing, is caught and logged,
		// so the dialog still opens with whatever names were gathered, possibly none.
		try {
			if (adapter != null)
				for (BluetoothDevice device : adapter.getBondedDevices())
					names.add(device.getName() != null ? device.getName() : device.getAddress());
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// An empty array gives a dialog with no items.
		return names.toArray(new String[0]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_external_radio_set);
		mRadioView = findViewById(R.id.textview_radio);
		setOnClickListenerToThis(R.id.textview_radio);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textview_radio) {
			new AlertDialog.Builder(this).setTitle(R.string.rtkvendor_external_radio)
					.setItems(getRadioNames(this), new ExternalRadioChoiceListener(this)).show();
		} else {
			super.onClick(v);
		}
	}
}
