package com.bratania.project.dataexport;

import java.util.ArrayList;

/** The file types that the export screen offers, in list order. */
public final class FileTypeCatalog {

    /** One type of the catalog; a hidden one is kept for filters but not listed. */
    public static class FileTypeEntry {
        public final ExportFormatType mFmtID;
        private final String label;
        private boolean hidden;

        public FileTypeEntry(ExportFormatType fmtId, String label) {
            this.mFmtID = fmtId;
            this.label = label;
        }

        public String getLabel() { return label; }

        public boolean isHidden() { return hidden; }

        public void setHidden(boolean hidden) { this.hidden = hidden; }

        /** The label, as list adapters show it. */
        @Override
        public String toString() { return label; }
    }

    /** An entry of the type list of the screen. */
    public static class FileTypeItem extends FileTypeEntry {
        public FileTypeItem(ExportFormatType fmtId, String label) {
            super(fmtId, label);
        }
    }

    private FileTypeCatalog() {
    }

    /** Every export type except FormatType_NULL. */
    public static ArrayList<FileTypeItem> getAll() {
        ArrayList<FileTypeItem> list = new ArrayList<>();
        for (ExportFormatType t : ExportFormatType.values()) {
            if (t != ExportFormatType.FormatType_NULL) list.add(new FileTypeItem(t, t.getLabel()));
        }
        return list;
    }
}
