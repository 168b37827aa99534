/*
 * Horizontal bar that takes the child views declared inside it and spreads them over pages shown
 * one at a time in a fragment container. On its first real layout it records its children in
 * order, then posts populatePages. That call swaps the children for a container plus, when there
 * are more buttons than fit on a page, a divider and a next button. Each page is a
 * ButtonPageFragment built from this layout and its index: the first is added at once, and onClick
 * cycles through the rest with slide animations. The hosting context must be a FragmentActivity,
 * and a PagesHostActivity host is also used as the page-change callback.
 */
package com.bratania.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratania.cube.StyleableIds;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

public class PagesButtonsHorizLayout extends PagesButtonsBaseLayout implements View.OnClickListener
{
    // fields
    protected boolean m_bInitialized = false;
    protected boolean m_bButtonsGravityLeft = true;
    protected int m_iContainerID = 0;
    protected int m_iButtonNextLayoutID = 0;
    protected int m_iButtonsDividerID = 0;
    protected int m_iCurrentPageIndex = 0;
    protected int m_iButtonsCount = 0;
    /**
     * Page capacity from attribute index 0, default 5; the container's weight is this minus one,
     * so the next button with weight 1 takes one slot's share.
     */
    protected int m_iButtonsForPage = 0;
    protected int m_iPagesCount = 0;
    protected View m_oButtonNext = null;
    protected FragmentContainerView m_oContainer = null;
    protected PageCallback m_oEventsCallBack = null;
    /**
     * Original child views in layout order, filled once in onLayout before populatePages removes
     * them from this layout.
     */
    protected final ArrayList<View> m_aButtons = new ArrayList<>();
    /**
     * One fragment per page, with list position equal to page number; rebuilt on every
     * populatePages call.
     */
    protected final ArrayList<ButtonPageFragment> m_aPages = new ArrayList<>();


