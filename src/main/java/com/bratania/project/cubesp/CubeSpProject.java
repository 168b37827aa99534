package com.bratania.project.cubesp;

import com.bratania.project.ProjectManager;
import com.bratania.stxspecialprjlib.dualhead.DualHead;
import com.bratania.stxspecialprjlib.dualhead.DualHeadSettings;
import com.bratania.stxspecialprjlib.singlehead.SingleHeadSettings;

import java.io.File;

/**
 * The machine settings of a CubeSP project (inclinometer mounting, head mode, CAN options),
 * kept in {@link #FILE} of the open project's folder, and the sensor head objects.
 */
public final class CubeSpProject extends KeyValueFile implements com.bratania.survey.cubesp.CubeSpSettings {

    public static final String FILE = "cubesp_project.properties";

    private static CubeSpProject sInstance;

    /** Stakeout limits: radius for automatic positioning, tolerances (m) and direction (degrees). */
    public double autoMoveMaxDist = 5.0;
    public double stkTolleranceXY = 0.02;
    public double stkTolleranceZ = 0.02;
    public double stkDirToleranceDeg = 1.0;

    private String loadedFrom;
    private DualHead dualHeadManager;
    private DualHead.Handle activeHandle, otherHandle;
    private DualHeadSettings dualHeadSettings;
    private SingleHeadSettings singleHeadSettings;

    private CubeSpProject() {
    }

    /** The settings of the open project, read again when another project was opened. */
    public static synchronized CubeSpProject getInstance() {
        if (sInstance == null) sInstance = new CubeSpProject();
        String folder = ProjectManager.getInstance().getProjectPath();
        if (!folder.equals(sInstance.loadedFrom)) {
            sInstance.loadedFrom = folder;
            sInstance.load(folder.isEmpty() ? null : new File(folder, FILE));
            sInstance.autoMoveMaxDist = sInstance.getDouble("automovemaxdist", 5.0);
            sInstance.stkTolleranceXY = sInstance.getDouble("stktolerancexy", 0.02);
            sInstance.stkTolleranceZ = sInstance.getDouble("stktolerancez", 0.02);
            sInstance.stkDirToleranceDeg = sInstance.getDouble("stkdirtolerancedeg", 1.0);
        }
        return sInstance;
    }

    /** The machine settings of the open project (this object, as key/value settings). */
    public static com.bratania.survey.cubesp.CubeSpSettings getSettings() {
        return getInstance();
    }

    /** The alignment settings (start and end points, colours) of the open project. */
    public static CubeSpSettings getAlignmentSettings() {
        return ProjectManager.getInstance().getSettings(false);
    }

    public CubeSpProjectDefs.HeadMode getHeadMode() {
        return CubeSpProjectDefs.HeadMode.fromInt(getInt("headmode", CubeSpProjectDefs.HeadMode.Auto.asInt()));
    }

    public void setHeadMode(CubeSpProjectDefs.HeadMode mode) {
        setInt(mode.asInt(), "headmode");
    }

    public synchronized DualHeadSettings getDualHeadSettings() {
        if (dualHeadSettings == null) dualHeadSettings = new DualHeadSettings();
        return dualHeadSettings;
    }

    public synchronized SingleHeadSettings getSingleHeadSettings() {
        if (singleHeadSettings == null) singleHeadSettings = new SingleHeadSettings();
        return singleHeadSettings;
    }

    public synchronized DualHead getDualHeadManager() {
        if (dualHeadManager == null) dualHeadManager = new DualHead();
        return dualHeadManager;
    }

    /** The handle of the active head (true) or of the other head (false); null until set. */
    public synchronized DualHead.Handle getDualHeadHandle(boolean active) {
        return active ? activeHandle : otherHandle;
    }

    public synchronized void setDualHeadHandles(DualHead.Handle active, DualHead.Handle other) {
        activeHandle = active;
        otherHandle = other;
    }

    /** True when the setting key has the value. */
    public boolean matchesSetting(String key, String value) {
        return value != null && value.equals(getString(key));
    }
}
