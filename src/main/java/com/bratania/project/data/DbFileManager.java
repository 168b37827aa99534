package com.bratania.project.data;

import geodesy.GeoidProvider;

public final class DbFileManager extends OperationListener {
	
	private static DbFileManager mDbFileManage;
	
	/**
	 * Creates the shared instance on first use. Being synchronized, two threads calling first at
	 * the same time still get the same object.
	 */
	public static synchronized DbFileManager getInstance() {
		if(mDbFileManage == null) {
			mDbFileManage = new DbFileManager();
		}
		return mDbFileManage;
	}
	
	public DbFileManager() { 
		super(true);
	}

    public GeoidProvider getSysDb(){
        return DbRelatedData.mRefSysDB;
    }
}
