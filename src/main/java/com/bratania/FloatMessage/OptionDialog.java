/*
 * Replaces the message dialog with a plain item list: show uses only the title fields and
 * mOptions, leaving out the message, icon and button fields. A tap reports its position in
 * mOptions through onOption, and a cancel reports onCancel.
 */
package com.bratania.FloatMessage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice among options (texts); the listener's onOption gets the chosen index, onCancel a
 * cancel.
 */
public class OptionDialog extends MessageDialog {
    private final ArrayList<String> mOptions = new ArrayList<String>();

    public OptionDialog(Context context, FloatMessageListener listener) {
        super(context, listener);
    }

    public void setOptions(List<String> options) {
        // Copies the entries, so later changes to the caller's list do not reach the dialog; null
        // leaves the list empty.
        mOptions.clear();
        if (options != null)
            mOptions.addAll(options);
    }

    @Override
    public AlertDialog show() {
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        if (m_sTitle != null)
            b.setTitle(m_sTitle);
        else if (m_iTitle != 0)
            b.setTitle(m_iTitle);
        // The platform closes an item list dialog on a tap without firing the cancel listener.
        b.setItems(mOptions.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null)
                    mListener.onOption(which);
            }
        });
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null)
                    mListener.onCancel();
            }
        });
        return b.show();
    }
}
