package com.bratania.setting.coordsystem.sql;

import android.content.Context;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpCallback;

import java.util.ArrayList;

import settings.AppSettings;

/**
 * Unpacks the standard coordinate systems that come with the program into the lists the standard
 * database is built from. This build packs no standard systems, so the lists stay empty and the
 * database is created without rows.
 */
public final class RawResDepacker {

    /** One unpack run and its results. */
    public static final class Task {
        final GeoBaseActivity activity;
        final Context context;
        final AppSettings settings;
        final LongOpCallback progress;

        /** When set, the packed data is unpacked whatever program version wrote the database. */
        public boolean ignoreAppVersion = false;
        /** Country names found in the packed data. */
        public final ArrayList<String> countryList = new ArrayList<>();
        /** Coordinate systems found in the packed data. */
        public final ArrayList<CoordinateSystemState> templateList = new ArrayList<>();

        public Task(GeoBaseActivity activity, Context context, AppSettings settings, LongOpCallback progress) {
            this.activity = activity;
            this.context = context;
            this.settings = settings;
            this.progress = progress;
        }
    }

    private RawResDepacker() {
    }

    /**
     * Fills the task's lists from the packed data; true when the database may be (re)built.
     */
    public static boolean depack(Task task) {
        task.countryList.clear();
        task.templateList.clear();
        return true;
    }
}
