/*
 * Keeps two visibilities per paginated button: the one asked for, stored by view id in
 * m_mVisibility, and the one actually shown, which refresh derives from it and the current page.
 * Buttons are collected once from the inflated children, and the layout counts as ready after its
 * first layout pass, when a posted task runs refresh, then the callbacks queued by runWhenReady,
 * then the inherited post-init runnable. Before that, visibility changes go straight to the
 * buttons; after it, every change of visibility or page goes through refresh. The navigation row
 * is built on the first refresh that finds more than one page and is added as the last child.
 */
package com.bratania.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bratania.cube.StyleableIds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Column of ButtonEx children split into pages of vertButtonsCount buttons. Only the buttons that
 * are not GONE take a place; when they do not fit on one page, a navigation row (navigButtonsLayout
 * with prevButtonID / nextButtonID, or two plain arrow buttons) moves between the pages. The
 * buttons' visibility and enabled state are set through this layout, which then lays out the
 * current page again.
 */
public class PagesButtonsVerticalLayout extends PagesButtonsBaseLayout implements View.OnClickListener {
    protected int m_iButtonsForPage = 5;
    protected boolean m_bCyclicNavig = false;
    protected boolean m_bGravityTop = true;
    protected float m_fDisabledNavigAlpha = 0.3f;
    protected int m_iNavigLayoutID = 0;
    protected int m_iPrevButtonID = 0;
    protected int m_iNextButtonID = 0;
    protected int m_iCurrentPageIndex = 0;

    /**
     * m_bCollected guards against taking the children twice, since collectButtons runs from both
     * onFinishInflate and the first onLayout.
     */
    protected boolean m_bCollected = false;
    protected boolean m_bReady = false;
    protected View m_oNavigView = null;
    protected View m_oButtonPrev = null;
    protected View m_oButtonNext = null;
    protected final ArrayList<ButtonEx> m_aButtons = new ArrayList<>();
    /**
     * Requested visibility keyed by view id; buttons without an id share one entry.
     */
    protected final HashMap<Integer, Integer> m_mVisibility = new HashMap<>();
    protected final ArrayList<Runnable> m_aWhenReady = new ArrayList<>();

