/*
 * Mutable description of one menu command. It holds a title given as a resource id or a literal
 * string, plus a prefix and postfix, an icon resource and a MenuType id. isEquivalentTo compares
 * two entries field by field.
 */
package com.bratania.cube;

public final class CommandEntry {
    public int titleResId;
    public String forcedStrTitle;
    public int resIcon;
    public MenuType commandID;
    public String titlePrefix;

    public String titlePostfix;

    /**
     * Defaults are -1 for both resource ids, no forced title, MenuType.Invalid, and an empty
     * prefix and postfix.
     */
    public CommandEntry() {
        this.titleResId = -1;
        this.forcedStrTitle = null;
        this.resIcon = -1;
        this.commandID = MenuType.Invalid;
        this.titlePrefix = "";
        this.titlePostfix = "";
    }

    /**
     * right must be non-null. forcedStrTitle may be null on either side: two nulls count as equal,
     * while null against a string differs, so entries that differ only in null versus "Map" are
     * not equivalent. Prefix and postfix are compared with compareTo directly, so they need to
     * stay non-null as the constructor leaves them.
     */
    public boolean isEquivalentTo(final CommandEntry right) {
        if (this == right) return true;

        if (this.titleResId != right.titleResId) return false;
        if (this.forcedStrTitle ==  null) {
            if (right.forcedStrTitle !=  null) return false;
        }
        else {
            if (right.forcedStrTitle ==  null) return false;
            if (this.forcedStrTitle.compareTo(right.forcedStrTitle) != 0) return false;
        }
        if (this.resIcon != right.resIcon) return false;
        if (this.commandID != right.commandID) return false;
        if (this.titlePrefix.compareTo(right.titlePrefix) != 0) return false;
        if (this.titlePostfix.compareTo(right.titlePostfix) != 0) return false;

        return true;
    }
}
