package com.bratania.CAD.COGO;

import android.graphics.Canvas;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.PointPosition;

/**
 * A running COGO command: it receives the pointer's actions and the user's events, asks the CAD
 * view for input (CogoRequest) and draws its preview.
 */
public abstract class CogoSession extends Cogo {

	/** The pointer's actions as a command sees them. */
	public enum CogoAction {
		eNoAction,
		eInformation,
		eObjectAdd,
		eObjectDelete,
		eSelectionAdd,
		eSelectionRemove,
		eSelectionOK,
		eCogoClose
	}

	/** Starts the command: it sends its first request. */
	public abstract void start();

	/** Handles a pointer action. */
	public abstract void doAction(CogoAction action);

	/** The action the command takes for the pointer's action (eNoAction: ignore it). */
	public CogoAction filterAction(final CogoAction action) {
		return action;
	}

	/** The message shown while the command waits for input. */
	public abstract String getMessage();

	/** Draws the command's preview. */
	public void draw(final Canvas canvas, final MapScreenConvert converter) {
	}

	/** Whether the point can be picked now. */
	public boolean acceptsPoint(final PointPosition point) {
		return true;
	}

	/** Whether the entity can be picked now. */
	public boolean acceptsEntity(final EntityItem entity) {
		return true;
	}

	/** The point that snaps like perpendicular or projection measure from, or null. */
	public PointPosition getReferencePoint() {
		return null;
	}

	/** The view saved the new point the command asked for. */
	public void onPointSaved() {
	}

	/** The user chose the option at index in the option dialog the command asked for. */
	public void onOptionSelected(final int index) {
	}

	/** The user typed the coordinate the command asked for. */
	public void onCoordinateEntered(final Point3D point) {
	}

	/** The user typed the distance (meters) the command asked for. */
	public void onDistanceEntered(final double meters) {
	}

	/** The user typed the angle (degrees) the command asked for. */
	public void onAngleEntered(final double degrees) {
	}

	/** The user typed the scale factor (1 = 100%) the command asked for. */
	public void onScaleEntered(final double factor) {
	}

	/** The user closed the message the command showed. */
	public void onMessageClosed() {
	}

	/** The user answered the question the command asked (true = yes). */
	public void onConfirm(final boolean yes) {
	}

	/** The user cancelled the dialog or keyboard the command asked for. */
	public void onInputCancelled() {
	}
}
