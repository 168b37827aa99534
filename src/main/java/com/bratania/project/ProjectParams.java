package com.bratania.project;

import com.bratania.project.data.CoordSystemType;

/**
 * Values of a project being created: where and under which name, its descriptive fields, its
 * reference system and how grid coordinates are handled.
 */
public final class ProjectParams {
	public String projectRootPath = "";
	public String projectName = "";
	public String operatorName = "";
	public String instrumentName = "";
	public String notes = "";
	public String creationDate = "";
	public boolean flgEnableGIS;
	public String cfgSetUID = "";
	public com.bratania.setting.coordsystem.sql.ReferenceSystem refSys;
	public CoordSystemType coordSystemType = CoordSystemType.LocalCoordinateConversion;
	/** Total station grid-to-ground scale factor. */
	public double tsGSF = 1.0;
	public boolean flgWannaWorkInLocal;
}
