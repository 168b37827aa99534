package com.bratania.cubeminicad;

import com.bratania.cubebasedefs.SqlDatabase;

/** The CAD document of the open project, as the project's data sources hand it out. */
public class CADProjectData extends CadDocument {

	public CADProjectData() {
		super();
	}

	public CADProjectData(final SqlDatabase db) {
		super(db);
	}
}
