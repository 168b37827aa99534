package com.bratania.cubebasedefs.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * A result handler that checks the result before accepting it. validateResult returns "" when the
 * result is accepted, a message to show when it is rejected, or "*" to reject silently; the
 * activity then resets and relaunches through the launcher it set.
 */
public abstract class ValidatorResultHandler extends ResultHandler {
    private Runnable mLauncher = null;

    public void setLauncher(Runnable launcher) {
        mLauncher = launcher;
    }

    /**
     * Runs the launcher, if one is set.
     */
    public void launch() {
        if (mLauncher != null)
            mLauncher.run();
    }

    /**
     * Called before every launch; it calls onPrepare so the input of the launched screen is set up.
     */
    public void resetResult() {
        onPrepare();
    }

    /**
     * Never null.
     */
    public String validateResult(int resultCode) {
        String msg = validate(resultCode);
        return msg == null ? "" : msg;
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK)
            onAccepted(data);
        else
            onRejected(data);
    }

    public void onPrepare() {
    }

    /**
     * Returns "" to accept the result.
     */
    public String validate(int resultCode) {
        return "";
    }

    public void onAccepted(Intent data) {
    }

    public void onRejected(Intent data) {
    }
}
