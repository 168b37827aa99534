package com.bratania.Bubble;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message bubble laid over a screen, in one of nine places of its parent (MessagePos), kept
 * clear of the screen's bars by margins. Collapsed it shows the first lines only.
 */
public class Bubble extends TextView {

	/** Where the bubble sits in its parent. */
	public enum MessagePos {
		topLeft, topCenter, topRight,
		centerLeft, center, centerRight,
		bottomLeft, bottomCenter, bottomRight
	}

	/** Lines shown while collapsed. */
	static final int COLLAPSED_LINES = 2;

	private MessagePos mPos = MessagePos.topLeft;
	private int mLeftMargin = 0;
	private int mRightMargin = 0;
	private int mBottomMargin = 0;
	private boolean mExpanded = true;

	public Bubble(Context context) {
		super(context);
	}

	public Bubble(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final MessagePos getMessagePos() {
		return mPos;
	}

	public final void setMessagePos(MessagePos pos) {
		mPos = pos;
	}

	/**
	 * The place that keeps the bubble away from a point of the parent: the opposite half
	 * horizontally, and the same third vertically.
	 */
	public final MessagePos computeMessagePos(PointF point) {
		View parent = (View) getParent();
		int w = parent != null ? parent.getWidth() : 0;
		int h = parent != null ? parent.getHeight() : 0;
		boolean right = w > 0 && point.x < w / 2.0F;
		int row = h > 0 ? (int) Math.min(2, Math.max(0, point.y * 3 / h)) : 0;
		switch (row) {
			case 0:
				return right ? MessagePos.topRight : MessagePos.topLeft;
			case 1:
				return right ? MessagePos.centerRight : MessagePos.centerLeft;
			default:
				return right ? MessagePos.bottomRight : MessagePos.bottomLeft;
		}
	}

	public final void setLeftMargin(int px) {
		mLeftMargin = px;
	}

	public final void setRightMargin(int px) {
		mRightMargin = px;
	}

	public final void setBottomMargin(int px) {
		mBottomMargin = px;
	}

	/** Collapsed bubbles show COLLAPSED_LINES lines. */
	public final void setExpanded(boolean expanded) {
		mExpanded = expanded;
		setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}

	public final boolean isExpanded() {
		return mExpanded;
	}

	public final void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Applies the place and the margins to the bubble's layout in its parent.
	 */
	public final void relayout() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			mlp.leftMargin = mLeftMargin;
			mlp.rightMargin = mRightMargin;
			mlp.bottomMargin = mBottomMargin;
		}
		if (lp instanceof FrameLayout.LayoutParams)
			((FrameLayout.LayoutParams) lp).gravity = gravityOf(mPos);
		requestLayout();
	}

	static int gravityOf(MessagePos pos) {
		switch (pos) {
			case topLeft: return Gravity.TOP | Gravity.LEFT;
			case topCenter: return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			case topRight: return Gravity.TOP | Gravity.RIGHT;
			case centerLeft: return Gravity.CENTER_VERTICAL | Gravity.LEFT;
			case center: return Gravity.CENTER;
			case centerRight: return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			case bottomLeft: return Gravity.BOTTOM | Gravity.LEFT;
			case bottomCenter: return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			default: return Gravity.BOTTOM | Gravity.RIGHT;
		}
	}
}
