package com.bratania.survey.record;

/**
 * Code id and code name that go with the point being recorded.
 */
public final class PointRecordData {

    private String mCodeId = "";
    private String mCodeName = "";

    public synchronized String getCodeId() {
        return mCodeId;
    }

    public synchronized void setCodeId(String codeId) {
        mCodeId = codeId == null ? "" : codeId;
    }

    public synchronized String getCodeName() {
        return mCodeName;
    }

    public synchronized void setCodeName(String codeName) {
        mCodeName = codeName == null ? "" : codeName;
    }
}
