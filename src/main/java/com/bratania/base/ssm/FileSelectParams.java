package com.bratania.base.ssm;

/**
 * A file selection request (see FileSelectionParams).
 */
public class FileSelectParams extends FileSelectionParams {
}
