package com.bratania.base.widget;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.bratania.cube.v6.R;

import java.util.List;
import java.util.Map;

/**
 * The rows of a data link status list: each row (R.layout.datalink_state_item) shows a title and
 * its value; from names the map keys, to the text views they go to.
 */
public class StateAdapter extends SimpleAdapter {

    public StateAdapter(Context context, List<? extends Map<String, ?>> rows, String[] from, int[] to) {
        super(context, rows, R.layout.datalink_state_item, from, to);
    }
}
