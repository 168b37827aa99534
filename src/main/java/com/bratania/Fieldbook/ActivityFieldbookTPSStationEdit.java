package com.bratania.Fieldbook;

/**
 * Editor of a total-station station of the fieldbook.
 */
public class ActivityFieldbookTPSStationEdit extends ActivityFieldbookEdit {
}
