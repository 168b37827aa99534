package com.bratania.stxrefsys.intf.params;

import android.content.Context;

/**
 * Where the reference system library finds its data: database, geoid and coordinate system
 * model folders, and the assets of the app.
 */
public class RefSysParams {
	public final Context context;
	/** Context whose assets hold the built-in data. */
	public Context assetsHelper;
	public String dbPath = "";
	public String geoidModelsDataFolderMain = "";
	public String geoidModelsDataFolderSys = "";
	public String geoidModelsDataFolderUser = "";
	public String cscModelsDataFolderSys = "";
	public String cscModelsDataFolderUser = "";

	public RefSysParams(Context context) {
		this.context = context;
		this.assetsHelper = context;
	}
}
