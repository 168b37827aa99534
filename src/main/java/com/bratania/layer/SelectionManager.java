/*
 * Stores the current selection: an ordered list of selected records, a list of selected record ids
 * for each key of layer scope and entity id, and an input point. getInstance hands out one shared
 * instance, and every instance method is synchronized, so each change to the stores is atomic. A
 * key with a null scope stands for the CAD database; other keys resolve names and paths through
 * the DrawControl of their scope. getSelectedObject turns the first record back into its object
 * according to its data type.
 */
package com.bratania.layer;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.project.data.DbFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SelectionManager {
    private static SelectionManager mInstance = null;
    // save the records
    private final List<SelectRecord> mSelectRecordList;
    // contains set of selected IDs
    private final Map<SelectRecord.SelectKey, List<Long>> mSelectRecordMapListEx;
    // input point
    private Point2D mInputPoint;

    public SelectionManager() {
        mSelectRecordList = new ArrayList<>(32);
        mSelectRecordMapListEx = new HashMap<>(32);
    }

    /**
     * Creates the shared instance on first use. The method is synchronized on the class, so two
     * threads cannot each create one.
     */
    public static synchronized SelectionManager getInstance() {
        if (mInstance == null)
            mInstance = new SelectionManager();
        return mInstance;
    }

    /**
     * Not synchronized, and reads no state of this manager.
     */
    public static LayerPathInfo getLayerPathInfo(SelectRecord.SelectKey selKey) {
        if (selKey.mgrSelector == null) {
            // cad db
            LayerPathInfo info = new LayerPathInfo();
            info.nDataType = LayerDataType.ldtCAD;
            info.mLayerPath = "***CAD***";
            return info;
        } else {
            DrawControl drawCtrl = DrawControl.forScope(selKey.mgrSelector);
            return drawCtrl.getLayerPathInfo(selKey.idOfEntity);
        }
    }

    public final synchronized void addSelectRecord(SelectRecord record) {
        mSelectRecordList.add(record);
    }

    /**
     * A second put with an equal key replaces the earlier id list.
     */
    public final synchronized void putSelectRecordList(LayerScope mgrSelector, int idOfEntity, ArrayList idList) {
        mSelectRecordMapListEx.put(new SelectRecord.SelectKey(mgrSelector, idOfEntity), idList);
    }

    /**
     * Copies the list into an array. An absent key gives an empty array and a null element becomes
     * -1, so [5, null] gives {5, -1}.
     */
    public final synchronized long[] getSelectRecordIds(SelectRecord.SelectKey selKey) {
        long[] ids = new long[0];
        List<Long> refList = mSelectRecordMapListEx.get(selKey);
        if (refList == null)
            return ids;
        int cnt = refList.size();
        ids = new long[cnt];
        for (int i = 0; i < cnt; ++i) {
            Long id = refList.get(i);
            ids[i] = (id != null ? id : -1);
        }
        return ids;
    }

    public final synchronized SelectRecord.SelectKey getSelectRecordKey(int index) {
        // Walks the map's key set in HashMap order, not insertion order. This matches the order of
        // getSelectRecordNames while the map is unchanged, and an index past the end gives null.
        int i = 0;
        for (SelectRecord.SelectKey key : mSelectRecordMapListEx.keySet()) {
            if (i == index)
                return key;
            i++;
        }
        return null;
    }

    public final synchronized String[] getSelectRecordNames() {
        final Set<SelectRecord.SelectKey> keys = mSelectRecordMapListEx.keySet();
        // Makes one name per key in key-set order, so names[i] belongs to getSelectRecordKey(i).
        final String[] columns = new String[keys.size()];
        int i = 0;
        for (SelectRecord.SelectKey selKey : keys) {
            String name;
            if (selKey.mgrSelector == null) {
                // entity from cad db
                name = "**CAD**";
            } else {
                DrawControl mgr = DrawControl.forScope(selKey.mgrSelector);
                name = mgr.getLayerName(selKey.idOfEntity);
            }
            columns[i++] = name;
        }
        return columns;
    }

    public final synchronized Object getSelectedObject() {
        // Only the first record is resolved. With no records, or for DWG and invalid types, the
        // result is null.
        final SelectRecord selRecord = getSelectRecord(0);
        if (selRecord != null) {
            final LayerDataType nDataType = selRecord.nDataType;
            final long idOfRecord = selRecord.lng_idOfRecord;
            switch (nDataType) {
                case ldtSHP: {
                    final LayerPathInfo layerPathInfo = getLayerPathInfo(selRecord.mapSel);
                    if (layerPathInfo != null) {
                        final DrawControl drawCtrl = DrawControl.forScope(selRecord.mapSel.mgrSelector);
                        final ShapefileLayer shapefileLayer = drawCtrl.getShapefileLayer(layerPathInfo.mLayerPath);
                        if (shapefileLayer != null) {
                            final ShapeDrawLayer drawLayer = shapefileLayer.getDrawLayer();
                            if (drawLayer != null)
                                synchronized (drawLayer.getLock()) {
                                    return drawLayer.getObjectByRecordId(idOfRecord);
                                }
                        }
                    }

                    break;
                }
                case ldtDXF: {
                    final LayerPathInfo layerPathInfo = getLayerPathInfo(selRecord.mapSel);
                    if (layerPathInfo != null) {
                        final DrawControl drawCtrl = DrawControl.forScope(selRecord.mapSel.mgrSelector);
                        final DxfLayerLoader dxfLoader = drawCtrl.getDxfLayer(layerPathInfo.mLayerPath);
                        if (dxfLoader != null) {
                            final DxfLayer dxfLayer = dxfLoader.getLayer();
                            synchronized (dxfLayer.getLock()) {
                                return dxfLayer.getObjectById(idOfRecord);
                            }
                        }
                    }

                    break;
                }
                case ldtCAD: {
                    final DbFileManager mgr = DbFileManager.getInstance();
                    final CadDocument cadDoc = mgr.getCadDocument();
                    // CAD records come from the CAD document of the database manager; if no
                    // document is open, the result is null.
                    if (cadDoc != null)
                        return cadDoc.getObjectById(idOfRecord);

                    break;
                }
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Works like getSelectRecordIds but returns strings; null ids become empty strings.
     */
    public final synchronized String[] getSelectRecordIdStrings(SelectRecord.SelectKey selKey) {
        String[] idStrings = new String[0];
        List<Long> refList = mSelectRecordMapListEx.get(selKey);
        if (refList == null)
            return idStrings;
        idStrings = new String[refList.size()];
        int i = 0;
        for (Long id : refList) {
            idStrings[i++] = (id != null ? id.toString() : "");
        }
        return idStrings;
    }

    /**
     * Empties both stores and drops the input point, so getInputPoint returns null afterwards.
     */
    public final synchronized void clear() {
        mSelectRecordList.clear();
        mSelectRecordMapListEx.clear();
        mInputPoint = null;
    }

    public final synchronized Point2D getInputPoint() {
        return mInputPoint;
    }

    public final synchronized int getSelectRecordCount() {
        return mSelectRecordList.size();
    }

    public final synchronized SelectRecord getSelectRecord(int index) {
        // Any index out of range, including a negative one, returns null.
        if (index >= 0 && index < mSelectRecordList.size())
            return mSelectRecordList.get(index);

        return null;
    }

    public final synchronized void setInputPoint(float x, float y) {
        mInputPoint = new Point2D(x, y);
    }
}
