package com.bratania.cube.project_db;

import java.io.Serializable;

/**
 * How a user-defined point export writes its lines: list separator, header line, angle format.
 */
public class ExportFormatData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Identifies the format. */
	public String strFormatUID = "";
	/** Put between the fields of a line. */
	public String strListSeparator = ",";
	/** Whether a first line names the fields. */
	public boolean bWriteHeader = false;
	/** The angle format latitude, longitude and angles are written in. */
	public int nAngleFormat = 0;
}
