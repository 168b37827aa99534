package com.bratania.cubeminicad;

/** Settings of the open project as the CAD part sees them. */
public final class ProjectSettings {

	/** Identification of the open project (what the project database reports about itself). */
	public static class ProjectInfo {
	}

	private ProjectSettings() {
	}
}
