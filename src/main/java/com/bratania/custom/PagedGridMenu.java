/*
 * A menu screen that shows one page of command buttons at a time in a grid. Pages are registered
 * with addPage, and postInit then binds each page to a selector button, either in the
 * PagesButtonsVerticalLayout when getPagesButtons returns one or in the children of the
 * pageselector layout. postInit also hides the spare buttons and starts a 200 ms refresh loop on
 * the main-looper handler. setActivePage styles the selected button, records mActivePageId and
 * gives the grid a new MenuGridAdapter over that page's buttons. navigateToPage opens a sub page
 * in SubPageGridMenu or passes the destination to the source page's command handler.
 */
package com.bratania.custom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.GeoEventBaseActivity;
import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;
import com.bratania.survey.TSControlPanelActivity;

import java.util.ArrayList;
import java.util.List;

public class PagedGridMenu extends GeoEventBaseActivity
{
	/**
	 * Supplies a grid button's changing icon, title resource and title postfix; the refresh loop
	 * reads icon and title id before calling refresh() and the postfix after it.
	 */
	public interface PageButtonInfo
	{
		int getIconRes();

		void refresh();

		int getTitleResId();
		String getTitlePostfix();
	}

	/**
	 * A grid button whose icon and title change at run time (read by the refresh loop like a
	 * PageButtonInfo).
	 */
	public interface GridItemSource extends PageButtonInfo
	{
	}

	public static final int NO_VALUE = 0;

	/**
	 * Returns the instance's handler, which is null once onDestroy has run.
	 */
	public static Handler getHandler(PagedGridMenu instance){
		return instance.mHandler;
	}
	/**
	 * Bound to the main looper so the refresh runnable touches the adapter and CommandEntry fields
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Polls the active page every 200 ms and reposts itself even when no page is active, so it
	 * keeps running until onDestroy removes it.
	 */
	private final Runnable mRunnable = new Runnable()
	{
		public void run()
		{
			MenuPage activePage = getPage(mActivePageId);
			if (activePage != null)
			{
				final int count = activePage.getButtonCount();
				gridItemsRefreshLoop:
				{
					boolean dirty = false;
					for (int i = 0; i < count; i++)
					{
						CommandEntry item = activePage.getButton(i);
						// Buttons without a dynamic display return null here and keep their static
						// icon and title.
						PageButtonInfo info = activePage.getDynDisplay(i);
						if (info != null)
						{
							int resIcon = info.getIconRes();
							int titleResId = info.getTitleResId();
							// Icon and title id were read before this call, so changes that
							// refresh() makes to them show one tick later, while the postfix is
							// current.
							info.refresh();
							String postfix = info.getTitlePostfix();
							// Any difference rewrites all four fields; for example, a matching
							// icon, title and postfix with a titlePrefix of "X" still marks the
							// item dirty and clears the prefix to "".
							if (resIcon != item.resIcon ||
									titleResId != item.titleResId ||
									!"".equals(item.titlePrefix) ||
									!postfix.equals(item.titlePostfix))
							{
								item.resIcon = resIcon;
								item.titleResId = titleResId;
								item.titlePrefix = "";
								item.titlePostfix = postfix;
								dirty = true;
							}
						}
					}
					// At most one adapter notification per tick, however many items changed.
					if (dirty)
					{
						mActivePageGridAdapter.notifyDataSetChanged();
					}
				}
			}
			getHandler(PagedGridMenu.this).postDelayed(this, 200);
		}
	};

	/**
	 * Result and PageAction hold the same two values; navigateToPage uses PageAction.
	 */
	public static interface PageActionHandler
	{
		static public enum Result
		{
			None,
			ClosePage
		};

		/**
		 * What the menu does after a page command ran.
		 */
		static public enum PageAction
		{
			None,
			ClosePage
		};
	}

	public final void addPage(final MenuPage page)
	{
		// Pages must be added before postInit, which binds them to selector buttons by list index;
		// duplicates are kept, and lookups find the first match.
		mPages.add(page);
	}

	public void onPageChanged(final MenuPage page)
	{
	}

	public final MenuPage getPageById(MenuType pageId)
	{
		for(MenuPage p : mPages)
		{
			if(p.getPageId()==pageId)
				return p;
		}
		return null;
	}

