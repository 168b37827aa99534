package com.bratania.Fieldbook;

/**
 * Editor of a GNSS baseline of the fieldbook; refreshes the dependent fields after an edit.
 */
public class ActivityFieldbookGPSBaselineEdit extends ActivityFieldbookBaseLineEdit {
}
