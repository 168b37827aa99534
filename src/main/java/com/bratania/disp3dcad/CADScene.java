package com.bratania.disp3dcad;

import android.app.Activity;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.engine3d.model.SceneModel;
import com.bratania.engine3d.services.Scene3D;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.ProjectDataSourceDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene of the CAD 3D view: one model per project point and per visible entity of the
 * project's CAD document, in coordinates east, north, height less the scene's origin (the first
 * point's), so that floats keep their precision. The camera starts above the scene, looking at its
 * middle.
 */
public class CADScene extends Scene3D {

	public static final String KIND_POINT = "point";
	public static final String KIND_ENTITY = "entity";

	private final List<LayerPoint> mPoints = new ArrayList<>();
	private Point3D mOrigin = new Point3D();

	public CADScene(Activity activity, DrawPanelView3DCAD view) {
		super(activity, view);
		view.setScene(this);
		reload();
		float[] b = getModel().getBounds();
		if (b != null) {
			float cx = (b[0] + b[3]) / 2, cy = (b[1] + b[4]) / 2, cz = (b[2] + b[5]) / 2;
			float side = Math.max(Math.max(b[3] - b[0], b[4] - b[1]), 10f);
			getModel().setPositionAndView(cx, cy, cz + 2 * side, cx, cy, cz);
		}
	}

	/** Builds the models again from the project's points and its CAD document's visible entities. */
	public void reload() {
		SceneModel model = getModel();
		synchronized (model) {
			model.clearModels();
			mPoints.clear();
			ProjectDataSourceDB db = DataManager.getInstance();
			if (db != null)
				mPoints.addAll(db.queryPoints(null, null));
			CADProjectData cad = db != null ? db.getCadProjectData() : null;
			List<CadEntity> entities = cad != null ? cad.getEntities().snapshot() : new ArrayList<>();
			if (!mPoints.isEmpty()) {
				LayerPoint p = mPoints.get(0);
				mOrigin = new Point3D(p.getEast(), p.getNorth(), p.getHeight());
			} else if (!entities.isEmpty() && entities.get(0).getVertexCount() > 0) {
				mOrigin = new Point3D(entities.get(0).getVertices(true).iterator().next().getPoint());
			}
			for (LayerPoint p : mPoints)
				model.addModel(new SceneModel.Model(KIND_POINT, p.getName(),
						new float[]{(float) (p.getEast() - mOrigin.getX()), (float) (p.getNorth() - mOrigin.getY()), (float) (p.getHeight() - mOrigin.getZ())}, p));
			for (CadEntity e : entities) {
				if (e.isHidden() || !e.isLayerVisible())
					continue;
				List<Float> xyz = new ArrayList<>();
				for (EntityVertex v : e.getVertices(true)) {
					Point3D p = v.getPoint();
					xyz.add((float) (p.getX() - mOrigin.getX()));
					xyz.add((float) (p.getY() - mOrigin.getY()));
					xyz.add((float) (p.getZ() - mOrigin.getZ()));
				}
				float[] vertices = new float[xyz.size()];
				for (int i = 0; i < vertices.length; i++)
					vertices[i] = xyz.get(i);
				model.addModel(new SceneModel.Model(KIND_ENTITY, e.getDefaultName(), vertices, e));
			}
		}
	}

	public List<LayerPoint> getPoints() {
		return new ArrayList<>(mPoints);
	}

	/** The project coordinates of the scene's (0, 0, 0). */
	public Point3D getOrigin() {
		return new Point3D(mOrigin);
	}
}