	public final void navigateToPage(MenuType sourcePageId, MenuType destPageId, boolean finishBeforeGettingNewMenu)
	{
		// An unknown source page or an Invalid destination makes the call do nothing.
		MenuPage sourcePage = getPage(sourcePageId);
		if(sourcePage==null)
			return;
		
		if(destPageId==MenuType.Invalid)
			return;

		// A matching sub page takes precedence over the source page's command handler.
		MenuPage subPage = sourcePage.getSubpage(destPageId);
		if(subPage!=null)
		{
			//this is a sub page
			ArrayList<MenuPage> subPages = new ArrayList<MenuPage>(1);
			// The page list reaches SubPageGridMenu through this static field, not the Intent, so
			// it is set before startActivity.
			SubPageGridMenu.pagesToAutomaticallyAdd = subPages;
			subPages.add(subPage);

			//show subpages grid
			startActivity(new Intent(this, SubPageGridMenu.class));
		}
		else
		{
			//get source page's action handler
			PageActionHandler pActionHandler = sourcePage.getCmdHandler();
			if(pActionHandler!=null)
			{
				// The handler must be a TSControlPanelActivity, or this cast throws
				// ClassCastException.
				PageActionHandler.PageAction r = ((TSControlPanelActivity)pActionHandler).executeMenuCommand(this, destPageId);
				// The menu closes when the caller asked for it or the command returned ClosePage;
				// without a handler nothing runs and the menu stays open.
				if(finishBeforeGettingNewMenu==true || r == PageActionHandler.PageAction.ClosePage)
					finish();
			}
		}			
	}

	public final MenuPage getPage(MenuType pageId)
	{
		int pageIndex = indexOfPage(pageId);
		if (pageIndex >= 0)
		{
			return mPages.get(pageIndex);
		}
		return null;
	}

	/**
	 * Same as getPage.
	 */
	public final MenuPage findPage(MenuType pageId)
	{
		return getPage(pageId);
	}

	/**
	 * Linear search in insertion order; returns -1 when no page has that id.
	 */
	public final int indexOfPage(MenuType pageId)
	{
		final int count = mPages.size();
		for (int pageIndex = 0; pageIndex < count; pageIndex++)
		{
			if (mPages.get(pageIndex).getPageId() == pageId)
			{
				return pageIndex;
			}
		}
		return -1;
	}

	public final void setActivePage(MenuType newActivePage)
	{
		// Selection of page button.
		if (mShowBottomPageSelector)
		{
			if(getPagesButtons() != null)
			{
				//which button is selected?
				int selectedButtonIndex = indexOfPage(newActivePage);
				//get button's container conveniently constrained to how many buttons there are
				PagesButtonsVerticalLayout pbvl = getPagesButtons();				
				int totBtns = pbvl.getTotButtons();
				// An unknown page gives -1, which passes this test, so every button is drawn
				// unselected; an index past the last button skips all restyling.
				if(selectedButtonIndex< totBtns)
				{
					final int pageCount = mPages.size();
					for (int pageIndex = 0; pageIndex < pageCount; pageIndex++)
					{
						final boolean isSelected = (pageIndex == selectedButtonIndex);
						MenuPage page = mPages.get(pageIndex);
						if(pageIndex<totBtns)
						{
							ButtonEx btnCurr = pbvl.getButton(pageIndex);
							if(btnCurr!=null)
							{
								btnCurr.setBackgroundResource(isSelected ? R.drawable.main_menu_checkbox_button_bkgnd_selected : R.color.colorBrataniaButtonExNormal);
								btnCurr.setIconRes(isSelected ? page.getImgSelectedResId() : page.getImgNormalResId());
								btnCurr.setTextColorRes(isSelected ? R.color.colorButtonExTextSelected : R.color.colorButtonExTextNormal);
							}						
						}
					}
				}
			}
			else
			{
				//which button is selected?
				int selectedButtonIndex = indexOfPage(newActivePage);
				// Fallback selector: each child of this layout is cast to Button, one per page by
				// index.
				final LinearLayout pageSelectTopLayout = (LinearLayout) findViewById(R.id.pageselector);
				int totBtns = pageSelectTopLayout.getChildCount();
				if(selectedButtonIndex< totBtns)
				{
					final int pageCount = mPages.size();
					for (int pageIndex = 0; pageIndex < pageCount; pageIndex++)
					{
						final boolean isSelected = (pageIndex == selectedButtonIndex);
						MenuPage page = mPages.get(pageIndex);
						if(pageIndex<totBtns)
						{
							Button pageSelectorButton = (Button) pageSelectTopLayout.getChildAt(pageIndex);
							if(isSelected==true)
							{
								Drawable probIcon = safeGetDrawable(page.getImgSelectedResId());
								probIcon.setBounds(0, 0, probIcon.getMinimumWidth(), probIcon.getMinimumHeight());
								pageSelectorButton.setCompoundDrawables(null, probIcon, null, null);
								pageSelectorButton.setBackgroundColor(Color.GRAY);
								pageSelectorButton.setTextColor(Color.WHITE);
							}
							else
							{
								Drawable probIcon = safeGetDrawable(page.getImgNormalResId());
								probIcon.setBounds(0, 0, probIcon.getMinimumWidth(), probIcon.getMinimumHeight());
								pageSelectorButton.setCompoundDrawables(null, probIcon, null, null);
								pageSelectorButton.setBackgroundColor(Color.TRANSPARENT);
								pageSelectorButton.setTextColor(Color.WHITE);
							}
						}
					}
				}
			}
		}

		// Generate/update inner page grid view.
		final MenuPage page = getPage(newActivePage);
		// For an unknown id the selector styling above is still applied, but the grid and
		// mActivePageId keep their old values.
		if (page != null)
		{
			// Runs before mActivePageId changes, so the hook still sees the previous page id in
			// the field.
			onPageChanged(page);

			mActivePageId = newActivePage;

			final int gridItemLayoutId = getGridItemLayoutId();

			onPageContentChanged();

			// A fresh adapter per page switch; mGridView must already be set by InitUIEx, and list
			// mode is chosen when the grid has exactly one column.
			mActivePageGridAdapter = new MenuGridAdapter(PagedGridMenu.this, page.getButtons(), gridItemLayoutId, R.layout.menu_gridview_item2);
			mActivePageGridAdapter.setListMode(mGridView.getNumColumns() == 1);

			mActivePageGridAdapter.notifyDataSetChanged();
			mGridView.setAdapter(mActivePageGridAdapter);
			onAdapterPrepared();
			mGridView.setOnItemClickListener(new PageItemClickListener(PagedGridMenu.this));
		}
	}

