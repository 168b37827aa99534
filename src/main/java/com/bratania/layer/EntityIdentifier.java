package com.bratania.layer;

/** Identifies a selected entity: its layer (scope and index), data type, record and vertex. */
public final class EntityIdentifier {

	/** The layer: a scope (null for the project's CAD drawing) and the layer index in it. */
	public static final class MapSel {
		public LayerSelector mgrSelector;
		public int idOfEntity;

		public MapSel(final LayerSelector mgrSelector, final int idOfEntity) {
			this.mgrSelector = mgrSelector;
			this.idOfEntity = idOfEntity;
		}
	}

	public EntityDataType nDataType = EntityDataType.ldtInvalid;
	public MapSel mapSel = new MapSel(null, -1);
	public long lng_idOfRecord = -1L;
	public int idVtx = -1;

	public EntityIdentifier() {
	}

	/** The identifier of a selection record. */
	public static EntityIdentifier from(final SelectRecord rec) {
		final EntityIdentifier id = new EntityIdentifier();
		id.nDataType = EntityDataType.from(rec.nDataType);
		if (rec.mapSel != null) {
			final LayerSelector sel = (rec.mapSel.mgrSelector == null) ? null
					: LayerSelector.fromValue(rec.mapSel.mgrSelector.getValue());
			id.mapSel = new MapSel(sel, rec.mapSel.idOfEntity);
		}
		id.lng_idOfRecord = rec.lng_idOfRecord;
		id.idVtx = rec.idVtx;
		return id;
	}

	/** The selection record of this identifier. */
	public final SelectRecord toSelectRecord() {
		final LayerScope scope = (mapSel.mgrSelector != null) ? mapSel.mgrSelector.toScope() : null;
		final SelectRecord rec = new SelectRecord(LayerDataType.ldtInvalid,
				new SelectRecord.SelectKey(scope, mapSel.idOfEntity), lng_idOfRecord);
		for (final LayerDataType t : LayerDataType.values()) {
			if (t.asInt() == nDataType.asInt()) {
				rec.nDataType = t;
			}
		}
		rec.idVtx = idVtx;
		return rec;
	}
}
