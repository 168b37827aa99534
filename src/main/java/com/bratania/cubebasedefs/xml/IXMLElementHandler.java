package com.bratania.cubebasedefs.xml;

/**
 * Handles the events of the elements at or below one path of an XML document (element names
 * lower-case, joined by '/', for example "jobfile/reductions/point").
 */
public interface IXMLElementHandler {

    /** One reader event: what happened, at which element path, and the element text. */
    class IXMLElementHandlerParams {
        public enum Reason {
            StartTag,
            EndTag,
            Text
        }

        public Reason reason = Reason.StartTag;
        /** Path of the current element from the root. */
        public String strFullPath = "";
        /** The text, for Reason.Text. */
        public String text = "";
    }

    /** The path this handler works on. */
    String getPath();

    /** Handles one event; anything but Success stops the reading. */
    XmlHandling.HandlingResult handle(IXMLElementHandlerParams params);
}
