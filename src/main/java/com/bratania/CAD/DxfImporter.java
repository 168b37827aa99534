/*
 * Copies the entities of every DXF layer in the global and current-project scopes into a CAD
 * entity selection. Each layer's store is read under its lock. Points, polylines, polygons, 3D
 * faces, circles and arcs are rebuilt as CAD entities vertex by vertex, and other types are
 * skipped. addVertex turns one exported vertex into an EntityVertex of the target entity.
 */
package com.bratania.CAD;

import java.util.Objects;

import java.util.List;

public final class DxfImporter {

	public static void importDxfEntities(final CadEntitySelection GlobalDxfFeatures) {

		final com.bratania.layer.LayerScope[] uLayerScopes = {
				com.bratania.layer.LayerScope.Global,
				com.bratania.layer.LayerScope.ForCurrProject,
		};

		for (final com.bratania.layer.LayerScope uLayerScope : uLayerScopes) {

			final com.bratania.layer.DrawControl oLayerStore = com.bratania.layer.DrawControl
					.forScope(uLayerScope);

			final List<com.bratania.layer.LayerPathInfo> oLayers = oLayerStore
					.getLayers();

			for (int iIdx = 0; iIdx < oLayers.size(); iIdx++) {

				final com.bratania.layer.LayerPathInfo oData = oLayers
						.get(iIdx);
				// Only DXF layers are read, and layers without a loaded handler are skipped as
				// well.
				if (oData.nDataType != com.bratania.layer.LayerDataType.ldtDXF)
					continue;

				final com.bratania.layer.DxfLayerLoader oHandler = oLayerStore
						.getHandler(oData.mLayerPath);
				if (oHandler == null)
					continue;

				final com.bratania.layer.DrawLayer oStore = oHandler.getEntityStore();

				// The entity count is read again on every pass while the store's lock is held.
				synchronized (oStore.getLock()) {

					for (int j = 0; j < oStore.getEntityCount(); j++) {

						final com.bratania.cubebasedefs.layer.LayerEntity oEntity = oStore.getEntity(j);
						switch (oEntity.getType()) {
							case etPoint: {
								// cube layer point -> CAD point
								com.bratania.cubeminicad.PointEntity oPointEntity = new com.bratania.cubeminicad.PointEntity(null);
								addVertex(oPointEntity, oEntity.getVertex(0));
								GlobalDxfFeatures.addEntity(oPointEntity);
							}
							break;
							case etPolyline:
							case etPolygon:
							case et3DFace: {
								// cube layer polyline, polygon or 3D face -> CAD polyline
								com.bratania.cubeminicad.PolylineEntity oPoly;
								final com.bratania.cubebasedefs.ExportVertex[] oVertices = oEntity.getVertices();
								oPoly = new com.bratania.cubeminicad.PolylineEntity(null);
								// Polylines get shape type 0; polygons and 3D faces get 1.
								if (oEntity.getType() == com.bratania.cubebasedefs.layer.LayerEntity.EntityType.etPolyline) {
									oPoly.setShapeType(0);
								} else {
									oPoly.setShapeType(1);
								}
								for (final com.bratania.cubebasedefs.ExportVertex oVertex : oVertices) {
									addVertex(oPoly, oVertex);
								}
								GlobalDxfFeatures.addEntity(oPoly);
							}
							break;
							case etCircle: {
								// cube layer circle -> CAD circle
								com.bratania.cubebasedefs.layer.CircleLayerEntity oCircle = (com.bratania.cubebasedefs.layer.CircleLayerEntity) oEntity;
								// Only a circle with exactly two vertices is converted, and both
								// are copied in order.
								if (oCircle.getVertexCount() == 2) {
									com.bratania.cubeminicad.CircleEntity oCadCircle = new com.bratania.cubeminicad.CircleEntity(null);
									oCadCircle.setShapeType(0);
									addVertex(oCadCircle, oCircle.getVertex(0));
									addVertex(oCadCircle, oCircle.getVertex(1));
									GlobalDxfFeatures.addEntity(oCadCircle);
								}
							}
							break;
							case etArc: {
								// cube layer arc -> CAD arc
								com.bratania.cubebasedefs.layer.ArcLayerEntity oArc = (com.bratania.cubebasedefs.layer.ArcLayerEntity) oEntity;
								com.bratania.cubebasedefs.Point3D oCenter = oArc.getCenter();
								// An arc needs three vertices and a centre. The centre is only
								// checked, not copied. requireNonNull throws a
								// NullPointerException out of importDxfEntities if a vertex is
								// null.
								if ((oArc.getVertexCount() == 3) && (oCenter != null)) {
									com.bratania.cubeminicad.ArcEntity oCadArc = new com.bratania.cubeminicad.ArcEntity(
											null);
									addVertex(oCadArc,
											Objects.requireNonNull(oEntity.getVertex(0)));
									addVertex(oCadArc,
											Objects.requireNonNull(oEntity.getVertex(1)));
									addVertex(oCadArc,
											Objects.requireNonNull(oEntity.getVertex(2)));
									GlobalDxfFeatures.addEntity(oCadArc);
								}
							}
							break;
							default:
								break;
						}

					}
				}
			}
		}

	}

	/**
	 * Any exception while building or adding the vertex, including one from a null oVertex, is
	 * printed and swallowed. The entity is then added without that vertex.
	 */
	public static void addVertex(final com.bratania.cubeminicad.CadEntity oEntity, final com.bratania.cubebasedefs.ExportVertex oVertex) {
		try {
			final com.bratania.cubeminicad.EntityVertex oPoint = new com.bratania.cubeminicad.EntityVertex(oEntity);
			oPoint.setCoordinates(oVertex.getX(), oVertex.getY(),
					oVertex.getZ());
			oEntity.addVertex(oPoint);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
