package com.bratania.base.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit field. Voice input is offered in it only when bEnableVoiceRecognition is set
 * (the screens set it from the licence and the device's speech support).
 */
public class EditText_new extends AppCompatEditText {
    public static boolean bEnableVoiceRecognition = false;

    public EditText_new(Context context) {
        super(context);
    }

    public EditText_new(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText_new(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The text, never null.
     */
    public String getTextString() {
        return getText() != null ? getText().toString() : "";
    }

    /** The text, never null (same as getTextString()). */
    public String getTextStr() {
        return getTextString();
    }
}
