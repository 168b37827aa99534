/*
 * Copies the frequency of the chosen channel into the channel input box whenever the spinner
 * selection changes. The frequency is formatted by FrequencyFormatter before it is written.
 */
package com.bratania.device.rtk_setting;

import android.view.View;
import android.widget.AdapterView;

import formatting.FrequencyFormatter;

/**
 * 双基站信道选择监听<br>
 * 
 */
public final class DualG99ChannelSelectListener implements AdapterView.OnItemSelectedListener {
    final DualSetActivity_G99 activity;

    public DualG99ChannelSelectListener(DualSetActivity_G99 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(@SuppressWarnings("unused") AdapterView<?> parent, @SuppressWarnings("unused") View view, int position,
            @SuppressWarnings("unused") long id) {
        final int channelCount = DualSetActivity_G99.getChannelInfoObj(activity).ChannelFrequencies.length;
        // The range check means a position past the end of ChannelFrequencies, such as 5 with only
        // 4 channels, leaves the box unchanged instead of throwing.
        if (position >= 0 && position < channelCount) {
            DualSetActivity_G99.getChannelInput(activity).setText(FrequencyFormatter.format(DualSetActivity_G99.getChannelInfoObj(activity).ChannelFrequencies[position]));
        }
    }

    /**
     * Clearing the selection keeps the last frequency in the box.
     */
    @Override
    public final void onNothingSelected(@SuppressWarnings("unused") AdapterView<?> parent) {
    }

}
