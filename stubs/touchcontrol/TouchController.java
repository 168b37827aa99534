// Stand-in for the 3D engine's touch controller (touchcontrol, part of the OpenGL 3D engine library
// that is not available): turns the view's motion events into gestures for its listeners. Only a
// tap (down and up within a few pixels) is recognised, as a CLICK; camera gestures are not.
package touchcontrol;

import android.app.Activity;
import android.view.MotionEvent;

import com.bratania.engine3d.camera.CameraController;

import java.util.ArrayList;
import java.util.List;

import viewlisteners.TouchListener;

/** Turns the 3D view's motion events into TouchEvents for its listeners. */
public class TouchController {

	private static final float TAP_SLOP_PX = 10f;

	private final Activity mActivity;
	private final List<TouchListener> mListeners = new ArrayList<>();
	private CameraController mCameraController;
	private int mViewWidth;
	private int mViewHeight;
	private float mDownX;
	private float mDownY;

	public TouchController(Activity activity) {
		mActivity = activity;
	}

	public void setCameraController(CameraController cameraController) {
		mCameraController = cameraController;
	}

	public CameraController getCameraController() {
		return mCameraController;
	}

	public void addListener(TouchListener listener) {
		if (listener != null && !mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void setViewSize(int width, int height) {
		mViewWidth = width;
		mViewHeight = height;
	}

	public int getViewWidth() {
		return mViewWidth;
	}

	public int getViewHeight() {
		return mViewHeight;
	}

	/** A down then an up within the tap slop is a CLICK at the up's position. */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				if (Math.abs(event.getX() - mDownX) <= TAP_SLOP_PX && Math.abs(event.getY() - mDownY) <= TAP_SLOP_PX)
					fire(new TouchEvent(this, TouchEvent.Kind.CLICK, event.getX(), event.getY()));
				return true;
			default:
				return true;
		}
	}

	private void fire(TouchEvent event) {
		for (TouchListener l : new ArrayList<>(mListeners))
			l.onTouchEvent(event);
	}
}
