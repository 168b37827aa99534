package com.bratania.FloatKeyboard;

import android.content.Context;

/**
 * A keyboard for one or more numbers (see FloatKeyboardBase).
 */
public class NumberKeyboard extends FloatKeyboardBase {
    public NumberKeyboard(Context context, Object listener) {
        super(context, listener);
    }
}
