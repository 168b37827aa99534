package com.bratania.cubebasedefs.xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * An element handler that also gets the pull parser (for attributes) with each event.
 */
public interface ElementHandler extends IXMLElementHandler {

    /** A reader event with the parser positioned on it. */
    class ElementHandlerParams extends IXMLElementHandlerParams {
        public XmlPullParser xpp = null;

        public ElementHandlerParams() {
        }

        /** A copy of params (without parser when params has none). */
        public static ElementHandlerParams from(IXMLElementHandlerParams params) {
            if (params instanceof ElementHandlerParams)
                return (ElementHandlerParams) params;
            ElementHandlerParams p = new ElementHandlerParams();
            if (params != null) {
                p.reason = params.reason;
                p.strFullPath = params.strFullPath;
                p.text = params.text;
            }
            return p;
        }
    }

    XmlHandling.HandlingResult handle(ElementHandlerParams params);

    @Override
    default XmlHandling.HandlingResult handle(IXMLElementHandlerParams params) {
        return handle(ElementHandlerParams.from(params));
    }
}
