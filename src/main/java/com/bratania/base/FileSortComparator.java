package com.bratania.base;

import com.bratania.project.ProjectManager;

import java.util.Comparator;

/**
 * A comparator that allows files to be sorted in various ways
 */
public final class FileSortComparator implements Comparator {
    /**
     * Any direction outside the four handled cases makes every pair compare equal.
     */
    final ProjectManager.SortDirection sortDir;

    /***************************************************************
     * Constructor(s)
     ***************************************************************
     */
    public FileSortComparator(ProjectManager.SortDirection sortDir) {
        this.sortDir = sortDir;
    }

    /**
     * Compare two objects
     *
     * @param o1 The first object to be compared.
     * @param o2 The second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * first argument is less than, equal to, or greater than the
     * second.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        int res = 0;
        // Elements must be FileInfo, or the cast throws ClassCastException.
        FileUtils.FileInfo f1 = (FileUtils.FileInfo) o1;
        FileUtils.FileInfo f2 = (FileUtils.FileInfo) o2;
        switch (sortDir) {
            case NameAsc:
                // Compares names without extension and ignores case.
                res = f1.fileNameNoExt.compareToIgnoreCase(f2.fileNameNoExt);
                break;
            case NameDesc:
                res = f2.fileNameNoExt.compareToIgnoreCase(f1.fileNameNoExt);
                break;
            case DateAsc:
            case DateDesc:
                // Descending order swaps the arguments instead of negating the result.
                if (sortDir == ProjectManager.SortDirection.DateAsc) {
                    res = Long.compare(f1.modifyTime, f2.modifyTime);
                } else {
                    res = Long.compare(f2.modifyTime, f1.modifyTime);
                }
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

}
