// Stand-in for the OpenGL 3D engine's surface view (com.bratania.engine3d, not available): a plain
// SurfaceView (no GL thread) that keeps its renderer, hands its size to it and its touches to the
// touch controller.
package com.bratania.engine3d.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import touchcontrol.TouchController;
import viewlisteners.TouchListener;

/** The view a 3D scene is shown in. */
public class ModelSurfaceView extends SurfaceView {

	/** How the view is used: its screen and an optional handler of its touches. */
	public static class ViewConfig {
		public ActivityWith3DView activityWith3DView;
		public TouchListener externalTouchHandler;
	}

	private ViewConfig mViewConfig = new ViewConfig();
	private TouchListener mTouchListener;
	private TouchController mTouchController;
	private ModelRenderer mRenderer;
	private boolean mPaused;

	public ModelSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The renderer of this view; subclasses make their own. */
	protected ModelRenderer createModelRenderer() {
		return new ModelRenderer();
	}

	public ModelRenderer getModelRenderer() {
		if (mRenderer == null) {
			mRenderer = createModelRenderer();
			mRenderer.setViewSize(getWidth(), getHeight());
		}
		return mRenderer;
	}

	public void setViewConfig(ViewConfig config) {
		mViewConfig = config;
	}

	public ViewConfig getViewConfig() {
		return mViewConfig;
	}

	public void setTouchListener(TouchListener listener) {
		mTouchListener = listener;
	}

	public void setTouchController(TouchController controller) {
		mTouchController = controller;
		if (controller != null && getWidth() > 0)
			controller.setViewSize(getWidth(), getHeight());
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public void requestRender() {
		if (!mPaused)
			getModelRenderer().redraw();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		getModelRenderer().setViewSize(w, h);
		if (mTouchController != null)
			mTouchController.setViewSize(w, h);
	}

	/** Touches go to the external handler when one is set, else to the touch controller. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mViewConfig != null && mViewConfig.externalTouchHandler != null)
			return mViewConfig.externalTouchHandler.onTouchEvent(new java.util.EventObject(event));
		if (mTouchController != null)
			return mTouchController.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
