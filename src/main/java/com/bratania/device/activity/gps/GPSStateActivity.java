package com.bratania.device.activity.gps;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.events.GPSDeviceStatusEvent;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.fragment.BaseInfoFragment;
import com.bratania.device.fragment.GpsDetailFragment;
import com.bratania.device.fragment.SatelliteBarChartFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that shows the GNSS receiver state: the list of position, fix, satellites, DOPs and
 * time (GpsDetailFragment) above the signal strengths of the satellites in view
 * (SatelliteBarChartFragment), both redrawn on each sentence the receiver sends and when the
 * link's state changes (a lost link leaves no solution, and no sentence comes to show it).
 */
public class GPSStateActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_state);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.gps_state_detail, new GpsDetailFragment())
					.add(R.id.gps_state_chart, new SatelliteBarChartFragment())
					.commit();
		}
	}

	@Override
	public void onEventMainThread(GpsPositionEvent event) {
		super.onEventMainThread(event);
		refreshFragments();
	}

	/** The link's state changed (a lost link leaves no solution): the fragments show it. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GPSDeviceStatusEvent event) {
		refreshFragments();
	}

	private void refreshFragments() {
		for (Fragment f : getSupportFragmentManager().getFragments())
			if (f instanceof BaseInfoFragment)
				((BaseInfoFragment) f).refreshDetails();
	}
}
