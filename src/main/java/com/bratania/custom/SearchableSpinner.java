package com.bratania.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner whose entries can be checked (in multiple-choice use); the screen that shows it is
 * set with setActivity.
 */
public class SearchableSpinner extends AppCompatSpinner {

    /**
     * An entry of the spinner.
     */
    public interface SpinnerItem {
        boolean isChecked();

        void setChecked(boolean checked);

        String getText();
    }

    private Activity mActivity = null;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
