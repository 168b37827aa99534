/*
 * Builds a checkable list of the field types not marked obsolete and fills the form from a
 * definition sent in for editing. On OK it turns the form into a new FormatDefinition that carries
 * the edited one's UID. The row index of each checkbox equals the index of its type in
 * mFieldTypes, which is how checked positions map to field types in both directions. Cancel
 * returns RESULT_CANCELED with no data.
 */
package com.bratania.project.dataexport;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.bratania.cube.project_db.FormatDefinition;
import com.bratania.cube.v6.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of a user point file format; it gets the definition in
 * ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_SEND (none for a new one) and gives it back in
 * ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_RESULT, with the selected position it got
 * (KEY_PROJECT_FILE_FORMAT_DEFINE_SELECTED_UID): its name, file extension, list separator, header
 * line and the fields checked in the list, in list order.
 */
public class UserCustomFileFormatActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    private final List<FormatFieldType> mFieldTypes = new ArrayList<>();
    private ListView mFields;
    private FormatDefinition mEdited;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_custom_file_format);
        List<String> labels = new ArrayList<>();
        for (FormatFieldType t : FormatFieldType.values()) {
            // Types whose names start with obsolete_ get no row, so they cannot be chosen or shown
            // checked.
            if (t.name().startsWith("obsolete_")) continue;
            mFieldTypes.add(t);
            labels.add(t.name().replace("FORMAT_FIELD_", ""));
        }
        mFields = findViewById(R.id.list_format_fields);
        mFields.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));

        Object sent = getIntent().getSerializableExtra(ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_SEND);
        mEdited = sent instanceof FormatDefinition ? (FormatDefinition) sent : null;
        if (mEdited != null) {
            setTextViewText(R.id.editText_format_name, mEdited.strName);
            setTextViewText(R.id.editText_format_extension, mEdited.strExtension);
            setTextViewText(R.id.editText_format_separator, mEdited.strListSeparator);
            ((CheckBox) findViewById(R.id.checkbox_format_header)).setChecked(mEdited.bWriteHeader);
            // A stored field whose type has no row stays unchecked, and OK then writes the
            // definition without it.
            for (FormatFieldType t : mEdited.getFields())
                if (mFieldTypes.indexOf(t) >= 0) mFields.setItemChecked(mFieldTypes.indexOf(t), true);
        }
        setOnClickListenerToThis(new int[]{R.id.button_ok, R.id.button_cancel});
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_ok) {
            String name = ((EditText) findViewById(R.id.editText_format_name)).getText().toString().trim();
            ArrayList<FormatFieldType> fields = new ArrayList<>();
            SparseBooleanArray checked = mFields.getCheckedItemPositions();
            // Fields come out in list order, not in the order the edited definition had them.
            for (int i = 0; i < mFieldTypes.size(); i++)
                if (checked.get(i)) fields.add(mFieldTypes.get(i));
            // An empty trimmed name or no checked field shows a message and keeps the editor open.
            if (name.isEmpty() || fields.isEmpty()) {
                makeTextString(R.string.format_toast_name_fields, false);
                return;
            }
            FormatDefinition def = new FormatDefinition(name);
            // Keeping the UID lets the result stand for the same format as the one sent in.
            if (mEdited != null) def.strFormatUID = mEdited.strFormatUID;
            String ext = ((EditText) findViewById(R.id.editText_format_extension)).getText().toString().trim();
            // A blank entry gives .txt, csv gives .csv, and .csv stays as it is.
            def.strExtension = ext.isEmpty() ? ".txt" : (ext.startsWith(".") ? ext : "." + ext);
            // The separator is not trimmed, so a single space or tab is kept; only an empty field
            // falls back to a comma.
            String sep = ((EditText) findViewById(R.id.editText_format_separator)).getText().toString();
            def.strListSeparator = sep.isEmpty() ? "," : sep;
            def.bWriteHeader = ((CheckBox) findViewById(R.id.checkbox_format_header)).isChecked();
            def.getFields().addAll(fields);
            Intent result = new Intent();
            result.putExtra(ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_RESULT, def);
            // The value received is echoed back unchanged so the caller can tell which entry was
            // edited.
            result.putExtra(ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_SELECTED_UID,
                    getIntent().getStringExtra(ExportIntentKeys.KEY_PROJECT_FILE_FORMAT_DEFINE_SELECTED_UID));
            setResult(RESULT_OK, result);
            finish();
        } else if (v.getId() == R.id.button_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
