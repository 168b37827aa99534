/*
 * Turns the views declared inside a ViewPager into its pages, with no fragments or adapter data.
 * On first attach it appends an empty layout as the last child, sizes the inner adapter to the
 * child count and selects that empty page. getCurrentItem and setActivePage translate that last
 * index to and from -1, meaning no page. mOnPageChangeListener hides the registered panel while
 * the empty page is active and shows it otherwise. Page switches never animate.
 */
package com.bratania.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratania.survey.LeftContentsPanel;

public class StaticViewPager extends ViewPager {

	/**
	 * Child count including the appended empty page, whose index is mChildrenCount - 1; set in
	 * onAttachedToWindow.
	 */
	protected int mChildrenCount;
	protected int mEmptyPageViewID;
	protected PageChangeListener mStaticViewPagerPageChangeListener;

	protected PagerAdapter mPageAdapter = new PagerAdapter() {

		// Does nothing, so the pager is never told that the page set changed after setup.
		@Override
		public final void notifyDataSetChanged() {
		}

		@Override
		public final int getCount() {
			return mChildrenCount;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Each page is the existing child at that position; nothing is created or added.
			View page = container.getChildAt(position);
			return page;
		}

		@Override
		public final boolean isViewFromObject(View v, Object object) {
			return v == object;
		}
	};

	protected ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
		}

		@Override
		public final void onPageSelected(int position) {
			if (mStaticViewPagerPageChangeListener != null) {
				// E.g. with two real pages plus the empty one (count 3), position 2 becomes -1.
				if ((position < 0) || (position == mChildrenCount - 1)) {
					position = -1;
				}
				// Il pannello viene nascosto quando è attiva la pagina vuota
				LeftContentsPanel panel = (LeftContentsPanel) mStaticViewPagerPageChangeListener;
				// The registered listener must be a LeftContentsPanel, or the cast above throws
				// ClassCastException.
				panel.setVisibility(position < 0 ? View.GONE : View.VISIBLE);
			}
		}
	};

	public interface PageChangeListener {
	}

	public StaticViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getActivePage() {
		int pageId = getCurrentItem();
		if (pageId < 0)
			return null;
		return getChildAt(pageId);
	}

	@Override
	public int getCurrentItem() {
		int currentItem = super.getCurrentItem();
		// Se l'elemento corrente coincide con quello vuoto, allora restituisce -1
		if (currentItem == mChildrenCount - 1) {
			currentItem = -1;
		}
		return currentItem;
	}

	public PageChangeListener getPagerPageChangeListener() {
		return mStaticViewPagerPageChangeListener;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getAdapter() == mPageAdapter) {
			// Already set up on an earlier attach; only the listener removed at detach is restored.
			addOnPageChangeListener(mOnPageChangeListener);
			return;
		}
		LinearLayout emptyPage = new LinearLayout(getContext());
		emptyPage.setOrientation(LinearLayout.VERTICAL);
		emptyPage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyPage.setId(View.NO_ID);
		// Added last so it takes the highest index, which getCurrentItem reports as -1.
		addView(emptyPage);
		
		mEmptyPageViewID = emptyPage.getId();
		mChildrenCount = getChildCount();
		// A limit of count - 1 (e.g. 2 for 3 children) keeps every child within range, so the
		// pager never has to destroy one.
		setOffscreenPageLimit(mChildrenCount - 1);
		setAdapter(mPageAdapter);
		addOnPageChangeListener(mOnPageChangeListener);
		// Starts on the empty page, so the panel stays hidden until a real page is chosen.
		setActivePage(-1);
	}

	@Override
	public final void onDetachedFromWindow() {
		// Removed here and added again in onAttachedToWindow, so a detached pager has no listener.
		removeOnPageChangeListener(mOnPageChangeListener);
		super.onDetachedFromWindow();
	}

	public void setActivePage(int pageId) {
		int prevPageId = getCurrentItem();
		// The raw request is compared with the mapped current item, so asking for -1 while the
		// empty page is shown counts as no change. ViewPager then fires no selection, so the
		// listener is called directly with -1 to keep the panel hidden.
		boolean pageChanged = (pageId != getCurrentItem());
		if (pageId < 0) {
			pageId = mChildrenCount - 1;
		}
		setCurrentItem(pageId);
		if (!pageChanged) {
			if (prevPageId == -1 && mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageSelected(-1);
			}
		}
	}

	@Override
	public void setCurrentItem(int pageId) {
		// Always jumps, without smooth scrolling.
		setCurrentItem(pageId, false);
	}

	public void setPagerPageChangeListener(PageChangeListener listener) {
		mStaticViewPagerPageChangeListener = listener;
	}
}