	/**
	 * Same as setActivePage.
	 */
	public final void showActivePage(MenuType pageId)
	{
		setActivePage(pageId);
	}

	/**
	 * Sets the main title of this page
	 *
	 */
	public final void setHeaderTitle(int resId)
	{
		mTvTitle.setText(resId);
	}

	/**
	 * Same as setHeaderTitle.
	 */
	public final void setTitleText(int resId)
	{
		setHeaderTitle(resId);
	}

	/**
	 * Set the title and initialize grid view
	 *
	 */
	public void InitUIEx(Bundle savedInstanceState)
	{
		// Must run before setActivePage or setHeaderTitle, which use these fields.
		mTvTitle = (TextView) findViewById(R.id.header_title);
		mGridView = (GridView) findViewById(R.id.grid);

		// mHideTopPanelsContainer is read here, during onCreate, so later changes have no effect
		// on this panel.
		setVisibility(R.id.top_panels_container, mHideTopPanelsContainer ? View.GONE : View.VISIBLE);

		setOnClickListenerToThis(new int[] { R.id.button_back });
		setOnClickListenerToThis(new int[] { R.id.button_ok });
	}

	public void onBeforePostInit()
	{
	}

	public int getGridItemLayoutId(){
		return R.layout.menu_gridview_item;
	}

	public void onPageContentChanged()
	{
	}

	/**
	 * Called after the active page's adapter was set on the grid.
	 */
	public void onAdapterPrepared()
	{
	}


