// Stand-in for the OpenGL 3D engine's scene service (com.bratania.engine3d, not available): a
// scene shown in a ModelSurfaceView; subclasses fill its SceneModel.
package com.bratania.engine3d.services;

import android.app.Activity;

import com.bratania.engine3d.model.SceneModel;
import com.bratania.engine3d.view.ModelSurfaceView;

/** A scene of a 3D view: its model, shown in the view. */
public class Scene3D {

	protected final Activity mActivity;
	protected final ModelSurfaceView mView;
	private final SceneModel mModel = new SceneModel();

	public Scene3D(Activity activity, ModelSurfaceView view) {
		mActivity = activity;
		mView = view;
	}

	public SceneModel getModel() {
		return mModel;
	}
}
