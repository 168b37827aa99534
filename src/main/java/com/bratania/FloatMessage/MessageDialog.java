/*
 * Builds and shows a platform AlertDialog from the public fields each time show is called, so the
 * fields set before show decide the icon, title, message and buttons. Answers go first to the
 * overridable hooks, then to the optional listener. show itself does not call prepare; build and
 * init do, so a subclass that fills fields in prepare needs one of them called first.
 */
package com.bratania.FloatMessage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with an OK and, when its text is set, a Cancel button. The title and message are
 * given as resources (m_iTitle, m_iMessage) or as text (m_sTitle, m_sMessage, used first).
 * OK calls onOkClicked and onConfirm; Cancel calls onCancelClicked.
 */
public class MessageDialog {
    protected final Context mContext;

    public int m_iIcon = 0;
    public int m_iTitle = 0;
    public String m_sTitle = null;
    public int m_iMessage = 0;
    public String m_sMessage = null;
    public int m_iBtnOKIcon = 0;
    /**
     * Zero falls back to the platform OK text in show.
     */
    public int m_iBtnOKText = android.R.string.ok;
    public int m_iBtnCancelIcon = 0;
    /**
     * Zero, the default, means no Cancel button at all.
     */
    public int m_iBtnCancelText = 0;

    protected FloatMessageListener mListener = null;

    public MessageDialog(Context context) {
        mContext = context;
    }

    public MessageDialog(Context context, FloatMessageListener listener) {
        mContext = context;
        mListener = listener;
    }

    public MessageDialog build() {
        prepare();
        return this;
    }

    public void prepare() {
    }

    public void init() {
        prepare();
    }

    public void setMessage(String message) {
        m_sMessage = message;
    }

    public void setTitleText(String title) {
        m_sTitle = title;
    }

    public void setTitleRes(int resId) {
        m_iTitle = resId;
        // Clears the text title, since show prefers m_sTitle whenever it is non-null.
        m_sTitle = null;
    }

    public void onOkClicked() {
    }

    public void onConfirm() {
    }

    public void onCancelClicked() {
    }

    public AlertDialog show() {
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        if (m_iIcon != 0)
            b.setIcon(m_iIcon);
        if (m_sTitle != null)
            b.setTitle(m_sTitle);
        else if (m_iTitle != 0)
            b.setTitle(m_iTitle);
        if (m_sMessage != null)
            b.setMessage(m_sMessage);
        else if (m_iMessage != 0)
            b.setMessage(m_iMessage);
        b.setPositiveButton(m_iBtnOKText != 0 ? m_iBtnOKText : android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Order on OK: onOkClicked, then onConfirm, then the listener's onAction.
                onOkClicked();
                onConfirm();
                if (mListener != null)
                    mListener.onAction();
            }
        });
        // No cancel listener is set, so closing the dialog other than by this button calls neither
        // onCancelClicked nor the listener.
        if (m_iBtnCancelText != 0) {
            b.setNegativeButton(m_iBtnCancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancelClicked();
                    if (mListener != null)
                        mListener.onCancel();
                }
            });
        }
        return b.show();
    }
}
