package com.bratania.cubebasedefs.xml;

/**
 * Outcomes of reading and writing XML files.
 */
public final class XmlStatus {

    private XmlStatus() {
    }

    /** Result of {@link XmlReader#load(String)}. */
    public enum LoadResult {
        Success,
        FileNotFound,
        ReadError,
        ParseError
    }
}
