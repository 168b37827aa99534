package com.bratania.cubebasedefs.xml;

/**
 * Outcomes of the XML file readers and writers.
 */
public final class XmlFileHandler {

    private XmlFileHandler() {
    }

    public enum XmlHandlingResult {
        Success,
        FileNotFound,
        ReadError,
        ParseError,
        WriteError,
        InvalidContent
    }
}
