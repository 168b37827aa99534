package com.bratania.survey;

import com.bratania.survey.record.RecordPoint;

/**
 * A point handed back by the survey tools as JSON (field names are the JSON keys).
 */
public final class SurveyPointData {

    public String name = "";
    public String codeId = "";
    public String codeName = "";
    public double north;
    public double east;
    public double height;

    /** Takes name, code and local coordinates from record (the reverse of applyTo). */
    public void setPoint(RecordPoint record) {
        name = record.m_strName;
        codeId = record.m_strCodeID;
        codeName = record.CodeName;
        north = record.m_xyh.getDx_north();
        east = record.m_xyh.getDy_east();
        height = record.m_xyh.getDh_height();
    }

    /** Copies name, code and local coordinates into record. */
    public void applyTo(RecordPoint record) {
        record.m_strName = name == null ? "" : name;
        record.m_strCodeID = codeId == null ? "" : codeId;
        record.CodeName = codeName == null ? "" : codeName;
        record.m_xyh.setDx_north(north);
        record.m_xyh.setDy_east(east);
        record.m_xyh.setDh_height(height);
    }
}
