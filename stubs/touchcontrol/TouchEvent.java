// Stand-in for the 3D engine's touch event (touchcontrol, part of the OpenGL 3D engine library
// that is not available): a gesture of the 3D view, at a view pixel.
package touchcontrol;

import java.util.EventObject;

/** A gesture recognised by the TouchController, at view pixel (x, y). */
public class TouchEvent extends EventObject {

	public enum Kind {
		CLICK,
		MOVE
	}

	private final Kind mKind;
	private final float mX;
	private final float mY;

	public TouchEvent(Object source, Kind kind, float x, float y) {
		super(source);
		mKind = kind;
		mX = x;
		mY = y;
	}

	public Kind getKind() {
		return mKind;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
