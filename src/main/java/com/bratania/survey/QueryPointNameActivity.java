/*
 * Shows a prompt, an edit field pre-filled with the proposed name and an OK button, built in code
 * rather than from a layout. accept checks the typed name and either shows a toast and keeps the
 * screen open, or returns the name and closes.
 */
package com.bratania.survey;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.ProjectSqlQuery;

/**
 * Asks the name of the point to store. Extras: "str_point_name" (proposed name),
 * "bol_allowexistingptname" (false: a name already in the project is refused). OK returns the
 * name under "str_point_name" with RESULT_OK; an empty name is refused.
 */
public class QueryPointNameActivity extends GeoBaseActivityNoIMUPopups {

    public static final String EXTRA_NAME = "str_point_name";
    public static final String EXTRA_ALLOW_EXISTING = "bol_allowexistingptname";

    private EditText mEdit;
    private boolean mAllowExisting = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        // A missing extra allows existing names, so only callers that pass false get the duplicate
        // check.
        mAllowExisting = in.getBooleanExtra(EXTRA_ALLOW_EXISTING, true);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView prompt = new TextView(this);
        prompt.setText(R.string.prompt_enterpointname);
        root.addView(prompt);
        mEdit = new EditText(this);
        final String proposed = in.getStringExtra(EXTRA_NAME);
        mEdit.setText(proposed == null ? "" : proposed);
        // Selecting all text lets the first keystroke replace the proposed name.
        mEdit.selectAll();
        root.addView(mEdit);
        final Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> accept());
        root.addView(ok);
        setContentView(root);
    }

    private void accept() {
        // Surrounding spaces are dropped: "  P12 " becomes "P12", and a name of only spaces counts
        // as empty.
        final String name = mEdit.getText().toString().trim();
        if (name.isEmpty()) {
            makeTextString(R.string.prompt_enterpointname, false);
            return;
        }
        // The project query runs only when existing names are refused, and it checks the trimmed
        // name.
        if (!mAllowExisting && ProjectSqlQuery.hasPointNamed(DataManager.getInstance().getConnection(), name)) {
            makeTextString(R.string.toast_apointwithsamenameexists, false);
            return;
        }
        final Intent out = new Intent();
        out.putExtra(EXTRA_NAME, name);
        setResult(RESULT_OK, out);
        finish();
    }
}
