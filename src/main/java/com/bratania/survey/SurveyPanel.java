/*
 * Shows the next point's name and code in two editable fields and keeps them in step with the
 * shared PointNameGenerator. The fields are filled from the generator when the view is built, and
 * again by updateContent after setForceDetachChild(true). applyEdits and applyCode write the other
 * way, into the generator and its record data. Every method skips its field work while the fields
 * are still null, that is, before onCreateView has run.
 */
package com.bratania.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bratania.base.BaseBarFragment;
import com.bratania.survey.record.PointNameGenerator;
import com.bratania.survey.record.PointRecordData;

/**
 * Bar panel of survey mode: the name and the code of the next point, both editable.
 */
public class SurveyPanel extends BaseBarFragment implements SurveyPanelController {

    /**
     * Bundle keys read by applyCode; a missing key reads as an empty string.
     */
    public static final String KEY_CODEID = "codeid";
    public static final String KEY_CODENAME = "codename";

    private EditText mNameEdit;
    private EditText mCodeEdit;
    private String mCodeName = "";
    private boolean mForceDetachChild = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        mNameEdit = new EditText(inflater.getContext());
        mNameEdit.setSingleLine(true);
        mCodeEdit = new EditText(inflater.getContext());
        mCodeEdit.setSingleLine(true);
        // Both fields get width 0 and weight 1, so they split the row's width equally.
        root.addView(mNameEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(mCodeEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Fills the new fields from the generator so they show the current name and code at once.
        refreshPointName();
        refreshCode();
        return root;
    }

    /** The typed name and code become those of the point about to be recorded. */
    public void updatePointInfo() {
        applyEdits();
    }

    /** The name was empty: the name field asks for one. */
    public void onEmptyPointName() {
        if (mNameEdit != null) {
            mNameEdit.requestFocus();
        }
    }

    @Override
    public void applyCode(Bundle codeData) {
        if (codeData == null) {
            return;
        }
        // A bundle without these keys still overwrites the record's code id and name, with empty
        // strings.
        final String id = codeData.getString(KEY_CODEID, "");
        mCodeName = codeData.getString(KEY_CODENAME, "");
        final PointRecordData rec = PointNameGenerator.getInstance().getRecordData();
        rec.setCodeId(id);
        rec.setCodeName(mCodeName);
        if (mCodeEdit != null) {
            mCodeEdit.setText(id);
        }
    }

    @Override
    public void applyEdits() {
        final PointNameGenerator gen = PointNameGenerator.getInstance();
        if (mNameEdit != null) {
            // The trimmed text replaces the point name, even when empty; the generator's current
            // auto-increment setting is passed back unchanged.
            gen.setPointName(mNameEdit.getText().toString().trim(), gen.isAutoIncrement());
        }
        if (mCodeEdit != null) {
            gen.getRecordData().setCodeId(mCodeEdit.getText().toString().trim());
        }
    }

    @Override
    public void refreshPointName() {
        if (mNameEdit != null) {
            mNameEdit.setText(PointNameGenerator.getInstance().getPointName());
        }
    }

    @Override
    public void setForceDetachChild(boolean forceDetachChild) {
        mForceDetachChild = forceDetachChild;
    }

    @Override
    public void refreshCode() {
        if (mCodeEdit != null) {
            mCodeEdit.setText(PointNameGenerator.getInstance().getRecordData().getCodeId());
        }
    }

    @Override
    public void updateContent() {
        // The flag is cleared before reloading, so one request reloads once; the reload discards
        // any text typed but not yet applied.
        if (mForceDetachChild) {
            mForceDetachChild = false;
            refreshPointName();
            refreshCode();
        }
        // getView returns null before onCreateView has run, so the invalidate is skipped then.
        final View v = getView();
        if (v != null) {
            v.invalidate();
        }
    }
}
