package com.bratania.FloatMessage;

/**
 * Told how a message was answered: its action (OK / yes), an option (its index), or cancel.
 */
public abstract class FloatMessageListener {
    public void onAction() {
    }

    public void onOption(int index) {
    }

    public void onCancel() {
    }
}
