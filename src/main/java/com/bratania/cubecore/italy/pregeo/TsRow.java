package com.bratania.cubecore.italy.pregeo;

/** Row 1 of a total station survey: the station "1|code|instrument height|remark|". */
public class TsRow extends PregeoRow {

    public TsRow(String[] fields) {
        super(RowType.r1TS, fields);
    }
}
