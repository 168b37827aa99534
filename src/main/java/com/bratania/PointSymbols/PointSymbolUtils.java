package com.bratania.PointSymbols;

import android.os.Bundle;

/**
 * A point symbol handed between screens as the Bundle extra "POINT_SYMBOL" (its serialized text
 * under "symbol").
 */
public final class PointSymbolUtils {

    private static final String KEY = "symbol";

    private PointSymbolUtils() {
    }

    public static Bundle toBundle(PointSymbol symbol) {
        final Bundle b = new Bundle();
        b.putString(KEY, symbol.serialize());
        return b;
    }

    /** The symbol of the bundle; null for a missing bundle or bad text. */
    public static PointSymbol fromBundle(Bundle bundle) {
        return bundle == null ? null : PointSymbol.deserialize(bundle.getString(KEY));
    }
}
