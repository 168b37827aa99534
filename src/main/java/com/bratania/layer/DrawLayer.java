package com.bratania.layer;

import com.bratania.cubebasedefs.bounds.Bounds;
import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.dxflibjava.dxf.DxfEntityBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawable entities read from one DXF file, plus the file's layer table. Readers and writers
 * synchronize on getLock().
 */
public class DrawLayer extends DxfLayer {

	/** One hit of a pick or window selection: entity id, vertex index and squared distance. */
	public static final class SelectResult {
		public final int nID;
		public final int nVertex;
		public final double minDist2;

		public SelectResult(final int id, final int vertex, final double distance2) {
			nID = id;
			nVertex = vertex;
			minDist2 = distance2;
		}
	}

	private final String mFileName;
	private final LayerEntity.LayerType mLayerType;
	private final List<LayerEntity> mEntities = new ArrayList<>();
	private final List<DxfEntityBundle> mTableObjects = new ArrayList<>();

	/** A layer whose entities live elsewhere (e.g. in the DWG service); its subclass answers. */
	protected DrawLayer() {
		this("", LayerEntity.LayerType.etInvalid);
	}

	public DrawLayer(final String fileName, final LayerEntity.LayerType layerType) {
		mFileName = fileName;
		mLayerType = layerType;
	}

	public String getFileName() {
		return mFileName;
	}

	public final LayerEntity.LayerType getLayerType() {
		return mLayerType;
	}

	/** The DXF layers of the file, one bundle each. */
	public final List<DxfEntityBundle> getTableObjects() {
		return mTableObjects;
	}

	public final void addEntity(final LayerEntity entity) {
		synchronized (getLock()) {
			mEntities.add(entity);
		}
	}

	public final int getEntityCount() {
		return mEntities.size();
	}

	public final LayerEntity getEntity(final int index) {
		return ((index >= 0) && (index < mEntities.size())) ? mEntities.get(index) : null;
	}

	@Override
	public Object getObjectById(final long id) {
		return getEntity((int) id);
	}

	public final int getHighlightedCount() {
		int n = 0;
		synchronized (getLock()) {
			for (final LayerEntity entity : mEntities) {
				if (entity.isHighlighted()) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * Whether the layer may have something inside the bounds. Entities keep no extent here, so
	 * any layer with entities counts as intersecting and is drawn.
	 */
	public final boolean intersectsBounds(final Bounds bounds) {
		return !mEntities.isEmpty();
	}

	public final void clear() {
		synchronized (getLock()) {
			mEntities.clear();
			mTableObjects.clear();
		}
	}

	// What a drawing layer answers; a layer kept elsewhere (DwgDrawLayer) answers for its own.

	/** Drops the entities (and any selection). */
	public void reset() {
		clear();
	}

	/** The entity at the index, or null. */
	public LayerEntity getObjectByIndex(final int index) {
		return getEntity(index);
	}

	public int getObjectCount() {
		return getEntityCount();
	}

	/** The hit at the index of the last selectNear, or null (this layer keeps no selection). */
	public SelectResult getSelectEntry(final int index) {
		return null;
	}

	/** The number of hits of the last selectNear. */
	public int getSelectCount() {
		return 0;
	}

	/**
	 * Selects the entities near the screen point (within eps pixels); true when any was hit.
	 * This layer's entities are searched by the layer loader, so nothing is selected here.
	 */
	public boolean selectNear(final com.bratania.cubebasedefs.mapview.MapView view,
			final com.bratania.cubebasedefs.ScreenPoint point, final int eps, final boolean multiSel,
			final boolean innerArea) {
		return false;
	}

	/** The layer record (of the drawing's layer table) with the id, or null. */
	public Object getLayerById(final long id) {
		return null;
	}

	/** The kind of data of the layer. */
	public LayerDataType getDataType() {
		return LayerDataType.ldtDXF;
	}
}
