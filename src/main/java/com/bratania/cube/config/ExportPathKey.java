package com.bratania.cube.config;

/**
 * The folders the export screens remember, one per kind of export or import.
 */
public enum ExportPathKey {
	GenericExport,
	CustomImpFormatDefinitionImport
}
