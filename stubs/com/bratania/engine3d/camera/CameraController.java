// Stand-in for the OpenGL 3D engine's camera controller (com.bratania.engine3d, not available):
// the camera of a 3D view is the position and view point of its SceneModel.
package com.bratania.engine3d.camera;

import com.bratania.engine3d.model.SceneModel;

/** Controls the camera of a scene: the scene model's position and view point. */
public class CameraController {

	private final SceneModel mScene;

	public CameraController(SceneModel scene) {
		mScene = scene;
	}

	public SceneModel getScene() {
		return mScene;
	}
}
