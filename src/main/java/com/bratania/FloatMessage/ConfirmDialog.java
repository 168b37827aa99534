package com.bratania.FloatMessage;

import android.content.Context;

/**
 * A yes / no question (see MessageDialog): yes calls the listener's onAction, no its onCancel.
 */
public class ConfirmDialog extends MessageDialog {
    public ConfirmDialog(Context context, FloatMessageListener listener) {
        super(context, listener);
        m_iBtnOKText = android.R.string.yes;
        m_iBtnCancelText = android.R.string.no;
    }
}
