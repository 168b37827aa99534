package com.bratania.FloatKeyboard;

/**
 * Told the values typed in a keyboard (in field order) or that it was cancelled.
 */
public abstract class FloatKeyboardListener {
    public abstract void onValuesEntered(double[] values);

    public void onCancel() {
    }
}
