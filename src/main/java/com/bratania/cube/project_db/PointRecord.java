package com.bratania.cube.project_db;

/**
 * A point found in the project or in a background layer: where it comes from, its id there, its
 * layer, name, code and grid coordinates (east, north, orthometric elevation).
 */
public class PointRecord {

	/** Where a point comes from. */
	public enum PointOrigin {
		poUnknown(0),
		poPointTable(1),
		poDXFLayer(2),
		poSHPLayer(3),
		GPS(4),
		/** A station point of a road (alignment) file. */
		poRoadsStationPts(5);

		private final int mValue;

		PointOrigin(int value) {
			mValue = value;
		}

		public int asInt() {
			return mValue;
		}

		/** The origin stored as value, poUnknown for an unknown value. */
		public static PointOrigin fromInt(int value) {
			for (PointOrigin o : values())
				if (o.mValue == value)
					return o;
			return poUnknown;
		}
	}

	public PointOrigin ptOrigin = PointOrigin.poUnknown;
	public int id = -1;
	public long layerID = 0;
	public String strName = "";
	public String strCodeID = "";
	public String strCodeName = "";
	public double east = Double.NaN;
	public double north = Double.NaN;
	public double elev = Double.NaN;

	public PointRecord() {
	}

	/** True when east, north and elevation are all set. */
	public boolean isValid3D() {
		return !Double.isNaN(east) && !Double.isNaN(north) && !Double.isNaN(elev)
				&& !Double.isInfinite(east) && !Double.isInfinite(north) && !Double.isInfinite(elev);
	}

	/** Takes the name, codes, layer and grid coordinates of a project point. */
	public void load(com.bratania.project.data.LayerPoint point) {
		ptOrigin = PointOrigin.poPointTable;
		layerID = point.getLayerId();
		strName = point.getName();
		strCodeID = point.getCodeId();
		strCodeName = point.getCodeName();
		east = point.getEast();
		north = point.getNorth();
		elev = point.getHeight();
	}
}
