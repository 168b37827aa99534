package com.bratania.project.points_ui;

/**
 * Editing a collected (GNSS) point from the point list: its antenna height. The point comes and
 * goes back under ParamStore's "PtListAct_IOPtNode".
 */
public class EditCollectedPointActivity extends EditPointAntennaHeightActivity {
}
