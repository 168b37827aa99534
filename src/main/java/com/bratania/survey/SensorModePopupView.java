package com.bratania.survey;

import android.content.Context;
import android.view.View;

/**
 * The sensor mode popup: one row (icon and text) per mode; the chosen row is highlighted, and a
 * tap on a row chooses it, tells the listener and closes the popup.
 */
public class SensorModePopupView extends BasePopup implements SensorModePopup {

    private SensorModeListener mListener;
    private int mSelected = 0;

    public SensorModePopupView(Context context, int width) {
        super(context, width);
    }

    public void addItem(final SensorModeItem item) {
        addRow(item.getId(), item.getIconResId(), item.getText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(item.getId());
                if (mListener != null) {
                    mListener.onSensorModeSelected(item.getId());
                }
                dismiss();
            }
        });
        highlightRows(mSelected);
    }

    public void setListener(SensorModeListener listener) {
        mListener = listener;
    }

    /** Highlights the item with this id. */
    public void setSelected(int id) {
        mSelected = id;
        highlightRows(id);
    }

    @Override
    public int getSelected() {
        return mSelected;
    }
}
