package com.bratania.cubebasedefs.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * A validated result handler written as a dialog confirmation: saveParams() stores the input of
 * the launched screen before each launch, validateConfirmation(whichButton) checks what came back
 * (OK counts as the positive button, anything else as the negative one) and returns "" to accept
 * or the message to show; an accepted OK result goes to handleResult(data).
 */
public abstract class ValidatedResultListener extends ValidatorResultHandler {

    /** Stores what the launched screen needs; called before every launch. */
    public void saveParams() {
    }

    /** "" to accept, else the message to show (then the screen is launched again). */
    public String validateConfirmation(int whichButton) {
        return "";
    }

    /** The accepted OK result. */
    public void handleResult(Intent data) {
    }

    @Override
    public void onPrepare() {
        saveParams();
    }

    @Override
    public String validate(int resultCode) {
        return validateConfirmation(resultCode == Activity.RESULT_OK
                ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
    }

    @Override
    public void onAccepted(Intent data) {
        handleResult(data);
    }
}
