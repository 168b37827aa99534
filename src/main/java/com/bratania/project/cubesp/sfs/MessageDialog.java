package com.bratania.project.cubesp.sfs;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.cube.v6.R;

/**
 * A message or question dialog: message, an optional check box (id R.id.check_box, hidden until
 * setCheckBoxText) and OK / Cancel. The title, icon, message and button texts can be given before
 * show() in the m_* fields (a text m_s* wins over its resource m_i*; a 0 cancel text hides Cancel).
 * OK runs {@link #onOkClicked()} and {@link #onConfirm()}, Cancel {@link #onCancelled()}; both
 * close the dialog.
 */
public class MessageDialog extends Dialog {

    public int m_iIcon = 0;
    public int m_iTitle = 0;
    public String m_sTitle = null;
    public int m_iMessage = 0;
    public String m_sMessage = null;
    public int m_iBtnOKIcon = 0;
    public int m_iBtnOKText = 0;
    public int m_iBtnCancelIcon = 0;
    public int m_iBtnCancelText = 0;

    private final TextView message;
    private final CheckBox checkBox;
    private final Button cancel;
    private final Button ok;

    public MessageDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        message = new TextView(context);
        root.addView(message);
        checkBox = new CheckBox(context);
        checkBox.setId(R.id.check_box);
        checkBox.setVisibility(android.view.View.GONE);
        root.addView(checkBox);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            onCancelled();
        });
        ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            onOkClicked();
            onConfirm();
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    /** Shows the check box with this text (null hides it). */
    public void setCheckBoxText(CharSequence text) {
        checkBox.setText(text);
        checkBox.setVisibility(text == null ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /** Puts the texts and icons of the m_* fields on the dialog and shows it. */
    @Override
    public void show() {
        if (m_sTitle != null)
            setTitle(m_sTitle);
        else if (m_iTitle != 0)
            setTitle(m_iTitle);
        if (m_sMessage != null)
            message.setText(m_sMessage);
        else if (m_iMessage != 0)
            message.setText(m_iMessage);
        message.setCompoundDrawablesWithIntrinsicBounds(m_iIcon, 0, 0, 0);
        if (m_iBtnOKText != 0)
            ok.setText(m_iBtnOKText);
        ok.setCompoundDrawablesWithIntrinsicBounds(m_iBtnOKIcon, 0, 0, 0);
        cancel.setVisibility(m_iBtnCancelText != 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        if (m_iBtnCancelText != 0)
            cancel.setText(m_iBtnCancelText);
        cancel.setCompoundDrawablesWithIntrinsicBounds(m_iBtnCancelIcon, 0, 0, 0);
        super.show();
    }

    /** OK was pressed. */
    public void onOkClicked() {
    }

    /** OK was pressed (after onOkClicked). */
    public void onConfirm() {
    }

    /** Cancel was pressed. */
    public void onCancelled() {
    }
}
