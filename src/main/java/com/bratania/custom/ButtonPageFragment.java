/*
 * Lays out one page by moving that page's slice of the owner's button list into a new horizontal
 * row each time the view is created.
 */
package com.bratania.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * One page of a PagesButtonsHorizLayout: the buttons of that page, side by side with equal
 * weight.
 */
public class ButtonPageFragment extends Fragment {
    private PagesButtonsHorizLayout mOwner;
    private int mPageIndex;

    public ButtonPageFragment() {
    }

    public ButtonPageFragment(PagesButtonsHorizLayout owner, int pageIndex) {
        mOwner = owner;
        mPageIndex = pageIndex;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // With the no-argument constructor there is no owner, and the page is an empty row.
        if (mOwner == null)
            return row;
        int perPage = Math.max(1, mOwner.m_iButtonsForPage);
        // With 4 buttons per page, page 2 takes list positions 8 to 11, fewer when the list ends
        // earlier.
        int first = mPageIndex * perPage;
        for (int i = first; i < first + perPage && i < mOwner.m_aButtons.size(); i++) {
            View b = mOwner.m_aButtons.get(i);
            // A view can have only one parent, so the button is taken out of the row it was in
            // before being added here.
            if (b.getParent() instanceof ViewGroup)
                ((ViewGroup) b.getParent()).removeView(b);
            row.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
        return row;
    }
}
