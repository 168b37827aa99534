package com.bratania.setting.coordsystem.sql;

import com.bratania.cube.CoordinateSystemParameterEx;

/**
 * A reference system chosen for a new project: its UUID and its full definition.
 */
public class ReferenceSystem {

	public String strRefSysUUID = "";

	private final CoordinateSystemParameterEx mDefinition;

	public ReferenceSystem(CoordinateSystemParameterEx definition) {
		mDefinition = definition != null ? definition : new CoordinateSystemParameterEx();
		String uuid = mDefinition.getRefSysUUID();
		strRefSysUUID = uuid != null ? uuid : "";
	}

	public CoordinateSystemParameterEx getDefinition() {
		return mDefinition;
	}
}
