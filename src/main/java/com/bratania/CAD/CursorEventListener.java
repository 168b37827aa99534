package com.bratania.CAD;

import com.bratania.cubebasedefs.ActionButtonId;

/**
 * Receives the moves of the CAD pointer (screen pixels). Every method is optional: the CAD view
 * takes the finger moves, the camera overlay the cursor, viewport and action-button events.
 */
public interface CursorEventListener {

	default void onCursorMove(int x, int y) {
	}

	default void onCursorRelease(int x, int y) {
	}

	default void onFingerDown(int x, int y) {
	}

	/** The view's area moved or changed (the cursor keeps to it). */
	default void onViewportChanged(int dx, int dy) {
	}

	/** The cursor was set to (x, y). */
	default void onCursorMoved(int x, int y) {
	}

	/** The cursor is being dragged to (x, y). */
	default void onCursorDragged(int x, int y) {
	}

	/** The action button beside the cursor was tapped. */
	default void onActionButtonSelected(ActionButtonId id) {
		onOverlayAction(id);
	}

	/** The action of an overlay button. */
	default void onOverlayAction(ActionButtonId id) {
	}

	default void onPanelScroll(int dx, int dy) {
	}

	default void onPanelFling(int vx, int vy) {
	}

	/** The view's size changed. */
	default void onSizeChanged2(int width, int height) {
	}
}
