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
}
