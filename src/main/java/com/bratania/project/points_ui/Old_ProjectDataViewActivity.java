package com.bratania.project.points_ui;

/** The older view of the project's data: the project's point list. */
public class Old_ProjectDataViewActivity extends NewPointListActivity {
}
