// Stand-in for the OpenGL 3D engine's scene model (com.bratania.engine3d, not available): the
// camera (its position and the point it looks at) and the list of models of the scene, each a
// set of vertices in scene coordinates. Nothing is drawn.
package com.bratania.engine3d.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The camera and the models of a 3D scene. */
public class SceneModel {

	/** A model of the scene: its kind, a name and its vertices (x, y, z triples). */
	public static class Model {
		public final String kind;
		public final String name;
		public final float[] vertices;
		public final Object source;

		public Model(String kind, String name, float[] vertices, Object source) {
			this.kind = kind;
			this.name = name;
			this.vertices = vertices;
			this.source = source;
		}
	}

	private float mPosX, mPosY, mPosZ = 100f;
	private float mViewX, mViewY, mViewZ;
	private final List<Model> mModels = new ArrayList<>();

	public synchronized void setPositionAndView(float xPos, float yPos, float zPos, float xView, float yView, float zView) {
		mPosX = xPos;
		mPosY = yPos;
		mPosZ = zPos;
		mViewX = xView;
		mViewY = yView;
		mViewZ = zView;
	}

	public synchronized float getPosX() { return mPosX; }
	public synchronized float getPosY() { return mPosY; }
	public synchronized float getPosZ() { return mPosZ; }
	public synchronized float getViewX() { return mViewX; }
	public synchronized float getViewY() { return mViewY; }
	public synchronized float getViewZ() { return mViewZ; }

	public synchronized void addModel(Model model) {
		mModels.add(model);
	}

	public synchronized void clearModels() {
		mModels.clear();
	}

	public synchronized List<Model> getModels() {
		return Collections.unmodifiableList(new ArrayList<>(mModels));
	}

	/** min x, y, z then max x, y, z of all the models' vertices; null when there are none. */
	public synchronized float[] getBounds() {
		float[] b = null;
		for (Model m : mModels)
			for (int i = 0; i + 2 < m.vertices.length; i += 3) {
				if (b == null)
					b = new float[]{m.vertices[i], m.vertices[i + 1], m.vertices[i + 2], m.vertices[i], m.vertices[i + 1], m.vertices[i + 2]};
				for (int k = 0; k < 3; k++) {
					b[k] = Math.min(b[k], m.vertices[i + k]);
					b[k + 3] = Math.max(b[k + 3], m.vertices[i + k]);
				}
			}
		return b;
	}
}
