package xmlconfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads a settings file written by XmlWriter (&lt;name&gt;value&lt;/name&gt; elements in sections)
 * section by section. Names are matched without regard to case; a value that is missing or does
 * not parse gives the default.
 */
public class ConfigReader {

	private final Document mDocument;
	private final Deque<Element> mSections = new ArrayDeque<>();

	public ConfigReader(Document document) {
		mDocument = document;
	}

	/** Starts at the root element when it has this name; false otherwise. */
	public boolean openRoot(String name) {
		mSections.clear();
		Element root = mDocument != null ? mDocument.getDocumentElement() : null;
		if (root == null || !root.getNodeName().equalsIgnoreCase(name))
			return false;
		mSections.push(root);
		return true;
	}

	/** Passes over an element of the current section that is not read. */
	public void skipElement(String name) {
	}

	/** Enters the child section of the name; false (staying where it is) when there is none. */
	public boolean enterSection(String name) {
		Element e = find(name);
		if (e == null)
			return false;
		mSections.push(e);
		return true;
	}

	/** Leaves the section of the name when it is the current one. */
	public void leaveSection(String name) {
		Element top = mSections.peek();
		if (top != null && mSections.size() > 1 && top.getNodeName().equalsIgnoreCase(name))
			mSections.pop();
	}

	public String getString(String name, String def) {
		Element e = find(name);
		return e != null ? e.getTextContent() : def;
	}

	/** "1" or "true" is true, "0" or "false" false. */
	public boolean getBoolean(String name, boolean def) {
		String s = getString(name, null);
		if (s == null)
			return def;
		s = s.trim();
		if (s.equals("1") || s.equalsIgnoreCase("true"))
			return true;
		if (s.equals("0") || s.equalsIgnoreCase("false"))
			return false;
		return def;
	}

	public int getInt(String name, int def) {
		try {
			String s = getString(name, null);
			return s != null ? Integer.parseInt(s.trim()) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public float getFloat(String name, float def) {
		return (float) getDouble(def, name);
	}

	public double getDouble(double def, String name) {
		try {
			String s = getString(name, null);
			return s != null ? Double.parseDouble(s.trim()) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The first child element of the current section with the name, or null. */
	private Element find(String name) {
		Element section = mSections.peek();
		if (section == null)
			return null;
		for (Node n = section.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equalsIgnoreCase(name))
				return (Element) n;
		return null;
	}
}
