package com.bratania.base.custom;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The list screen of CommonListActivityNoIMUPopups for screens that decide themselves about the
 * IMU popups (they override OnNewIMUPopupAboutToBeShown). Rows are described by findRowViews
 * (the text views of a row layout) and getRowValues (their texts).
 */
public abstract class CommonListActivity extends CommonListActivityNoIMUPopups {

    /** The text views of a row layout, in the order of getRowValues; null: none. */
    public ArrayList<TextView> findRowViews(View view) {
        return null;
    }

    /** The texts of row position; null leaves the row as it is. */
    public ArrayList<String> getRowValues(int position) {
        return null;
    }

    @Override
    public ArrayList<TextView> getItemViews(View listitem) {
        return findRowViews(listitem);
    }

    @Override
    public ArrayList<String> getItemData(int position) {
        return getRowValues(position);
    }
}
