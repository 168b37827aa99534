package com.bratania.setting;

/**
 * Point record settings of the open project, opened from the settings menu: the record conditions
 * of topo points (SettingGPSLandFormConfigActivity without an EXTRA_EDITWHICHONE).
 */
public class SettingRecordConfigActivity extends SettingGPSLandFormConfigActivity {
}
