package com.bratania.project.cubesp.sfs;

/**
 * Whether the report image of the screwing is complete: false while the screw screen redraws and
 * writes it.
 */
public final class ReportState {

	public static volatile boolean isValid = true;

	private ReportState() {
	}
}