    //********************************************************************** constructors
    public PagesButtonsHorizLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagesButtonsHorizLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs,defStyle);

        // Resource ids read below default to 0 when the attributes are absent.
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, StyleableIds.PagesButtonsHorizLayout, defStyle, 0);
        m_iButtonsForPage = styledAttributes.getInteger(0,5);
        m_iButtonNextLayoutID = styledAttributes.getResourceId(2,0);
        m_iButtonsDividerID = styledAttributes.getResourceId(3,0);
        m_bButtonsGravityLeft = styledAttributes.getBoolean(1, true);
        styledAttributes.recycle();

        //prepare
        setOrientation(LinearLayout.HORIZONTAL);
    }


    //********************************************************************** methods
    public static void populatePages(PagesButtonsHorizLayout pagesHoriz)
    {
        // Drops every child, including the original buttons, so they must already be saved in
        // m_aButtons.
        pagesHoriz.removeAllViews();

        if(pagesHoriz.m_oContainer==null)
        {
            // Fragment transactions find the container by this generated id, so it must be set
            // before any page is added.
            pagesHoriz.m_iContainerID = ViewCompat.generateViewId();

            //prepare layout
            pagesHoriz.m_oContainer = new FragmentContainerView(pagesHoriz.getContext());
            pagesHoriz.m_oContainer.setId(pagesHoriz.m_iContainerID);
            // With 5 buttons per page the container gets weight 4 against the next button's 1,
            // taking four fifths of the width.
            pagesHoriz.m_oContainer.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, (float)(pagesHoriz.m_iButtonsForPage-1)));

            //add them for first init
            pagesHoriz.addView(pagesHoriz.m_oContainer);
            // Uses the child count recorded in onLayout: 7 buttons at 5 per page adds the divider
            // and next button, while 5 buttons does not.
            if(pagesHoriz.m_iButtonsCount>pagesHoriz.m_iButtonsForPage)
            {
                View divider = LayoutInflater.from(pagesHoriz.getContext()).inflate(pagesHoriz.m_iButtonsDividerID,null);
                pagesHoriz.addView(divider);
                pagesHoriz.m_oButtonNext = LayoutInflater.from(pagesHoriz.getContext()).inflate(pagesHoriz.m_iButtonNextLayoutID, null);
                pagesHoriz.m_oButtonNext.setOnClickListener(pagesHoriz);
                pagesHoriz.m_oButtonNext.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
                pagesHoriz.addView(pagesHoriz.m_oButtonNext);
            }
        }
        else
        {
            // Later calls re-add the existing container and rebuild the page list from scratch.
            pagesHoriz.addView(pagesHoriz.m_oContainer);

            pagesHoriz.m_aPages.clear();
        }

        // taglia esatto in pagine
        pagesHoriz.m_iPagesCount = (pagesHoriz.m_aButtons.size()+pagesHoriz.m_iButtonsForPage-1)/pagesHoriz.m_iButtonsForPage;
        // m_iPagesCount is a ceiling division: 12 buttons at 5 per page gives (12+4)/5 = 3 pages,
        // the last holding 2.
        for(int iN=0;iN<pagesHoriz.m_iPagesCount;iN++)
        {
            // prepare and add page
            ButtonPageFragment page = new ButtonPageFragment(pagesHoriz, iN);
            // Pages are stored in index order, so m_iCurrentPageIndex maps straight onto m_aPages.
            pagesHoriz.m_aPages.add(page);
        }

        // add the first to view
        pagesHoriz.m_iCurrentPageIndex=0;


        FragmentManager fragmentManager = pagesHoriz.getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Only the first page is added here; onClick later replaces it in the same container.
        fragmentTransaction.add(pagesHoriz.m_iContainerID, pagesHoriz.m_aPages.get(pagesHoriz.m_iCurrentPageIndex), null);

        fragmentTransaction.commit();
    }

    public static void notifyPageCallback(PagesButtonsHorizLayout pages,ButtonPageFragment page)
    {
        // The page argument is not passed on, since trigger takes no data; callers must ensure the
        // callback is set, as onClick does.
        pages.m_oEventsCallBack.trigger();
    }


    //********************************************************************** methods
    public FragmentActivity getActivity()
    {
        // Throws ClassCastException if the view's context is not a FragmentActivity.
        return (FragmentActivity)getContext();
    }

    /**
     * Advances one page with wrap-around: with 3 pages, index 2 becomes 3, which is not below
     * m_iPagesCount, so it resets to 0.
     */
    @Override
    public void onClick(View view)
    {
        //at the moment there'are one only views
        //to whom we have linked the onClick event
        //and it is the most right
        //so it is very easy to detect ;)
        if(view==m_oButtonNext)
        {
            // go back to page zero
            if( ++m_iCurrentPageIndex>=m_iPagesCount )
                m_iCurrentPageIndex = 0;

            // get page being shown
            ButtonPageFragment pageOld = m_aPages.get(m_iCurrentPageIndex);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Must precede replace so the slide animations apply to that operation.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(m_oContainer.getId(), m_aPages.get(m_iCurrentPageIndex), null);

            //at the end
            fragmentTransaction.commit();

            //if not null callback
            if(m_oEventsCallBack!=null)
            {
                // Posting runs the callback after this click returns; pageOld holds the page just
                // made current, not the one replaced.
                post(() -> notifyPageCallback(this, pageOld));
            }
        }
    }

    /**
     * Runs setup once, on the first layout outside the editor preview, when every declared child
     * has been added.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        if(isInEditMode()==false)
        {
            if(m_bInitialized==false)
            {
                if(getActivity() instanceof  PagesHostActivity)
                {
                    // The host is cast to PageCallback, so a PagesHostActivity must implement it
                    // or this throws.
                    setEventsCallback((PageCallback)getActivity());
                }

                // remember the buttons
                m_iButtonsCount = getChildCount();
                View buttonVoid;
                // Children are recorded in order, and their count later decides whether a next
                // button is needed.
                for(int iN=0;iN<m_iButtonsCount;iN++)
                {
                    buttonVoid = getChildAt(iN);
                    m_aButtons.add(buttonVoid);
                }

                //populates pages
                post(() -> populatePages(this));

                // Set before the posted populatePages runs, so the layouts it triggers skip this
                // block and never collect the container as a button.
                m_bInitialized = true;
            }
        }
    }
    /**
     * Replaces any earlier callback; null stops onClick from posting notifications.
     */
    public void setEventsCallback(PageCallback callBack)
    {
        m_oEventsCallBack = callBack;
    }
}
