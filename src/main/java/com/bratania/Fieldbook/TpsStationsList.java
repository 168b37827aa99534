/*
 * List of TPS station rows; getFB() returns the FieldbookData given at construction.
 */
package com.bratania.Fieldbook;

import java.util.ArrayList;

public final class TpsStationsList extends ArrayList<StationFieldEditor> {

    private final FieldbookData mFB;

    public TpsStationsList(FieldbookData oFB) {
        mFB = oFB;
    }

    public FieldbookData getFB() {
        return mFB;
    }
}
