// Stands in for the vendor's DWG rendering service client (com.bratania.dwg_service64), a separate
// native service app that opens DWG drawings; without it no DWG service is available.
package com.bratania.dwg_service64;

import android.content.Context;

import com.bratania.stxdwgservice.DwgDocumentService;

/** Connects to the DWG document service. */
public final class DwgServiceProvider {

	private DwgServiceProvider() {
	}

	/** The service, or null when it is not installed (as here: DWG layers then stay empty). */
	public static DwgDocumentService create(final Context context) {
		return null;
	}
}
