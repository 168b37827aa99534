/*
 * Lists the receiver information held in DeviceSettings as title and value rows. Titles come from
 * a string array resource and values from the parsed DeviceInfo fields. The two are paired by
 * position and shown through a SimpleAdapter with a two-text row layout.
 */
package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that shows the receiver information: what the receiver answered about itself (serial,
 * model, versions, registration expiry), as parsed into DeviceInfo.
 */
public class DeviceInformationActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_information);
		DeviceInfo info = DeviceSettings.getInstance().mDeviceInfo;
		// in the order of the titles of R.array.device_info
		String[] values = { info.StrSerial, info.StrModel, info.StrHardwareVer, info.StrFirmwareVer, info.StrBiosVer,
				info.StrOsVersion, info.StrMCUVersion, info.StrGpsboard, info.StrManufactureDate, info.DdExpireDate };
		String[] titles = getResources().getStringArray(R.array.device_info);
		List<Map<String, String>> rows = new ArrayList<>();
		// The loop runs over the titles, so the resource must hold no more titles than the ten
		// values, or values[i] goes out of range; any extra values are not shown.
		for (int i = 0; i < titles.length; i++) {
			Map<String, String> row = new HashMap<>();
			// The keys "Title" and "Content" must match the from-array given to the SimpleAdapter
			// below.
			row.put("Title", titles[i]);
			row.put("Content", values[i]);
			rows.add(row);
		}
		ListView list = findViewById(R.id.listview_Info);
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.datalink_state_item,
				new String[] { "Title", "Content" }, new int[] { R.id.l_text, R.id.r_text }));
	}
}