	/** Imu Pop-up is about to be shown: nothing to add for this menu. */
	@Override
	public final boolean OnNewIMUPopupAboutToBeShown(Class<?> c)
	{
		return false;
	}


	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		// Back and OK both just close the screen; any other id goes to the base class.
		if (id == R.id.button_back)
		{
			finish();
		}
		else if(id == R.id.button_ok)
		{
			finish();
		}
		else
			super.onClick(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagedgridmenu);
		InitUIEx(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		// Stops the refresh loop; the handler is then dropped.
		if (mHandler != null)
		{
			mHandler.removeCallbacks(mRunnable);
			mHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Main tab layout and if there are pages, setup the top page selector tabs.
	 *
	 */
	@Override
	public void postInit()
	{
		super.postInit();

		onBeforePostInit();

		LinearLayout pageSelectTopLayout = (LinearLayout) findViewById(R.id.pageselector);

		if(mShowBottomPageSelector)
		{
			if(getPagesButtons() != null)
			{
				//new tab buttons
				PagesButtonsVerticalLayout pbvl = getPagesButtons();				
				int totBtns = pbvl.getTotButtons();
				int pageCount = mPages.size();
				// Bounded by both counts, so pages beyond the last button get no selector button.
				for (int pageIndex = 0; (pageIndex < pageCount) && (pageIndex<totBtns); pageIndex++)
				{
					MenuPage page = mPages.get(pageIndex);
					int resIcon = page.getImgNormalResId();					
					ButtonEx btnCurr = pbvl.getButton(pageIndex);
					if(btnCurr!=null)
					{
						btnCurr.setTextRes(page.getTitleResId());
						btnCurr.setIconRes(resIcon);
						// The page id rides on the button's tag and is read back in the click
						// handler.
						btnCurr.setTag(page.getPageId());
						btnCurr.setOnClickListener(new View.OnClickListener() 
						{			        		
							@Override
							public void onClick(View v)
							{
								MenuType destPageId = (MenuType)v.getTag();
								// Buttons tagged Invalid are ignored.
								if(destPageId!=MenuType.Invalid)
								{
									//show page
									setActivePage(destPageId);
								}
							}
						});
					}					
				}
					
				// Hide the remaining buttons that have no page.
				for(int k=pageCount; k<totBtns; k++)
				{
					// Hides buttons from index pageCount on; with 3 pages and 5 buttons, indices 3
					// and 4 are hidden unless one of them is the back button.
					View v = pbvl.getButton(k);
					if(v!=null && v.getId()!=R.id.button_back)
						pbvl.setButtonVisibility(v.getId(), View.GONE);
				}
				
				pbvl.refreshLayout();
			}
			else
			{
				int buttonsCount = pageSelectTopLayout.getChildCount();
				int pageCount = mPages.size();
				for (int pageIndex = 0; (pageIndex < pageCount) && (pageIndex<buttonsCount); pageIndex++)
				{
					MenuPage page = mPages.get(pageIndex);
					int resIcon = page.getImgNormalResId();
					Drawable probIcon = safeGetDrawable(resIcon);
					probIcon.setBounds(0, 0, probIcon.getMinimumWidth(), probIcon.getMinimumHeight());
					Button pageSelectorButton = (Button) pageSelectTopLayout.getChildAt(pageIndex);
					pageSelectorButton.setText(getString(page.getTitleResId()));
					pageSelectorButton.setCompoundDrawables(null, probIcon, null, null);
					pageSelectorButton.setTag(page.getPageId());
					pageSelectorButton.setOnClickListener(new PageButtonClickListener(this));
				}
	
				// Remove the last buttons if not needed.
				for (int index = pageCount; index < buttonsCount; index++)
				{
					final View button = pageSelectTopLayout.getChildAt(index);
					button.setVisibility(View.GONE);
				}
			}
		}
		else
		{		
			if(getPagesButtons() != null)
			{
				PagesButtonsVerticalLayout pbvl = getPagesButtons();				
				int totBtns = pbvl.getTotButtons();
				// Without a page selector every button except back is hidden.
				for(int k=0; k<totBtns; k++)
				{
					View v = pbvl.getButton(k);
					if(v!=null && v.getId()!=R.id.button_back)
						pbvl.setButtonVisibility(v.getId(), View.GONE);
				}
				
				pbvl.refreshLayout();				
			}
			else
			{
				//hide tab buttons
				pageSelectTopLayout.setVisibility(View.GONE);
			}			
		}
		
		//set up refresh timer
		mHandler.postDelayed(mRunnable, 200);
	}

	/**
	 * When true, InitUIEx hides the top panels container.
	 */
	protected boolean mHideTopPanelsContainer = false;

	/// Current active page id
	protected MenuType mActivePageId = MenuType.Invalid;

	/// List of Page objects.
	protected List<MenuPage> mPages = new ArrayList<MenuPage>(3);

	TextView mTvTitle;

	GridView mGridView;

	/**
	 * Set together with mActivePageId in setActivePage, so it is non-null whenever the refresh
	 * loop finds an active page.
	 */
	protected MenuGridAdapter mActivePageGridAdapter;

	/**
	 * Chooses whether postInit and setActivePage bind and style page selector buttons or hide
	 * them.
	 */
	protected boolean mShowBottomPageSelector = true;
}
