package com.bratania.cubebasedefs.ui;

import android.content.Intent;

/**
 * A validated result handler with the hooks of the value prompts: saveParams() stores the input
 * of the launched screen before each launch, getValidationError(resultCode) returns "" to accept
 * the result or the message to show (the screen is then launched again), an accepted OK result
 * goes to onSave(data) and any other result to onCancelled(data).
 */
public abstract class ValidatingResultListener extends ValidatorResultHandler {

    /** Stores what the launched screen needs; called before every launch. */
    public void saveParams() {
    }

    /** "" to accept, else the message to show. */
    public String getValidationError(int resultCode) {
        return "";
    }

    /** The accepted OK result. */
    public void onSave(Intent data) {
    }

    /** A result other than OK. */
    public void onCancelled(Intent data) {
    }

    @Override
    public void onPrepare() {
        saveParams();
    }

    @Override
    public String validate(int resultCode) {
        return getValidationError(resultCode);
    }

    @Override
    public void onAccepted(Intent data) {
        onSave(data);
    }

    @Override
    public void onRejected(Intent data) {
        onCancelled(data);
    }
}
