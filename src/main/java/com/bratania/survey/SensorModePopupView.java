package com.bratania.survey;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensor mode popup: one row (icon and text) per mode; the chosen row is highlighted, and a
 * tap on a row chooses it, tells the listener and closes the popup.
 */
public class SensorModePopupView extends BasePopup implements SensorModePopup {

    private static final int COLOR_SELECTED = Color.rgb(200, 225, 255);

    private final List<SensorModeItem> mItems = new ArrayList<>();
    private final List<View> mRows = new ArrayList<>();
    private SensorModeListener mListener;
    private int mSelected = 0;

    public SensorModePopupView(Context context, int width) {
        super(context, width);
    }

    public void addItem(final SensorModeItem item) {
        final LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        final int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        final ImageView icon = new ImageView(mContext);
        if (item.getIconResId() != 0) {
            icon.setImageResource(item.getIconResId());
        }
        row.addView(icon);
        final TextView text = new TextView(mContext);
        text.setText(item.getText());
        text.setTextColor(Color.BLACK);
        text.setPadding(pad, 0, 0, 0);
        row.addView(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(item.getId());
                if (mListener != null) {
                    mListener.onSensorModeSelected(item.getId());
                }
                dismiss();
            }
        });
        mItems.add(item);
        mRows.add(row);
        mContent.addView(row);
        updateRows();
    }

    public void setListener(SensorModeListener listener) {
        mListener = listener;
    }

    /** Highlights the item with this id. */
    public void setSelected(int id) {
        mSelected = id;
        updateRows();
    }

    @Override
    public int getSelected() {
        return mSelected;
    }

    private void updateRows() {
        for (int i = 0; i < mItems.size(); i++) {
            mRows.get(i).setBackgroundColor(mItems.get(i).getId() == mSelected ? COLOR_SELECTED : Color.TRANSPARENT);
        }
    }
}
