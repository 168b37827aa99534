package com.bratania.project.dataimport;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The import page of the project (points from text and other files). Callers may prefill it
 * with ImportParams.
 */
public class mcProjectDataImportActivity extends GeoBaseActivityNoIMUPopups {

    /** What is imported. */
    public enum ImportType { ProjectPoints, LocalizationPoints, ControlPoints }

    /** A prepared import: file, format and text options, and the destination layer. */
    public static class ImportParams {
        public ImportType importType = ImportType.ProjectPoints;
        public String fileName = "";
        public int fmtId;
        public int csvSepId;
        public int csvSkipRowsId;
        public String textEncoding = "";
        public String destinationLayerName = "";
    }
}
