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
		public final double dDistance2;

		public SelectResult(final int id, final int vertex, final double distance2) {
			nID = id;
			nVertex = vertex;
			dDistance2 = distance2;
		}
	}

	private final String mFileName;
	private final LayerEntity.LayerType mLayerType;
	private final List<LayerEntity> mEntities = new ArrayList<>();
	private final List<DxfEntityBundle> mTableObjects = new ArrayList<>();

	public DrawLayer(final String fileName, final LayerEntity.LayerType layerType) {
		mFileName = fileName;
		mLayerType = layerType;
	}

	public final String getFileName() {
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
	public final Object getObjectById(final long id) {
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
}
