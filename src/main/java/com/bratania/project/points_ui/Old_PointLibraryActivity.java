package com.bratania.project.points_ui;

/** The point library page that menus and commands open: the project's point list. */
public class Old_PointLibraryActivity extends NewPointListActivity {
}
