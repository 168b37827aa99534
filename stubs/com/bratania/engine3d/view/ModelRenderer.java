// Stand-in for the OpenGL 3D engine's model renderer (com.bratania.engine3d, not available): it
// keeps what the renderer is told to show and the camera's matrices, computed from the scene
// model's camera and the view's size; it draws nothing (no GL context).
package com.bratania.engine3d.view;

import android.opengl.Matrix;

import com.bratania.engine3d.camera.CameraController;
import com.bratania.engine3d.model.SceneModel;

/** The display flags of a 3D view and the camera's view and projection matrices. */
public class ModelRenderer {

	public boolean mShowPoint = true;
	public boolean mShowTexts = true;
	public boolean mShowLines = true;
	public boolean mShowArcs = true;
	public boolean mShowCircles = true;
	public boolean mShowTriangles = true;
	public boolean mShowGrid = true;
	public boolean mShowAxes = true;
	public boolean mShowAcqInstrumentPos = false;
	public InstrumentSize mInstrumentSize = InstrumentSize.Auto;
	public boolean mShow3dModel = false;
	public double mZOffset3dModel = 0.0;
	public String m3dModelPath = "";
	public String m3dModelFileName = "";
	public float mWantedPerspectiveFOV_Deg = 45f;

	protected CameraController mCameraController;
	private int mViewWidth = 1;
	private int mViewHeight = 1;
	private int mFrames;

	public void setCameraController(CameraController cameraController) {
		mCameraController = cameraController;
	}

	protected SceneModel getScene() {
		return mCameraController != null ? mCameraController.getScene() : null;
	}

	public void setViewSize(int width, int height) {
		mViewWidth = Math.max(1, width);
		mViewHeight = Math.max(1, height);
	}

	public float getViewWidth() {
		return mViewWidth;
	}

	public float getViewHeight() {
		return mViewHeight;
	}

	/** Asks for a new frame (counted: nothing is drawn). */
	public void redraw() {
		mFrames++;
	}

	public void refresh() {
		mFrames++;
	}

	public int getFrameCount() {
		return mFrames;
	}

	/** The 3D model file is not loaded (no model loader): the model stays empty. */
	public void reload3dModel() {
		mFrames++;
	}

	/**
	 * The camera's state: the point looked at (0..2), the scene's extents in x, y, z (3..5) and the
	 * zoom (6, always 1); false without a scene.
	 */
	public boolean readCameraState(float[] state) {
		SceneModel scene = getScene();
		if (scene == null || state == null || state.length < 7)
			return false;
		float[] b = scene.getBounds();
		state[0] = scene.getViewX();
		state[1] = scene.getViewY();
		state[2] = scene.getViewZ();
		for (int k = 0; k < 3; k++)
			state[3 + k] = b == null ? 0f : b[3 + k] - b[k];
		state[6] = 1f;
		return true;
	}

	/** The camera's look-at matrix (z up; y up when looking straight down). */
	public float[] getViewMatrix() {
		float[] m = new float[16];
		SceneModel s = getScene();
		if (s == null) {
			Matrix.setIdentityM(m, 0);
			return m;
		}
		float dx = s.getViewX() - s.getPosX(), dy = s.getViewY() - s.getPosY();
		boolean vertical = Math.abs(dx) < 1e-6f && Math.abs(dy) < 1e-6f;
		Matrix.setLookAtM(m, 0, s.getPosX(), s.getPosY(), s.getPosZ(), s.getViewX(), s.getViewY(), s.getViewZ(),
				0f, vertical ? 1f : 0f, vertical ? 0f : 1f);
		return m;
	}

	/** The perspective matrix of the wanted field of view and the view's aspect. */
	public float[] getProjectionMatrix() {
		float[] m = new float[16];
		Matrix.perspectiveM(m, 0, mWantedPerspectiveFOV_Deg, getViewWidth() / getViewHeight(), 0.1f, 100000f);
		return m;
	}
}
