package com.bratania.CAD;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.bratania.cubebasedefs.ActionButtonId;

import java.util.HashMap;
import java.util.Map;

/**
 * The CAD view's pointer: a cross at the cursor position and, in finger mode, a fingerprint handle
 * beside it (down right, down left in left-hand mode) that the user drags, so the finger does not
 * hide the cross. Next to the fingerprint sits the button of the action offered for the point
 * under the cross. All positions are view pixels.
 */
public class CADCursor {

	/** The shape drawn at the cursor position. */
	public enum CursorShape {
		Cross, Square
	}

	/** Action id of a cursor whose owner has not chosen its buttons yet. */
	public enum CADCursorState implements ActionButtonId {
		NotInitializedByAppYet;

		@Override
		public int asInt() {
			return -1 - ordinal();
		}
	}

	/** Half the width of the cross, in pixels (set by attach). */
	public int CROSS_MAIN_HALF_WIDTH = 24;

	/** The action whose button is shown beside the fingerprint. */
	public ActionButtonId m_eActionBtnSelected = null;
	/** The bitmap of each action's button. */
	public final Map<ActionButtonId, Bitmap> m_mFingerActionBitmaps = new HashMap<>();
	/** Fingerprint on the left of the cross. */
	public boolean m_bUseLeftHand = false;
	/** Size of the fingerprint. */
	public PointStakeoutDisplayMode m_eFingerprintSize = PointStakeoutDisplayMode.eMedium;
	/** Room kept free at the view's border on the fingerprint's side and at the bottom. */
	public int m_iFingerBorder = 0;
	/** Room kept free at the view's other borders. */
	public int m_iCrossBorder = 0;

	private View mView;
	private float mScale = 1f;
	private boolean mFingerMode = false;
	private final PointF mPos = new PointF();
	private final PointF mDragOffset = new PointF();
	private boolean mDragging = false;
	private CursorEventListener mListener;
	private int mStatus = -1;
	private boolean mEnabled = true;
	private boolean mActionDown = false;
	private final Rect mBounds = new Rect();
	/** Scratch paint of the draw calls (a copy of the caller's paint, set on each call). */
	private final Paint mPaint = new Paint();

	public CADCursor() {
	}

	/** Binds the cursor to its view; scale is the display's pixels per dp. */
	public void attach(View view, Context context, float scale) {
		mView = view;
		mScale = scale > 0 ? scale : 1f;
		CROSS_MAIN_HALF_WIDTH = Math.round(24 * mScale);
		mFingerMode = true;
		updateBorders();
	}

	/** Ends a running drag. */
	public void reset() {
		mDragging = false;
	}

	/** Frees the action bitmaps and unbinds the view. */
	public void release() {
		synchronized (m_mFingerActionBitmaps) {
			for (Bitmap b : m_mFingerActionBitmaps.values())
				if (b != null)
					b.recycle();
			m_mFingerActionBitmaps.clear();
		}
		mView = null;
		mFingerMode = false;
	}

	public boolean isVisible() {
		return mView != null;
	}

	public boolean isFingerMode() {
		return mFingerMode;
	}

	public int actionBitmapCount() {
		synchronized (m_mFingerActionBitmaps) {
			return m_mFingerActionBitmaps.size();
		}
	}

	public void putActionBitmap(ActionButtonId id, Bitmap bitmap) {
		synchronized (m_mFingerActionBitmaps) {
			m_mFingerActionBitmaps.put(id, bitmap);
		}
	}

	public void setCursorPos(float x, float y) {
		mPos.set(x, y);
	}

	public void setCursorFromPixel(PointF pixel) {
		mPos.set(pixel.x, pixel.y);
	}

	/** The cursor position itself: moving the returned point moves the cursor. */
	public PointF getCursorPos() {
		return mPos;
	}

	/** The cursor centre in pixels. */
	public PointF getCenterBounds() {
		return getCursorPos();
	}

	/** Half of the fingerprint's (and the action button's) side, in pixels. */
	public int getHalfSize() {
		return Math.round(m_eFingerprintSize.halfSizeDp * mScale);
	}

	/** Offset of the fingerprint's centre from the cursor. */
	public Point getFingerprintOffset() {
		final int d = CROSS_MAIN_HALF_WIDTH + getHalfSize();
		return new Point(m_bUseLeftHand ? -d : d, d);
	}

	/** Offset of the action button's centre from the cursor: beyond the fingerprint. */
	public Point getActionButtonOffset() {
		final Point fp = getFingerprintOffset();
		final int step = 2 * getHalfSize() + gap();
		return new Point(fp.x + (m_bUseLeftHand ? -step : step), fp.y);
	}

