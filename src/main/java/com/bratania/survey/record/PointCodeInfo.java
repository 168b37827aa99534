package com.bratania.survey.record;

import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.Layer;
import com.bratania.project.data.DataManager;

/**
 * The code of a point being recorded: code id and code name. A code goes with the CAD layer of
 * the same name, when the open project has one.
 */
public final class PointCodeInfo {

    private String mCodeId = "";
    private String mCodeName = "";

    public synchronized String getCodeId() {
        return mCodeId;
    }

    public synchronized void setCodeId(String codeId) {
        mCodeId = codeId == null ? "" : codeId.trim();
    }

    public synchronized String getCodeName() {
        return mCodeName;
    }

    public synchronized void setCodeName(String codeName) {
        mCodeName = codeName == null ? "" : codeName;
    }

    /** The other name of getCodeId. */
    public String getCode() {
        return getCodeId();
    }

    /** A code is set (its id is not empty). */
    public synchronized boolean isValid() {
        return !mCodeId.isEmpty();
    }

    public synchronized void reset() {
        mCodeId = "";
        mCodeName = "";
    }

    /**
     * The open project's CAD layer named as the code id; null without a code, project or such
     * layer.
     */
    public Layer getLayer() {
        final String id = getCodeId();
        if (id.isEmpty()) {
            return null;
        }
        final DataManager dm = DataManager.instance();
        final CadDocument cad = dm != null ? dm.getCadProject() : null;
        return cad != null ? cad.mLayers.findLayer(id) : null;
    }
}
