package com.bratania.FloatMessage;

/**
 * Told which option the user chose (success, and the option's id), or that the choice was
 * cancelled (success false, id -1).
 */
public abstract class ChoiceCallback {
    public abstract void onChoice(boolean success, int which);
}
