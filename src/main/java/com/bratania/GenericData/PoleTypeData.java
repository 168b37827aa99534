package com.bratania.GenericData;

/** The pole a point was measured with: 0 = GNSS pole, 1 = total station prism pole. */
public class PoleTypeData extends ChoiceValue {

    public PoleTypeData() {
        super(new String[]{"GNSS", "TS"}, 0);
    }

    public PoleTypeData(int poleType) {
        super(new String[]{"GNSS", "TS"}, poleType);
    }

    @Override
    public DataValue copy() {
        PoleTypeData c = new PoleTypeData();
        copyInto(c);
        c.m_asListData = m_asListData;
        return c;
    }
}
