/*
 * Point editor for the user points library: it inherits the local-coordinates point editor, points
 * its data source at the library, and opens the point-code query screen itself when the code
 * button is clicked.
 */
package com.bratania.project.points_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratania.base.custom.EditText_new;
import com.bratania.cube.v6.R;
import com.bratania.project.data.ProjectDataSourceDB;
import com.bratania.project.data.UserPointsLibraryManager;
import com.bratania.survey.QueryPointCodeActivity;

/**
 * Adds or edits a point of the user points library (as EditLocalCoordsPointActivity does for the
 * project); the name field takes the keyboard when the screen opens.
 */
public class UserPointsLibraryAddEditPointActivity extends EditLocalCoordsPointActivity {

    /**
     * One-element holders created once per activity and handed to every PointCodeResultListener
     * this screen starts.
     */
    private final String[] mCodeIds = new String[1], mCodeNames = new String[1];

    public static EditText getPointCodeIdEdit(UserPointsLibraryAddEditPointActivity activity) {
        return activity.et_codeid;
    }

    public static EditText getPointCodeNameEdit(UserPointsLibraryAddEditPointActivity activity) {
        return activity.et_codename;
    }

    /** The user points library. */
    @Override
    protected ProjectDataSourceDB getDataSource() {
        // Any call of getDataSource on this activity gets the library singleton instead of the
        // base class's source.
        return UserPointsLibraryManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting queues the focus request until onCreate and the base setup have returned, rather
        // than running it mid-creation.
        et_name.post(new FocusViewRunnable(this, (EditText_new) et_name));
    }

    @Override
    public void onClick(View v) {
        // The typed code id and name go out as extras for the query screen to start from; the
        // early return keeps the base class from also handling this button.
        if (v.getId() == R.id.btn_code) {
            final Intent i = new Intent(this, QueryPointCodeActivity.class);
            i.putExtra("str_point_codeid", et_codeid.getText().toString());
            i.putExtra("str_point_codename", et_codename.getText().toString());
            startActivityForResultWithHandler(i, new PointCodeResultListener(this, mCodeIds, mCodeNames));
            return;
        }
        super.onClick(v);
    }
}
