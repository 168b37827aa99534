/*
 * Shows the prism type with its distance offset from "dbl.psm.dstofs" as the title postfix.
 */
package com.bratania.survey;

import com.bratania.cube.v6.R;

/**
 * Prism type, with its constant (mm).
 */
public class PrismTypeDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        mIconRes = R.drawable.ts_prismtype;
        mTitleResId = R.string.ts_prismtype;
        final double ofs = data().getDouble("dbl.psm.dstofs", 0.0);
        // English locale keeps the decimal point: 0 gives " (0.0 mm)", -17.5 gives " (-17.5 mm)".
        mTitlePostfix = String.format(java.util.Locale.ENGLISH, " (%.1f mm)", ofs);
    }
}
