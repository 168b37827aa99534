package com.bratania.project.points_ui;

/** The point list working on the user points library instead of the project. */
public class UserPointsLibraryActivity extends NewPointListActivity {
    {
        mWorkingAsUserPtsLib = true;
    }
}
