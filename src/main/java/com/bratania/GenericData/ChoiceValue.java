package com.bratania.GenericData;

/** A choice among the texts of m_asListData; the value is the chosen position (Integer). */
public class ChoiceValue extends DataValue {

    public String[] m_asListData = new String[0];

    public ChoiceValue() {
        super(DataType.eChoice, -1);
    }

    public ChoiceValue(String[] items, int selected) {
        super(DataType.eChoice, selected);
        m_asListData = items == null ? new String[0] : items;
    }

    public void setChoices(String... choices) {
        m_asListData = choices == null ? new String[0] : choices;
    }

    /** The chosen position, or def when none is chosen or it is out of the list. */
    public int getSelectedIndex(int def) {
        int i = getInt(-1);
        return i >= 0 && i < m_asListData.length ? i : def;
    }

    @Override
    public String getText() {
        int i = getSelectedIndex(-1);
        return i < 0 ? "" : m_asListData[i];
    }

    @Override
    public void setText(String text) {
        for (int i = 0; i < m_asListData.length; i++) {
            if (m_asListData[i].equals(text)) {
                m_oValue = i;
                return;
            }
        }
        super.setText(text);
    }

    @Override
    public DataValue copy() {
        ChoiceValue c = new ChoiceValue();
        copyInto(c);
        c.m_asListData = m_asListData;
        return c;
    }
}
