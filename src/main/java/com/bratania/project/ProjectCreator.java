package com.bratania.project;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.CoordSystemType;
import com.bratania.project.data.sql.PointTable;

import java.io.File;

/** Starts the new-project page for a projects folder, and checks, names and creates new projects. */
public final class ProjectCreator {

    private ProjectCreator() {
    }

    public static void start(Activity activity, String rootPath) {
        Intent intent = new Intent(activity, ProjectCreateActivity_v5.class);
        intent.putExtra("RootPath", rootPath);
        activity.startActivity(intent);
    }

    /** Characters a project (folder) name must not contain. */
    private static final String ILLEGAL_CHARS = "/\\:*?\"<>|";

    /** The first free name "Project1", "Project2", ... below rootPath. */
    public static String suggestName(Activity activity, String rootPath) {
        for (int n = 1; ; n++) {
            String name = "Project" + n;
            if (!new File(rootPath, name).exists()) return name;
        }
    }

    /**
     * True when projectName is a usable new project below rootPath: not empty, no character a
     * folder name cannot hold, no such folder yet. Unless quiet, the reason is shown otherwise.
     */
    public static boolean validate(Activity activity, boolean quiet, String rootPath, String projectName) {
        String reason = null;
        String name = projectName == null ? "" : projectName.trim();
        if (name.isEmpty() || name.equals(".") || name.equals("..") || containsIllegalChar(name)) {
            reason = activity.getString(R.string.msg_invalidfieldvalue, activity.getString(R.string.label_project_name));
        } else if (new File(rootPath, name).exists()) {
            reason = activity.getString(R.string.msg_projectnamealreadyused);
        }
        if (reason != null && !quiet) Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
        return reason == null;
    }

    private static boolean containsIllegalChar(String name) {
        for (int i = 0; i < name.length(); i++) {
            if (ILLEGAL_CHARS.indexOf(name.charAt(i)) >= 0) return true;
        }
        return false;
    }

    /**
     * Creates the project folder rootPath/name with its database (empty Point table) and info file
     * (the given details), then opens it. False when it exists already or anything fails.
     */
    public static boolean create(Activity activity, String rootPath, String name, String operator, String instrument,
                                 String notes, String creationDate, CoordSystemType coordSystemType,
                                 double tsGridToGroundSF, boolean enableGIS, String cfgSetUID) {
        if (!validate(activity, true, rootPath, name)) return false;
        name = name.trim();
        File dir = new File(rootPath, name);
        if (!dir.mkdirs()) return false;
        SqlDatabase db = SqlDatabase.open(activity, new File(dir, name + ProjectManager.DB_EXT).getAbsolutePath());
        if (db == null) return false;
        try {
            PointTable.createOrUpgradeTable(db);
        } finally {
            db.close();
        }
        ProjectInfo info = new ProjectInfo();
        info.load(name, dir.getAbsolutePath());
        info.setOperator(operator);
        info.setDescription(notes);
        info.set("Instrument", instrument);
        info.set("CreationDate", creationDate);
        info.set("CoordConversion", coordSystemType.name());
        info.set("ScaleFactor", String.valueOf(tsGridToGroundSF));
        info.setGisProject(enableGIS);
        info.set("ConfigSet", cfgSetUID);
        if (!info.save()) return false;
        return ProjectManager.getInstance().openProject(activity, dir.getAbsolutePath(), null, 0, 100)
                == SqlDatabase.LoadStatus.None;
    }
}
