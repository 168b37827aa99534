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
 * A question dialog: message, an optional check box (id R.id.check_box, hidden until
 * setCheckBoxText) and OK / Cancel. OK runs {@link #onConfirm()}, Cancel {@link #onCancelled()};
 * both close the dialog.
 */
public class MessageDialog extends Dialog {

    private final TextView message;
    private final CheckBox checkBox;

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
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            onCancelled();
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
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

    /** OK was pressed. */
    public void onConfirm() {
    }

    /** Cancel was pressed. */
    public void onCancelled() {
    }
}
