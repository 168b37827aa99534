package com.bratania.project.data;

import com.bratania.project.ProjectFolders;

import java.io.File;

import geodesy.GeoidProvider;

/** Databases shared by every project: the system database (reference systems, geoid models). */
public final class DbRelatedData {

    /** The system database in the configuration folder; users open it (DbConnection.ensureOpen). */
    public static GeoidProvider mRefSysDB =
            new GeoidProvider(null, new File(ProjectFolders.getConfigFolder(), GeoidProvider.FILE).getPath());

    private DbRelatedData() {
    }
}
