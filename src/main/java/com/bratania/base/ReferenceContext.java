/*
 * Bundles the objects a screen works against: the project database, its CAD document, the global
 * and current-project layer draw controls, the point list, point symbol settings and a
 * screen-to-map converter found in ObjectRegistry by id. getStandard builds one such bundle per
 * converter id and caches it in the registry, but only after register finds every reference
 * non-null. The setters let callers swap the database, CAD document or point list afterwards;
 * changing the database does not re-read the CAD document.
 */
package com.bratania.base;

import com.bratania.PointSymbols.PointSymbolSettings;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.ProjectSettings.ProjectInfo;
import com.bratania.layer.DrawControl;
import com.bratania.layer.LayerScope;
import com.bratania.project.data.CoordinateTypeNames;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointList;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

import java.util.Objects;
import registry.ObjectRegistry;

public final class ReferenceContext {

    public static final String TAG = "h0";
    public final static String ACTIVE_REFS = "$_ACTIVE_REFS_$";
    public final static String STANDARD_REFS = "$_STANDARD_REFS_$";

    /**
     * Index 0 holds the global-scope control and index 1 the current-project one, filled in the
     * constructor.
     */
    private final DrawControl[] m_oLayerConfigManage = {null, null};

    private final PointSymbolSettings m_oPointSymbols;

    private CoordinateTypeNames m_oProjectDB;
    private CadDocument m_oMiniCAD;
    private MapView m_oScreenMapConvert;

    private PointList m_oPointList;
    private String m_sGlobalRefSMCId;
    private String m_sGlobalRefKey = null;

    public ReferenceContext(String globalSMCId)
    {

        ObjectRegistry objRegistry = ObjectRegistry.getInstance();

        // A null or empty id falls back to the default converter key. The converter must already be
        // registered, or requireNonNull throws.
        m_sGlobalRefSMCId = (globalSMCId != null && !globalSMCId.isEmpty() ? globalSMCId : "pln.pcksmc");

        MapView screenMapConvert = (MapView) objRegistry.get(m_sGlobalRefSMCId);
        Objects.requireNonNull(screenMapConvert);
        m_oScreenMapConvert = screenMapConvert;
        m_oProjectDB = DbFileManager.getInstance();
        m_oMiniCAD = m_oProjectDB.getCadDocument();
        m_oLayerConfigManage[0] = DrawControl.forScope(LayerScope.Global);
        m_oLayerConfigManage[1] = DrawControl.forScope(LayerScope.ForCurrProject);
        m_oPointList = PointList.getInstance();
        m_oPointSymbols = PointSymbolSettings.getInstance();
    }

    public static ReferenceContext getStandard(String globalSMCId)
    {
        ObjectRegistry objRegistry = ObjectRegistry.getInstance();
        // For example, id "abc" gives key "$_STANDARD_REFS_$_abc", while a null or empty id gives
        // the plain "$_STANDARD_REFS_$" and the default converter.
        String globalRefKey =  (globalSMCId != null && !globalSMCId.isEmpty()) ? STANDARD_REFS + "_" + globalSMCId
                                                                                : STANDARD_REFS;

        ReferenceContext standardRefs = (ReferenceContext) objRegistry.get(globalRefKey);
        if (standardRefs == null )
        {
            standardRefs = new ReferenceContext(globalSMCId);
            if (globalSMCId != null && !globalSMCId.isEmpty()) {
                standardRefs.m_sGlobalRefSMCId = globalSMCId;
                MapView screenMapConvert = (MapView) objRegistry.get(globalSMCId);
                Objects.requireNonNull(screenMapConvert);
                standardRefs.m_oScreenMapConvert = screenMapConvert;
            }
            // If any reference is null, register returns false and nothing is cached, so the next
            // call with the same id builds a fresh instance.
            standardRefs.register(globalRefKey);
        }
        return standardRefs;
    }

    public final void closeProject() {
        // The database reference is kept after closing, so later getters still return it.
        if (m_oProjectDB != null) {
            m_oProjectDB.close();
        }
    }

    public final SqlDatabase getBaseDefs() {
        return m_oProjectDB != null ? m_oProjectDB.getDatabase() : null;
    }

    public final DrawControl getLayerConfig(LayerScope index) {
        // The scope's value is used as the array index, so it must be 0 or 1 or this throws
        // ArrayIndexOutOfBoundsException.
        return m_oLayerConfigManage[index.getValue()];
    }

    public final String getGlobalRefKey() { return m_sGlobalRefKey; }

    public final CadDocument getMiniCAD() {
        return m_oMiniCAD;
    }

    public final ProjectInfo getProjectSettings()
    {
        return m_oProjectDB != null ? m_oProjectDB.getProjectInfo() : null;
    }

    public final PointList getPointList()
    {
        return m_oPointList;
    }

    public final CoordinateTypeNames getProjectDB()
    {
        return m_oProjectDB;
    }

    public final PointSymbolSettings getPointSymbols()   { return m_oPointSymbols;   }

    public final MapView getScreenMapConvert()
    {
        return m_oScreenMapConvert;
    }

    public final boolean isValid()
    {
        // m_sGlobalRefKey is only set by register, so an instance is never valid before register
        // is called.
        return m_sGlobalRefKey != null && m_oScreenMapConvert != null  && m_oProjectDB != null &&
                m_oLayerConfigManage != null && m_oPointList != null && m_oMiniCAD != null &&
                m_oPointSymbols != null;
    }

    public final void refreshLayers(Scr2MapRefreshReason reason)
    {
        // Refreshes the global controls first, then the current-project ones.
        for (DrawControl ls : m_oLayerConfigManage) {
            ls.refresh(reason);
        }
    }

    public final void updateProject(int updateFlags, int agentID)
    {
        if (m_oProjectDB != null) {
            m_oProjectDB.update(updateFlags, agentID);
        }
    }

    public final void setMiniCAD(CadDocument value)
    {
        m_oMiniCAD = value;
    }

    public final void setPointList(PointList value)
    {
        m_oPointList = value;
    }

    /**
     * Set DB for current project
     */
    public final void setProjectDB(CoordinateTypeNames value)
    {
        m_oProjectDB = value;
    }

    public final boolean register(String globalRefKey)
    {
        // The key is stored even when validation fails, so getGlobalRefKey reports it although the
        // instance is not in the registry.
        m_sGlobalRefKey = globalRefKey;
        if (isValid())
        {
            // Puts this instance under the key, making it what getStandard returns for that id
            // afterwards.
            ObjectRegistry.getInstance().put(this, globalRefKey);
            return true;
        }
        else
        {
            return false;
        }
    }

}
