package com.bratania.survey;

import com.bratania.cube.v6.R;

/**
 * Automatic prism search on/off.
 */
public class AutoPrismSearchDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        final boolean on = data().getBoolean("bln.prism.autosearch.on", false);
        mIconRes = on ? R.drawable.ts_autoprismsearch_on : R.drawable.ts_autoprismsearch_off;
        mTitleResId = on ? R.string.ts_autoprismsearch_on : R.string.ts_autoprismsearch_off;
    }
}
