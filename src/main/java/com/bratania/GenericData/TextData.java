/*
 * Holds a string value, turning a null text into an empty one; copies are filled by copyInto.
 */
package com.bratania.GenericData;

/** A text value. */
public class TextData extends DataValue {

    public TextData() {
        this("");
    }

    public TextData(String text) {
        super(DataType.eString, text == null ? "" : text);
    }

    @Override
    public DataValue copy() {
        TextData c = new TextData();
        copyInto(c);
        return c;
    }
}
