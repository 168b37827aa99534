package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over the names of a project's data files.
 */
public final class DbFileSpinnerAdapter extends ArrayAdapter<String> {
    public DbFileSpinnerAdapter(Context context, int resource, List<String> fileNames) {
        super(context, resource, fileNames);
    }
}
