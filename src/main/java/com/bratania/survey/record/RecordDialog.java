package com.bratania.survey.record;

import android.app.Activity;
import android.app.AlertDialog;

import com.bratania.cube.v6.R;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;

/**
 * Asks to record the current GNSS position: "Record" takes the receiver's current point and hands
 * it to the listener (null when there is no valid position). The record mode tells the listener
 * whether the point is to be stored (RecordMode.NoStore / Off: never).
 */
public class RecordDialog {

    /**
     * Gets the recorded point.
     */
    public interface Listener {
        void onPointRecorded(RecordPoint point);
    }

    private final Activity mActivity;
    private final RecordMode mMode;
    private final Listener mListener;

    public RecordDialog(Activity activity, RecordMode mode, Listener listener) {
        mActivity = activity;
        mMode = mode == null ? RecordMode.NoStore : mode;
        mListener = listener;
    }

    public RecordMode getMode() {
        return mMode;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.dialog_prompt)
                .setMessage(R.string.prompt_recordcurrentposition)
                .setPositiveButton(R.string.button_record, (d, w) -> record())
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    /**
     * Reads the current point and hands it to the listener.
     */
    public void record() {
        RecordPoint point = null;
        final LocationReceiver rcv = LocationManager.getReceiver();
        if (rcv != null) {
            try {
                rcv.lock("RecordDialog.record");
                if (rcv.isPositionValid()) {
                    point = rcv.getCurrentPoint();
                }
            } finally {
                rcv.unlock("RecordDialog.record");
            }
        }
        if (mListener != null) {
            mListener.onPointRecorded(point);
        }
    }
}
