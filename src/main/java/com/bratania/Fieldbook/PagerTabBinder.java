package com.bratania.Fieldbook;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds a fieldbook tab row to its pager, keeping the tabs' views, icons and texts (see
 * FieldbookTabConfigurator, which does the work).
 */
public final class PagerTabBinder {

    private final FieldbookTabConfigurator mConfigurator;

    public PagerTabBinder(TabLayout tabs, ViewPager2 pager) {
        mConfigurator = new FieldbookTabConfigurator(tabs, pager);
    }

    public FieldbookTabConfigurator getConfigurator() {
        return mConfigurator;
    }
}
