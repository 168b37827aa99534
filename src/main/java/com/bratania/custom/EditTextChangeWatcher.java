package com.bratania.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Remembers whether the user edited a text field since the last reset(). Programmatic changes
 * made through setTextQuietly() do not count.
 */
public class EditTextChangeWatcher implements TextWatcher {

    private final TextView mView;
    private boolean mChanged = false;
    private boolean mMuted = false;

    /** Watches view (null: never changed). */
    public EditTextChangeWatcher(TextView view) {
        mView = view;
        if (view != null)
            view.addTextChangedListener(this);
    }

    /** True when the text was edited since the watcher was made or last reset. */
    public boolean isChanged() {
        return mChanged;
    }

    public void reset() {
        mChanged = false;
    }

    /** Sets the text without marking the field as changed. */
    public void setTextQuietly(CharSequence text) {
        if (mView == null)
            return;
        mMuted = true;
        try {
            mView.setText(text);
        } finally {
            mMuted = false;
        }
    }

    /** Stops watching the field. */
    public void detach() {
        if (mView != null)
            mView.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!mMuted)
            mChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
