package com.bratania.GenericData;

import java.util.Locale;
import java.util.Objects;

/**
 * A typed value that the capsule editor shows and edits as text: the value (m_oValue: Integer,
 * Double or String), its type and its units label.
 */
public class DataValue {

    public enum DataType { eUnknown, eInteger, eString, eDouble, eAngle, eLatitudeDEG, eLongitudeDEG, eDateTime, eChoice }

    public Object m_oValue;
    protected DataType mType;
    protected String mUnits = "";

    public DataValue(DataType type, Object value) {
        mType = type == null ? DataType.eUnknown : type;
        m_oValue = value;
    }

    /**
     * A value read from text: with detectNumbers, an integer or decimal text gives an integer or
     * double value; otherwise (or for other text) a string value.
     */
    public static DataValue fromString(String text, boolean detectNumbers) {
        String t = text == null ? "" : text;
        if (detectNumbers) {
            try {
                return new DataValue(DataType.eInteger, Integer.parseInt(t.trim()));
            } catch (NumberFormatException ignored) {
            }
            try {
                return new DataValue(DataType.eDouble, Double.parseDouble(t.trim().replace(',', '.')));
            } catch (NumberFormatException ignored) {
            }
        }
        return new DataValue(DataType.eString, t);
    }

    public DataType getType() { return mType; }
    public String getUnits() { return mUnits; }
    public void setUnits(String units) { mUnits = units == null ? "" : units; }

    /** The value as text ("" for none). */
    public String getText() {
        if (m_oValue == null) return "";
        if (m_oValue instanceof Double) return String.format(Locale.ENGLISH, "%s", m_oValue);
        return String.valueOf(m_oValue);
    }

    /** Sets the value from text according to the type; text that does not fit leaves it unchanged. */
    public void setText(String text) {
        String t = text == null ? "" : text.trim();
        try {
            switch (mType) {
                case eInteger:
                case eChoice:
                    m_oValue = Integer.parseInt(t);
                    break;
                case eDouble:
                case eAngle:
                case eLatitudeDEG:
                case eLongitudeDEG:
                    m_oValue = Double.parseDouble(t.replace(',', '.'));
                    break;
                default:
                    m_oValue = text == null ? "" : text;
                    break;
            }
        } catch (NumberFormatException ignored) {
        }
    }

    /** True when the text can be taken as a value of this type; the value is then taken from it. */
    public boolean isValidText(String text) {
        DataValue probe = copy();
        Object before = probe.m_oValue = null;
        probe.setText(text);
        boolean valid;
        switch (mType) {
            case eString:
            case eUnknown:
            case eDateTime:
                valid = true;
                break;
            default:
                valid = probe.m_oValue != before;
                break;
        }
        if (valid)
            m_oValue = probe.m_oValue;
        return valid;
    }

    /** The value as shown to the user. */
    @Override
    public String toString() {
        return getText();
    }

    public double getDouble(double def) {
        if (m_oValue instanceof Number) return ((Number) m_oValue).doubleValue();
        if (m_oValue instanceof String) {
            try {
                return Double.parseDouble(((String) m_oValue).trim().replace(',', '.'));
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    public void setDouble(double value) {
        m_oValue = mType == DataType.eInteger || mType == DataType.eChoice ? (Object) (int) Math.round(value) : (Object) value;
    }

    public int getInt(int def) {
        if (m_oValue instanceof Number) return ((Number) m_oValue).intValue();
        if (m_oValue instanceof String) {
            try {
                return Integer.parseInt(((String) m_oValue).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    public void setInt(int value) {
        m_oValue = mType == DataType.eDouble ? (Object) (double) value : (Object) value;
    }

    /** A copy of this value (same class). */
    public DataValue copy() {
        DataValue c = new DataValue(mType, m_oValue);
        c.mUnits = mUnits;
        return c;
    }

    protected void copyInto(DataValue c) {
        c.mType = mType;
        c.m_oValue = m_oValue;
        c.mUnits = mUnits;
    }

    public boolean equalsValue(DataValue other) {
        return other != null && Objects.equals(m_oValue, other.m_oValue);
    }

    /** Takes the other value (its type stays). */
    public void setValue(DataValue other) {
        if (other != null) m_oValue = other.m_oValue;
    }
}
