package com.bratania.cubebasedefs.xml;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import xmlconfig.ConfigReader;
import xmldom.XmlNode;

/**
 * Loads an XML file into a DOM document; {@link #getRoot()} then reads it through an XmlNode.
 */
public class XmlReader {

    private Document mDocument;

    public XmlReader() {
    }

    /** Parses the file at path; the previous document is dropped first. */
    public XmlStatus.LoadResult load(String path) {
        mDocument = null;
        if (path == null || path.isEmpty())
            return XmlStatus.LoadResult.FileNotFound;
        File f = new File(path);
        if (!f.isFile() || !f.canRead())
            return XmlStatus.LoadResult.FileNotFound;
        try (InputStream in = new FileInputStream(f)) {
            return load(in);
        } catch (IOException e) {
            return XmlStatus.LoadResult.ReadError;
        }
    }

    /** Parses the stream (left open). */
    public XmlStatus.LoadResult load(InputStream in) {
        mDocument = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            mDocument = builder.parse(in);
            return XmlStatus.LoadResult.Success;
        } catch (SAXException e) {
            return XmlStatus.LoadResult.ParseError;
        } catch (IOException e) {
            return XmlStatus.LoadResult.ReadError;
        } catch (Exception e) {
            return XmlStatus.LoadResult.ParseError;
        }
    }

    public boolean isLoaded() {
        return mDocument != null;
    }

    public Document getDocument() {
        return mDocument;
    }

    /** The root element for reading, or null when nothing is loaded. */
    public XmlNode getRoot() {
        return mDocument == null ? null : new XmlNode(mDocument.getDocumentElement());
    }

    /** A reader of the loaded document's settings, section by section. */
    public ConfigReader getConfig() {
        return new ConfigReader(mDocument);
    }
}
