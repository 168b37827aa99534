package com.bratania.engine3d.model;

import java.nio.FloatBuffer;

/**
 * Line geometry of the 3D view: a buffer of x, y, z floats, drawn as line segments between
 * vertex pairs (draw mode GL_LINES = 1) unless another OpenGL draw mode is set.
 */
public class LineMesh {
	private final FloatBuffer mVertices;
	private int mDrawMode = 1;

	/** The buffer holds the vertices up to its position; it is flipped here for drawing. */
	public LineMesh(FloatBuffer vertices) {
		mVertices = vertices;
		mVertices.flip();
	}

	public FloatBuffer getVertices() {
		return mVertices;
	}

	public int getVertexCount() {
		return mVertices.limit() / 3;
	}

	public int getDrawMode() {
		return mDrawMode;
	}

	/** An OpenGL primitive type (GLES20.GL_LINES, GL_LINE_STRIP, ...). */
	public void setDrawMode(int mode) {
		mDrawMode = mode;
	}
}
