/*
 * Reacts to a channel picked in the rover network screen's spinner by writing that channel's
 * frequency, formatted as text, into the screen's frequency field.
 */
package com.bratania.device.rtk_setting;

import android.view.View;
import android.widget.AdapterView;

public final class ChannelFrequencySelectListener implements AdapterView.OnItemSelectedListener
{
	final RoverNetworkSetActivity activity;

	public ChannelFrequencySelectListener(RoverNetworkSetActivity a)
	{
		activity = a;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The spinner position doubles as an index into the channel frequency table; a position
		// outside that table leaves the frequency field unchanged.
		if (position >= 0 && position < RoverNetworkSetActivity.getUhfParams(activity).ChannelFrequencies.length)
		{
			RoverNetworkSetActivity.getFrequencyText(activity).setText(format.TextFormatter.formatFrequency(
					RoverNetworkSetActivity.getUhfParams(activity).ChannelFrequencies[position]));
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}
}
