/*
 * A view pager adapter over a fixed copy of the page list; only the current page is resumed.
 */
package com.bratania.survey.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the point record screen's view pager.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mPages;

    public FragmentsAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Copies the list, so later changes to the caller's list leave the pages unchanged; null
        // gives no pages.
        mPages = pages == null ? new ArrayList<Fragment>() : new ArrayList<>(pages);
    }

    @NonNull
    @Override
    public PointPage getItem(int position) {
        // Throws ClassCastException if a page is not a PointPage.
        return (PointPage) mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }
}