	/** Recomputes the border room from the cross and fingerprint sizes. */
	public void updateBorders() {
		m_iCrossBorder = CROSS_MAIN_HALF_WIDTH;
		final int half = getHalfSize();
		m_iFingerBorder = mFingerMode ? CROSS_MAIN_HALF_WIDTH + 4 * half + gap() : CROSS_MAIN_HALF_WIDTH;
	}

	/**
	 * Starts a drag if (x, y) hits the fingerprint (finger mode) or the cross; returns whether it
	 * did.
	 */
	public boolean startCrossDrag(int x, int y) {
		final float tx;
		final float ty;
		if (mFingerMode) {
			final Point fp = getFingerprintOffset();
			tx = mPos.x + fp.x;
			ty = mPos.y + fp.y;
			if (!hits(x, y, tx, ty, getHalfSize()))
				return false;
		} else {
			tx = mPos.x;
			ty = mPos.y;
			if (!hits(x, y, tx, ty, CROSS_MAIN_HALF_WIDTH))
				return false;
		}
		mDragOffset.set(x - mPos.x, y - mPos.y);
		mDragging = true;
		return true;
	}

	/** Moves the cursor with the dragging finger at (x, y); returns the new cursor position. */
	public Point dragTo(int x, int y) {
		if (mDragging)
			mPos.set(x - mDragOffset.x, y - mDragOffset.y);
		return new Point(Math.round(mPos.x), Math.round(mPos.y));
	}

	/** Whether (x, y) hits the action button (only when the selected action has a bitmap). */
	public boolean hitsAction(int x, int y) {
		if (!mFingerMode || getActionBitmap() == null)
			return false;
		final Point ab = getActionButtonOffset();
		return hits(x, y, mPos.x + ab.x, mPos.y + ab.y, getHalfSize());
	}

	/** Draws the link from the cursor to the snapped point nearPixel (if any). */
	public void drawCursorBase(Paint paint, Canvas canvas, PointF nearPixel) {
		if (nearPixel == null)
			return;
		final Paint p = mPaint;
		p.set(paint);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(Math.max(1f, mScale));
		canvas.drawLine(mPos.x, mPos.y, nearPixel.x, nearPixel.y, p);
		canvas.drawCircle(nearPixel.x, nearPixel.y, 4 * mScale, p);
	}

	/** Draws the button of the selected action beside the fingerprint. */
	public void drawCursorExtras(Canvas canvas) {
		if (!mFingerMode)
			return;
		final Bitmap bmp = getActionBitmap();
		if (bmp == null || bmp.isRecycled())
			return;
		final Point ab = getActionButtonOffset();
		final float cx = mPos.x + ab.x;
		final float cy = mPos.y + ab.y;
		canvas.drawBitmap(bmp, cx - bmp.getWidth() * 0.5f, cy - bmp.getHeight() * 0.5f, null);
	}

	/** Draws the fingerprint handle and its link to the cross. */
	public void drawFingerprint(Canvas canvas, Paint paint) {
		final Point fp = getFingerprintOffset();
		final float cx = mPos.x + fp.x;
		final float cy = mPos.y + fp.y;
		final Paint p = mPaint;
		p.set(paint);
		p.setStyle(Paint.Style.FILL);
		p.setAlpha(64);
		canvas.drawCircle(cx, cy, getHalfSize(), p);
		p.setStyle(Paint.Style.STROKE);
		p.setAlpha(255);
		p.setStrokeWidth(Math.max(1f, mScale));
		canvas.drawCircle(cx, cy, getHalfSize(), p);
		canvas.drawLine(mPos.x, mPos.y, cx, cy, p);
	}

	/** Draws the cursor as a cross or a square (entity selection) at its position. */
	public void drawCursorShape(CursorShape shape, Paint paint, Canvas canvas, PointF nearPixel) {
		final Paint p = mPaint;
		p.set(paint);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(Math.max(1f, 2 * mScale));
		final float h = CROSS_MAIN_HALF_WIDTH;
		if (shape == CursorShape.Square) {
			final float q = h * 0.5f;
			canvas.drawRect(mPos.x - q, mPos.y - q, mPos.x + q, mPos.y + q, p);
		} else {
			canvas.drawLine(mPos.x - h, mPos.y, mPos.x + h, mPos.y, p);
			canvas.drawLine(mPos.x, mPos.y - h, mPos.x, mPos.y + h, p);
		}
	}

	/**
	 * Binds the cursor to a listener instead of a view (the owner forwards its touches to
	 * handleTouch); displayRatio is the display's pixels per dp. The cursor works in finger mode.
	 */
	public void init(CursorEventListener listener, Context context, float displayRatio) {
		mListener = listener;
		mScale = displayRatio > 0 ? displayRatio : 1f;
		CROSS_MAIN_HALF_WIDTH = Math.round(24 * mScale);
		mFingerMode = true;
		mStatus = 1;
	}

