package com.bratania.ssr;

import android.content.Context;

import corrections.CorrectionSource;

/**
 * The SSR (state-space representation) correction service of the PPP edition. The corrections
 * are fetched only once the user connects the receiver to a correction source, never at start:
 * start itself has nothing to do yet.
 */
public final class SsrService {

	private SsrService() {
	}

	public static void start(Context context, CorrectionSource source) {
	}
}
