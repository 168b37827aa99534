package xmldom;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reading of a parsed XML document: {@link #select(String)} picks an element by its path from
 * the root element ("a/b", the root's own name may come first), then the read methods take the
 * text of a child element or, failing that, an attribute of the selected element.
 */
public class XmlNode {

    private final Element root;
    private Element selected;

    public XmlNode(Element root) {
        this.root = root;
        this.selected = root;
    }

    /** Selects the element of the path; false (and nothing selected) when there is none. */
    public boolean select(String path) {
        Element e = root;
        String[] parts = path == null ? new String[0] : path.split("/");
        int start = parts.length > 0 && root != null && parts[0].equals(root.getTagName()) ? 1 : 0;
        for (int i = start; i < parts.length && e != null; i++) {
            if (parts[i].isEmpty()) continue;
            e = child(e, parts[i]);
        }
        selected = e;
        return e != null;
    }

    /** True when the selected element has the child element or attribute. */
    public boolean require(String name) {
        return raw(name) != null;
    }

    public String readString(String name, String def) {
        String v = raw(name);
        return v == null ? def : v;
    }

    public int readInt(String name, int def) {
        String v = raw(name);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double readDouble(String name, double def) {
        String v = raw(name);
        try {
            return v == null ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean readBoolean(String name, boolean def) {
        String v = raw(name);
        if (v == null) return def;
        v = v.trim();
        return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes");
    }

    private String raw(String name) {
        if (selected == null) return null;
        Element c = child(selected, name);
        if (c != null) return c.getTextContent();
        return selected.hasAttribute(name) ? selected.getAttribute(name) : null;
    }

    private static Element child(Element parent, String name) {
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) return (Element) n;
        }
        return null;
    }
}
