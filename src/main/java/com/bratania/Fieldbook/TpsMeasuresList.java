/*
 * List of TPS measure rows that keeps the FieldbookData it belongs to.
 */
package com.bratania.Fieldbook;

import java.util.ArrayList;

public final class TpsMeasuresList extends ArrayList<FieldbookMeasurePoint> {

    private FieldbookData mFB;

    public TpsMeasuresList(FieldbookData oFB) {
        mFB = oFB;
    }
}
