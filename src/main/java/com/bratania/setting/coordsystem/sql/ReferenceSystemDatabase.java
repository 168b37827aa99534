package com.bratania.setting.coordsystem.sql;

import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.ReferenceSystemRecord;

/**
 * The user's reference system database (kept by UserProjectionManager) as seen when a project is
 * created: look a system up, mark it used, or add it.
 */
public final class ReferenceSystemDatabase {

	private static final ReferenceSystemDatabase sInstance = new ReferenceSystemDatabase();

	private ReferenceSystemDatabase() {
	}

	public static ReferenceSystemDatabase getInstance() {
		return sInstance;
	}

	/** The stored system with this UUID, null when absent. */
	public CoordinateSystemState find(String uuid) {
		if (uuid == null || uuid.isEmpty())
			return null;
		return UserProjectionManager.getInstance().findRefSystem(uuid);
	}

	public void updateLastUsed(long millis, String uuid) {
		UserProjectionManager.getInstance().updateLastUsed(millis, uuid);
	}

	/** Adds the record's system (stamped as used now). */
	public void insert(ReferenceSystemRecord record) {
		CoordSystemFileReader reader = new CoordSystemFileReader();
		reader.applyParameter(record.getDefinition());
		UserProjectionManager.getInstance().saveRefSystem(reader);
	}
}
