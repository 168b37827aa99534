package com.bratania.project.points_ui;

/** Editing a collected point: the local coordinate editor of a point. */
public class EditCollectedPointActivity extends EditLocalCoordsPointActivity {
}
