package com.bratania.project.data;

/**
 * What the next load of the project shows in its wait dialog: a message (null for the dialog's
 * own) and the part of the progress bar, from..to of 100, that the load fills.
 */
public final class ProjectLoadProgress {
	private static String sMessage = null;
	private static int sFrom = 0;
	private static int sTo = 100;

	private ProjectLoadProgress() {
	}

	public static synchronized void showProgress(String message, int from, int to) {
		sMessage = message;
		sFrom = from;
		sTo = to;
	}

	public static synchronized String getMessage() {
		return sMessage;
	}

	public static synchronized int getFrom() {
		return sFrom;
	}

	public static synchronized int getTo() {
		return sTo;
	}
}
