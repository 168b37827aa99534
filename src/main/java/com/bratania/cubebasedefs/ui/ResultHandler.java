package com.bratania.cubebasedefs.ui;

import android.content.Intent;

/**
 * Base of the activity-result handlers: holds the request code it was started with and hands each
 * delivered result to handleActivityResult.
 */
public abstract class ResultHandler implements RelayTarget {
    private int mRequestCode = -1;

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    @Override
    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public void onActivityResult(RelaySource pSource, int pRequestCode, int resultCode, Intent data) {
        handleActivityResult(pRequestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(RelaySource pSource) {
    }

    /**
     * Called once per delivered result.
     */
    protected abstract void handleActivityResult(int requestCode, int resultCode, Intent data);
}
