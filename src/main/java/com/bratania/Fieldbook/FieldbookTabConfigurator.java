/*
 * Keeps the custom view, icon and text of the tabs defined on a TabLayout and reapplies them when
 * the tabs are bound to a ViewPager2. The constructor snapshots every tab present before it
 * attaches a TabLayoutMediator, because attaching rebuilds the tab list from the pager. The
 * mediator then calls configureTab for each page position.
 */
package com.bratania.Fieldbook;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class FieldbookTabConfigurator {

    protected final int m_iTabsCount;
    protected final View[] m_aoLayout;
    protected final Drawable[] m_aoIcons;
    protected final CharSequence[] m_aoText;

    public FieldbookTabConfigurator(TabLayout oTabs, ViewPager2 oPager)
    {
        m_iTabsCount = oTabs.getTabCount();
        m_aoLayout = new View[m_iTabsCount];
        m_aoIcons = new Drawable[m_iTabsCount];
        m_aoText = new CharSequence[m_iTabsCount];

        TabLayout.Tab oEntry;
        for (int iTab = 0; iTab < m_iTabsCount; ++iTab) {
            oEntry = oTabs.getTabAt(iTab);
            // A missing tab leaves null entries, which configureTab then applies as an empty view,
            // icon and text.
            if (null != oEntry) {
                m_aoLayout[iTab] = oEntry.getCustomView();
                m_aoIcons[iTab] = oEntry.getIcon();
                m_aoText[iTab] = oEntry.getText();
            }
        }

        // mediator restoring the saved tab contents on every page
        TabLayoutMediator mediator = new TabLayoutMediator(oTabs, oPager,
                (oTab, position) -> configureTab(this, oTab, position));

        // attach to viewpager changes
        mediator.attach();
    }

    public static void configureTab(FieldbookTabConfigurator oConfigurator, TabLayout.Tab oTab, int position)
    {
        // Pages beyond the tabs captured at construction keep whatever the mediator gave them.
        if (position < oConfigurator.m_iTabsCount) {
            oTab.setCustomView(oConfigurator.m_aoLayout[position]);
            oTab.setIcon(oConfigurator.m_aoIcons[position]);
            oTab.setText(oConfigurator.m_aoText[position]);
        }
    }
}
