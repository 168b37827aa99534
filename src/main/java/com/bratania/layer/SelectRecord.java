package com.bratania.layer;

import java.util.Objects;

/** One selected object: its data type, the layer it lies in and its record id there. */
public final class SelectRecord {

	/** A layer of a scope; a null scope means the project's CAD drawing. */
	public static final class SelectKey {
		public final LayerScope mgrSelector;
		public final int idOfEntity;

		public SelectKey(final LayerScope mgrSelector, final int idOfEntity) {
			this.mgrSelector = mgrSelector;
			this.idOfEntity = idOfEntity;
		}

		@Override
		public boolean equals(final Object o) {
			if (!(o instanceof SelectKey)) {
				return false;
			}
			final SelectKey k = (SelectKey) o;
			return (k.mgrSelector == mgrSelector) && (k.idOfEntity == idOfEntity);
		}

		@Override
		public int hashCode() {
			return Objects.hash(mgrSelector, idOfEntity);
		}
	}

	public LayerDataType nDataType = LayerDataType.ldtInvalid;
	public SelectKey mapSel;
	public long lng_idOfRecord = -1L;
	public int idVtx = -1;

	public SelectRecord() {
		mapSel = new SelectKey(null, -1);
	}

	public SelectRecord(final LayerDataType dataType, final SelectKey key, final long idOfRecord) {
		nDataType = dataType;
		mapSel = key;
		lng_idOfRecord = idOfRecord;
	}
}