    public PagesButtonsVerticalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagesButtonsVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PagesButtonsVerticalLayout, defStyle, 0);
            m_iButtonsForPage = Math.max(1, a.getInteger(StyleableIds.PagesButtonsVerticalLayout_vertButtonsCount, 5));
            m_bCyclicNavig = a.getBoolean(StyleableIds.PagesButtonsVerticalLayout_cyclicNavig, false);
            m_bGravityTop = a.getBoolean(StyleableIds.PagesButtonsVerticalLayout_gravityTop, true);
            m_fDisabledNavigAlpha = a.getFloat(StyleableIds.PagesButtonsVerticalLayout_disabledNavigButtonAlpha, 0.3f);
            m_iNavigLayoutID = a.getResourceId(StyleableIds.PagesButtonsVerticalLayout_navigButtonsLayout, 0);
            m_iPrevButtonID = a.getResourceId(StyleableIds.PagesButtonsVerticalLayout_prevButtonID, 0);
            m_iNextButtonID = a.getResourceId(StyleableIds.PagesButtonsVerticalLayout_nextButtonID, 0);
            a.recycle();
        }
        setOrientation(LinearLayout.VERTICAL);
        setGravity(m_bGravityTop ? Gravity.TOP : Gravity.BOTTOM);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        collectButtons();
    }

    /**
     * Takes the paginated ButtonEx children, once, and remembers the visibility each was given in
     * the layout.
     */
    protected void collectButtons() {
        if (m_bCollected)
            return;
        m_bCollected = true;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof ButtonEx && !((ButtonEx) v).isNonPaginated()) {
                m_aButtons.add((ButtonEx) v);
                m_mVisibility.put(v.getId(), v.getVisibility());
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!m_bReady && !isInEditMode()) {
            collectButtons();
            m_bReady = true;
            // The work is posted so the visibility changes happen after this layout pass instead
            // of inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                    // The queue is copied and cleared first, so each callback runs once; m_bReady
                    // is already true, so runWhenReady calls made by these callbacks run at once
                    // rather than being queued.
                    ArrayList<Runnable> pending = new ArrayList<>(m_aWhenReady);
                    m_aWhenReady.clear();
                    for (Runnable r : pending)
                        r.run();
                    if (m_oPostInitRunnable != null)
                        m_oPostInitRunnable.run();
                }
            });
        }
    }

    public boolean isReady() {
        return m_bReady;
    }

    /**
     * Runs at once when the layout is ready, else after its first layout pass.
     */
    public void runWhenReady(Runnable r) {
        if (r == null)
            return;
        if (m_bReady)
            r.run();
        else
            m_aWhenReady.add(r);
    }

    /**
     * The button with the view id, or, for a small number below the button count, the button at
     * that position.
     */
    public ButtonEx getButton(int viewId) {
        // With 5 collected buttons and no descendant whose id is 2, getButton(2) returns the third
        // button; other values are looked up as ids among the collected buttons, then among all
        // descendants, which also finds non-paginated ButtonEx views.
        if (viewId >= 0 && viewId < m_aButtons.size() && findViewById(viewId) == null)
            return m_aButtons.get(viewId);
        for (ButtonEx b : m_aButtons)
            if (b.getId() == viewId)
                return b;
        View v = findViewById(viewId);
        return v instanceof ButtonEx ? (ButtonEx) v : null;
    }

    public int getTotButtons() {
        return m_aButtons.size();
    }

    public void refreshLayout() {
        refresh();
    }

    public ArrayList<ButtonEx> getButtons() {
        return m_aButtons;
    }

    /**
     * False when the layout does not hold the button.
     */
    public boolean setButtonVisibility(int viewId, int visibility) {
        ButtonEx b = getButton(viewId);
        if (b == null)
            return false;
        // Only collected buttons are paged: their requested visibility is stored, and once the
        // layout is ready refresh sets the shown visibility, which stays GONE off the current
        // page. Before that, or for buttons outside the pages, the visibility is set directly.
        if (m_aButtons.contains(b)) {
            m_mVisibility.put(b.getId(), visibility);
            if (m_bReady)
                refresh();
            else
                b.setVisibility(visibility);
        } else
            b.setVisibility(visibility);
        return true;
    }

    /**
     * The visibility asked for the button (not whether its page is shown); GONE for an unknown id.
     */
    public int getButtonVisibility(int viewId) {
        Integer vis = m_mVisibility.get(viewId);
        if (vis != null)
            return vis;
        // Ids with no stored entry are looked up from the root view, so buttons outside this
        // layout can be asked too.
        View v = getRootView() != null ? getRootView().findViewById(viewId) : null;
        return v != null ? v.getVisibility() : View.GONE;
    }

    public boolean setButtonEnabled(int viewId, boolean enabled) {
        ButtonEx b = getButton(viewId);
        if (b == null)
            return false;
        b.setEnabled(enabled);
        return true;
    }

    public int getPagesCount() {
        int n = visibleButtons().size();
        // Rounds up: 7 visible buttons with 5 per page give (7 + 4) / 5 = 2 pages, and no visible
        // button still counts as one page.
        return Math.max(1, (n + m_iButtonsForPage - 1) / m_iButtonsForPage);
    }

    public int getCurrentPage() {
        return m_iCurrentPageIndex;
    }

    public void showPage(int page) {
        // No range check here; refresh clamps the index, so showPage(10) with 3 pages shows page
        // 2.
        m_iCurrentPageIndex = page;
        refresh();
    }

    private ArrayList<ButtonEx> visibleButtons() {
        ArrayList<ButtonEx> res = new ArrayList<>();
        for (ButtonEx b : m_aButtons) {
            Integer vis = m_mVisibility.get(b.getId());
            // Only GONE drops a button from the pages; an INVISIBLE one keeps its place as a
            // blank, and a button with no stored entry counts as visible.
            if (vis == null || vis != View.GONE)
                res.add(b);
        }
        return res;
    }

    /**
     * Shows the buttons of the current page and hides the others, and shows the navigation row
     * when there is more than one page.
     */
    public void refresh() {
        ArrayList<ButtonEx> visible = visibleButtons();
        int pages = getPagesCount();
        // The index is clamped because hiding buttons can shrink the page count: with current page
        // 2 and pages dropping to 2, page 1 is shown.
        if (m_iCurrentPageIndex >= pages)
            m_iCurrentPageIndex = pages - 1;
        if (m_iCurrentPageIndex < 0)
            m_iCurrentPageIndex = 0;

        int first = m_iCurrentPageIndex * m_iButtonsForPage;
        int last = first + m_iButtonsForPage;
        for (ButtonEx b : m_aButtons) {
            // A button left out of the visible list has index -1, so it falls outside every page
            // and becomes GONE.
            int idx = visible.indexOf(b);
            if (idx >= first && idx < last) {
                Integer vis = m_mVisibility.get(b.getId());
                b.setVisibility(vis == null ? View.VISIBLE : vis);
            } else
                b.setVisibility(View.GONE);
        }

        if (pages > 1) {
            ensureNavigView();
            m_oNavigView.setVisibility(View.VISIBLE);
            // Without cyclic navigation, previous is disabled on the first page and next on the
            // last, drawn at m_fDisabledNavigAlpha.
            setNavigEnabled(m_oButtonPrev, m_bCyclicNavig || m_iCurrentPageIndex > 0);
            setNavigEnabled(m_oButtonNext, m_bCyclicNavig || m_iCurrentPageIndex < pages - 1);
        } else if (m_oNavigView != null)
            m_oNavigView.setVisibility(View.GONE);
    }

    private void setNavigEnabled(View v, boolean enabled) {
        if (v == null)
            return;
        v.setEnabled(enabled);
        v.setAlpha(enabled ? 1.0f : m_fDisabledNavigAlpha);
    }

    private void ensureNavigView() {
        if (m_oNavigView != null)
            return;
        if (m_iNavigLayoutID != 0) {
            m_oNavigView = LayoutInflater.from(getContext()).inflate(m_iNavigLayoutID, this, false);
            if (m_iPrevButtonID != 0)
                m_oButtonPrev = m_oNavigView.findViewById(m_iPrevButtonID);
            if (m_iNextButtonID != 0)
                m_oButtonNext = m_oNavigView.findViewById(m_iNextButtonID);
        }
        // The plain row is used when no navigation layout is given or neither button id is found
        // in it; an inflated layout is then dropped.
        if (m_oNavigView == null || (m_oButtonPrev == null && m_oButtonNext == null)) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            Button prev = new Button(getContext());
            prev.setText("\u25B2");
            Button next = new Button(getContext());
            next.setText("\u25BC");
            row.addView(prev, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            row.addView(next, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            m_oNavigView = row;
            m_oButtonPrev = prev;
            m_oButtonNext = next;
        }
        if (m_oButtonPrev != null)
            m_oButtonPrev.setOnClickListener(this);
        if (m_oButtonNext != null)
            m_oButtonNext.setOnClickListener(this);
        // Added after the buttons, so the row comes after them in the column.
        addView(m_oNavigView);
    }

    @Override
    public void onClick(View view) {
        int pages = getPagesCount();
        if (view == m_oButtonNext) {
            // At the last page next wraps to 0 only when navigation is cyclic, and previous on
            // page 0 wraps to the last page likewise; otherwise the index stays and refresh
            // repaints the same page.
            if (m_iCurrentPageIndex < pages - 1)
                m_iCurrentPageIndex++;
            else if (m_bCyclicNavig)
                m_iCurrentPageIndex = 0;
            refresh();
        } else if (view == m_oButtonPrev) {
            if (m_iCurrentPageIndex > 0)
                m_iCurrentPageIndex--;
            else if (m_bCyclicNavig)
                m_iCurrentPageIndex = pages - 1;
            refresh();
        }
    }
}
