package com.bratania.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Remembers whether the text of a field changed since the last reset().
 */
public class EditTextChangeWatcher implements TextWatcher {

    private final TextView mView;
    private boolean mChanged = false;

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
        mChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
