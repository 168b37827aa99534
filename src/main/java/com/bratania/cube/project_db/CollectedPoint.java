package com.bratania.cube.project_db;

/**
 * A point collected into the project while drawing in the CAD view: its name, code and grid
 * coordinates.
 */
public class CollectedPoint {

	public String strName = "";
	public String strCodeID = "";
	public double east = Double.NaN;
	public double north = Double.NaN;
	public double elev = Double.NaN;

	public CollectedPoint() {
	}

	public CollectedPoint(String name, String codeId, double east, double north, double elev) {
		this.strName = name;
		this.strCodeID = codeId;
		this.east = east;
		this.north = north;
		this.elev = elev;
	}

	public String getName() {
		return strName;
	}
}
