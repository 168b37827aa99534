package com.bratania.survey.record;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.DataManager;

/**
 * The database of the open project, as the recorders reach it.
 */
final class DbProvider {

	private DbProvider() {
	}

	/** The open project's database; null when no project is open. */
	static SqlDatabase getDatabase() {
		return DataManager.getInstance().getDatabase();
	}
}
