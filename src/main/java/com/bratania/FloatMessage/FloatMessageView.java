package com.bratania.FloatMessage;

import android.content.Context;

/**
 * A short message shown over the screen with an OK button (see MessageDialog).
 */
public class FloatMessageView extends MessageDialog {
    public FloatMessageView(Context context, FloatMessageListener listener) {
        super(context, listener);
    }
}
