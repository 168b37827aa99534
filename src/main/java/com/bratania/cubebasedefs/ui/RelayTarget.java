package com.bratania.cubebasedefs.ui;

import android.content.Intent;

/**
 * Receives the activity result whose request code matches its own.
 */
public interface RelayTarget {
    int getRequestCode();

    void onActivityResult(RelaySource pSource, int pRequestCode, int resultCode, Intent data);

    void onActivityCreated(RelaySource pSource);
}
