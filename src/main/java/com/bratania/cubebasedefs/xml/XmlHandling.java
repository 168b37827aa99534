package com.bratania.cubebasedefs.xml;

/**
 * Outcomes of the event-driven XML readers and their element handlers.
 */
public final class XmlHandling {

    private XmlHandling() {
    }

    public enum HandlingResult {
        Success,
        FileNotFound,
        AccessDenied,
        InvalidFormat,
        Failed
    }
}
