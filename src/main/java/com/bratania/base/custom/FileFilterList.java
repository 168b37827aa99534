/*
 * Keeps an ordered list of named wildcard file filters and finds the first filter whose pattern
 * matches a file name. Each filter is built from a "description|pattern" string. The pattern is
 * uppercased and turned into a regular expression once, when the filter is created. Lookups then
 * run String.matches on the uppercased name, so matching ignores case.
 */
package com.bratania.base.custom;

import java.io.Serializable;
import java.util.ArrayList;

public final class FileFilterList implements Serializable
{
    private final ArrayList<FileFilter> mFilters;

    public FileFilterList()
    {
        mFilters = new ArrayList<>();
    }

    public final ArrayList<FileFilter> getFilters()
    { return mFilters; }

    /**
     * Filters are tried in the order they were added, and the first match wins; null is returned
     * when none matches. A null fileName or an invalid regex throws inside the try, is printed,
     * and counts as no match.
     */
    public final FileFilter findFilter(final String fileName)
    {
        for (final FileFilter ff : mFilters)
        {
            boolean res;
            try
            { res = fileName.toUpperCase().matches(ff.filterRegex); }
            catch (Exception e)
            {
                e.printStackTrace();
                res = false;
            }
            if (res)
                return ff;
        }
        return null;
    }

    /** Same as addFilter. */
    public final void add(final String id, final String filterStr)
    {
        addFilter(id, filterStr);
    }

    public final void addFilter(final String id, final String filterStr)
    {
        final FileFilter fileFilter = new FileFilter(id, filterStr);
        mFilters.add(fileFilter);
    }

    //----------------------------------------------------------------------------------------------------------------
    public static final class FileFilter implements Serializable
    {
        public String id;
        public String description;
        public String filter;
        public String filterRegex;

        public FileFilter(final String id, final String filterStr)
        {
            this.id = id;
            this.description = "";
            this.filter = "";
            // "Text|*.txt" gives description "Text" and filter "*.TXT". "Text|" splits to a single
            // part, so the filter falls back to "*.*". Without a bar the whole string is the
            // filter and the description stays empty.
            if (filterStr.contains("|"))
            {
                final String[] vs = filterStr.split("\\|");
                this.description = vs.length > 0 ? vs[0] : "";
                this.filter = vs.length > 1 ? vs[1].toUpperCase() : "*.*";
            }
            else
                this.filter = filterStr.toUpperCase();

            // "?" must be replaced before "*", otherwise the "?" inside ".*?" would be rewritten
            // again. "." is escaped first so it matches only a literal dot. "*.TXT" becomes ".*?\.TXT".
            this.filterRegex =this.filter.replace(".", "\\.").replace("?", ".").replace("*", ".*?");
        }
    }
}
