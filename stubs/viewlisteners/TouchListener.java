// Stand-in for the 3D engine's touch listener interface (viewlisteners, part of the OpenGL 3D engine
// library that is not available): receives the touch controller's events.
package viewlisteners;

import java.util.EventObject;

/** Receives the touch events of a 3D view; true when the event was handled. */
public interface TouchListener {
	boolean onTouchEvent(EventObject event);
}
