package com.bratania.stxothersensors.bluetooth.stdbt;

import android.content.Intent;

/**
 * Result handler of the standard Bluetooth screens (device pick, enable request): gets the result
 * code and data of the screen it started.
 */
public abstract class ResultHandler extends com.bratania.cubebasedefs.ui.ResultHandler {

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onResult(resultCode, data);
    }

    public abstract void onResult(int resultCode, Intent data);
}
