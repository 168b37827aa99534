package com.bratania.disp3dcad;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.engine3d.model.SceneModel;
import com.bratania.engine3d.view.ModelRenderer;
import com.bratania.project.data.LayerPoint;

/**
 * The renderer of the CAD 3D view: moves the camera onto project coordinates (east, north,
 * height, shifted by the scene's origin), picks the project point nearest a ray and keeps where
 * the instruments stand and which of them the camera follows.
 */
public class CADModelRenderer extends ModelRenderer {

	/** Which instrument the camera follows: none, the prism pole, the total station or the GNSS. */
	public enum AutoPosition {
		AP_DISBLE,
		AP_PRISMPOLE,
		AP_TOTALSTATION,
		AP_GPS
	}

	/** A picked point is at most this angle (degrees) off the ray. */
	private static final double PICK_ANGLE_DEG = 3.0;

	private CADScene mScene;
	private AutoPosition mAutoPosition = AutoPosition.AP_DISBLE;
	private Point3D mInstrumentPos;
	private Point3D mTotalStationPos;

	public void setScene(CADScene scene) {
		mScene = scene;
	}

	public void setAutoPosition(AutoPosition autoPosition) {
		mAutoPosition = autoPosition;
	}

	public AutoPosition getAutoPosition() {
		return mAutoPosition;
	}

	public void setInstrumentPosition(Point3D pos) {
		mInstrumentPos = pos;
	}

	public void setTotalStationPosition(Point3D pos) {
		mTotalStationPos = pos;
	}

	/** Where the instrument is; where the camera looks while it is not known. */
	public Point3D getInstrumentPosition() {
		return mInstrumentPos != null ? new Point3D(mInstrumentPos) : cameraTarget();
	}

	/** Where the total station stands; where the camera looks while it is not known. */
	public Point3D getTotalStationPosition() {
		return mTotalStationPos != null ? new Point3D(mTotalStationPos) : cameraTarget();
	}

	/** The project coordinates the camera looks at. */
	public Point3D cameraTarget() {
		SceneModel s = getScene();
		Point3D o = origin();
		return s == null ? o : new Point3D(s.getViewX() + o.getX(), s.getViewY() + o.getY(), s.getViewZ() + o.getZ());
	}

	/** Looks at the project point (E, N, H), the camera keeping its offset from the point looked at. */
	public void setCameraTarget(double E, double N, double H) {
		SceneModel s = getScene();
		if (s == null)
			return;
		Point3D o = origin();
		float x = (float) (E - o.getX()), y = (float) (N - o.getY()), z = (float) (H - o.getZ());
		synchronized (s) {
			s.setPositionAndView(x + s.getPosX() - s.getViewX(), y + s.getPosY() - s.getViewY(), z + s.getPosZ() - s.getViewZ(), x, y, z);
		}
		refresh();
	}

	/**
	 * The scene's project point nearest the ray from cameraPos through through (scene coordinates),
	 * within a few degrees of it; null when none is.
	 */
	public LayerPoint pickLayerPoint(Point3D cameraPos, Point3D through) {
		if (mScene == null)
			return null;
		double dx = through.getX() - cameraPos.getX(), dy = through.getY() - cameraPos.getY(), dz = through.getZ() - cameraPos.getZ();
		double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (len == 0)
			return null;
		Point3D o = origin();
		LayerPoint best = null;
		double bestAngle = Math.toRadians(PICK_ANGLE_DEG);
		for (LayerPoint p : mScene.getPoints()) {
			double px = p.getEast() - o.getX() - cameraPos.getX(), py = p.getNorth() - o.getY() - cameraPos.getY(), pz = p.getHeight() - o.getZ() - cameraPos.getZ();
			double plen = Math.sqrt(px * px + py * py + pz * pz);
			if (plen == 0)
				continue;
			double cos = (px * dx + py * dy + pz * dz) / (plen * len);
			double angle = Math.acos(Math.max(-1, Math.min(1, cos)));
			if (angle <= bestAngle) {
				bestAngle = angle;
				best = p;
			}
		}
		return best;
	}

	private Point3D origin() {
		return mScene != null ? mScene.getOrigin() : new Point3D();
	}
}
