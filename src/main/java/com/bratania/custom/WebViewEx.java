/*
 * Web view that overlays semi-transparent scroll arrows on its foreground: an up arrow at the top
 * when content lies above, and a down arrow at the bottom when content lies below. Arrow drawables
 * are loaded on first use and cached. Each is scaled so its longer side equals ARROW_SIZE_DP,
 * which setArrowSizeDP changes within a fixed range.
 */
package com.bratania.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.bratania.base.BaseUtils;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;

import resources.ResourceUtils;

public class WebViewEx extends WebView {

	// Impostazione della dimensione delle freccette SCROLL
	private int ARROW_SIZE_DP = 30;

	private static final int ResId_drawable_scroll_arrow_up = R.drawable.scroll_arrow_up3;
	private static final int ResId_drawable_scroll_arrow_down = R.drawable.scroll_arrow_down3;

	protected Drawable mArrowTop = null;
	protected Drawable mArrowBottom = null;

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void onDrawForeground(Canvas canvas) {
		super.onDrawForeground(canvas);

		// Se siamo in fase di edit, esce
		if (isInEditMode()) {
			return;
		}

		if (BaseUtils.isFlagSet() && !BaseUtils.checkFlag(6))
			return;

		// Le frecce vengono mostrate solo se ci sono parti non visualizzate
		int arrowDirs = 0;
		// Bit 1 marks content above, bit 2 content below.
		if (canScrollVertically(-1))
			arrowDirs |= 1;
		if (canScrollVertically(+1))
			arrowDirs |= 2;

		if (arrowDirs != 0) {

			if ((arrowDirs & 1) != 0) {

				if (mArrowTop == null) {
					mArrowTop = ResourceUtils.getDrawable(getContext(), ResId_drawable_scroll_arrow_up);
					if (mArrowTop != null) {
						// Alpha 200 of 255 leaves the content behind the arrow partly visible.
						mArrowTop.setAlpha(200);
					}
				}

				if (mArrowTop != null) {

					int picWidth = mArrowTop.getIntrinsicWidth();
					int picHeight = mArrowTop.getIntrinsicHeight();

					int viewWidth = canvas.getWidth();
					int viewHeight = canvas.getHeight();

					// E.g. 30 dp at density 2 is 60 px, so a 48x24 drawable gets factor 1.25 and
					// is drawn at 60x30.
					float scaleFactor = UnitUtils.dpToPixelsWithContext(ARROW_SIZE_DP, getContext())
							/ Math.max(picWidth, picHeight);

					float imgWidth = picWidth * scaleFactor;
					float imgHeight = picHeight * scaleFactor;

					float left = (viewWidth - imgWidth) * .5f;
					// The canvas is in content coordinates, so adding getScrollY pins the arrow to
					// the visible top rather than the page top.
					float top = getScrollY();

					mArrowTop.setBounds((int) left, (int) top, (int) (left + imgWidth), (int) (top + imgHeight));

					mArrowTop.draw(canvas);
				}
			}

			if ((arrowDirs & 2) != 0) {

				if (mArrowBottom == null) {
					// If ResourceUtils returns null, the bottom arrow is skipped and loading is
					// tried again on the next draw.
					mArrowBottom = ResourceUtils.getDrawable(getContext(), ResId_drawable_scroll_arrow_down);
					if (mArrowBottom != null) {
						mArrowBottom.setAlpha(200);
					}
				}

				if (mArrowBottom != null) {

					int picWidth = mArrowBottom.getIntrinsicWidth();
					int picHeight = mArrowBottom.getIntrinsicHeight();

					int viewWidth = canvas.getWidth();
					int viewHeight = canvas.getHeight();

					float scaleFactor = UnitUtils.dpToPixelsWithContext(ARROW_SIZE_DP, getContext())
							/ Math.max(picWidth, picHeight);

					float imgWidth = picWidth * scaleFactor;
					float imgHeight = picHeight * scaleFactor;

					float left = (viewWidth - imgWidth) * .5f;
					// Places the arrow against the visible bottom edge: scroll offset plus view
					// height minus arrow height.
					float top = getScrollY() + viewHeight - imgHeight;

					mArrowBottom.setBounds((int) left, (int) top, (int) (left + imgWidth), (int) (top + imgHeight));

					mArrowBottom.draw(canvas);
				}
			}
		}
	}

	public void setArrowSizeDP(int sizeInDP) {
		int MAX_SIZE = 500;
		int MIN_SIZE = 20;
		// Clamps to 20..500 dp, e.g. 10 becomes 20 and 800 becomes 500.
		sizeInDP = Math.max(MIN_SIZE, Math.min(sizeInDP, MAX_SIZE));

		ARROW_SIZE_DP = sizeInDP;

		invalidate(); // Aggiorna aspetto
	}
}