	/** Gets the cursor ready after init; getStatus() then tells whether it is. */
	public void start() {
		mStatus = mListener != null ? 0 : 1;
	}

	/** 0 when the cursor is ready, other values when init/start did not succeed. */
	public int getStatus() {
		return mStatus;
	}

	/** Ends the setup: the borders follow the cross and fingerprint sizes. */
	public void finishInit() {
		updateBorders();
	}

	public void setButtonBitmap(ActionButtonId id, Bitmap bitmap) {
		putActionBitmap(id, bitmap);
	}

	public void setSelectedButton(ActionButtonId id) {
		m_eActionBtnSelected = id;
	}

	public ActionButtonId getSelectedButton() {
		return m_eActionBtnSelected;
	}

	public void setCursorPosition(int x, int y) {
		setCursorPos(x, y);
	}

	public void setCursorPosition(float x, float y) {
		setCursorPos(x, y);
	}

	/** The cursor position (getCursorPos). */
	public PointF getPosition() {
		return getCursorPos();
	}

	/** The area the cursor stays in; the cursor is moved into it. */
	public void updateBounds(Rect bounds) {
		if (bounds == null || bounds.isEmpty())
			return;
		mBounds.set(bounds);
		mPos.x = Math.max(mBounds.left, Math.min(mBounds.right, mPos.x));
		mPos.y = Math.max(mBounds.top, Math.min(mBounds.bottom, mPos.y));
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
		if (!enabled) {
			mDragging = false;
			mActionDown = false;
		}
	}

	/**
	 * Handles a touch of the owner view: a tap on the action button reports the selected action,
	 * a drag of the fingerprint (or of the cross) moves the cursor. Returns whether the touch was
	 * used.
	 */
	public boolean handleTouch(MotionEvent ev) {
		if (!mEnabled || ev == null)
			return false;
		final int x = Math.round(ev.getX());
		final int y = Math.round(ev.getY());
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (hitsAction(x, y)) {
					mActionDown = true;
					return true;
				}
				if (startCrossDrag(x, y)) {
					if (mListener != null)
						mListener.onFingerDown(Math.round(mPos.x), Math.round(mPos.y));
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (mDragging) {
					final Point p = dragTo(x, y);
					if (mListener != null)
						mListener.onCursorDragged(p.x, p.y);
					return true;
				}
				return mActionDown;
			case MotionEvent.ACTION_UP:
				if (mActionDown) {
					mActionDown = false;
					if (hitsAction(x, y) && mListener != null)
						mListener.onActionButtonSelected(m_eActionBtnSelected);
					return true;
				}
				if (mDragging) {
					final Point p = dragTo(x, y);
					mDragging = false;
					if (mListener != null) {
						mListener.onCursorMoved(p.x, p.y);
						mListener.onCursorRelease(p.x, p.y);
					}
					return true;
				}
				return false;
			case MotionEvent.ACTION_CANCEL:
				final boolean used = mDragging || mActionDown;
				mDragging = false;
				mActionDown = false;
				return used;
			default:
				return mDragging || mActionDown;
		}
	}

	/** Same as drawCursorBase. */
	public void drawCursor(Paint paint, Canvas canvas, PointF nearPixel) {
		drawCursorBase(paint, canvas, nearPixel);
	}

	/** Same as drawCursorExtras. */
	public void drawOverlay(Canvas canvas) {
		drawCursorExtras(canvas);
	}

	/** Whether the fingerprint handle (the guide to drag the cursor by) is shown. */
	public boolean isGuidesVisible() {
		return mFingerMode;
	}

	/** Draws the fingerprint handle and its link to the cross. */
	public void drawGuides(Canvas canvas, Paint paint) {
		drawFingerprint(canvas, paint);
	}

	/** Same as drawCursorShape. */
	public void drawShape(CursorShape shape, Paint paint, Canvas canvas, PointF nearPixel) {
		drawCursorShape(shape, paint, canvas, nearPixel);
	}

	private Bitmap getActionBitmap() {
		if (m_eActionBtnSelected == null)
			return null;
		synchronized (m_mFingerActionBitmaps) {
			return m_mFingerActionBitmaps.get(m_eActionBtnSelected);
		}
	}

	private int gap() {
		return Math.round(4 * mScale);
	}

	private static boolean hits(float x, float y, float cx, float cy, float half) {
		return Math.abs(x - cx) <= half && Math.abs(y - cy) <= half;
	}
}
