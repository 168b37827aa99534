package com.bratania.cubebasedefs.xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Writes settings as simple XML elements (&lt;name&gt;value&lt;/name&gt;) through an XmlSerializer
 * whose output the caller has set. Numbers are written with Java's locale-independent text form.
 */
public class XmlWriter {

    private final XmlSerializer mSerializer;

    public XmlWriter(XmlSerializer serializer) {
        mSerializer = serializer;
    }

    public XmlSerializer getSerializer() {
        return mSerializer;
    }

    /** Writes the XML declaration (UTF-8, standalone). */
    public void startDocument() throws IOException {
        mSerializer.startDocument("UTF-8", Boolean.TRUE);
    }

    public void endDocument() throws IOException {
        mSerializer.endDocument();
    }

    public void startTag(String name) throws IOException {
        mSerializer.startTag(null, name);
    }

    /** An attribute name="value" of the tag just started. */
    public void attribute(String name, String value) throws IOException {
        mSerializer.attribute(null, name, value);
    }

    public void endTag(String name) throws IOException {
        mSerializer.endTag(null, name);
    }

    /** &lt;name&gt;value&lt;/name&gt;; a null value writes an empty element. */
    public void writeStringElement(String name, String value) throws IOException {
        mSerializer.startTag(null, name);
        if (value != null)
            mSerializer.text(value);
        mSerializer.endTag(null, name);
    }

    public void writeIntElement(int value, String name) throws IOException {
        writeStringElement(name, String.valueOf(value));
    }

    public void writeDoubleElement(double value, String name) throws IOException {
        writeStringElement(name, String.valueOf(value));
    }

    public void writeBooleanElement(boolean value, String name) throws IOException {
        writeStringElement(name, String.valueOf(value));
    }

    /** &lt;name&gt;value&lt;/name&gt; (writeStringElement). */
    public void writeString(String name, String value) throws IOException {
        writeStringElement(name, value);
    }

    public void writeInt(int value, String name) throws IOException {
        writeIntElement(value, name);
    }

    public void writeDouble(double value, String name) throws IOException {
        writeDoubleElement(value, name);
    }

    /** A flag as the text "1" or "0". */
    public void writeBoolean(String name, boolean value) throws IOException {
        writeStringElement(name, value ? "1" : "0");
    }

    /** An empty element &lt;name a1="v1" .../&gt; with the attributes names[i] = values[i]. */
    public void writeAttributes(String name, String[] names, String[] values) throws IOException {
        mSerializer.startTag(null, name);
        for (int i = 0; i < names.length; i++)
            mSerializer.attribute(null, names[i], values[i] != null ? values[i] : "");
        mSerializer.endTag(null, name);
    }

    /** &lt;name&gt;value&lt;/name&gt; (writeStringElement). */
    public void writeAttribute(String name, String value) throws IOException {
        writeStringElement(name, value);
    }

    public void writeFloat(String name, float value) throws IOException {
        writeStringElement(name, String.valueOf(value));
    }
}
