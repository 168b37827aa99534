/*
 * Outcomes of an import, including success without georeferencing found.
 */
package com.bratania.cubedata.minicad;

public enum ImportResult {
    contentError, databaseError, incompleteContentsData, notFound, successful, successfulButGeoRefNotFound, typeFileUnknown, unknown
}
