/*
 * Saves the current coordinate system type and parameter set from CoordinateSystemManager to a
 * file chosen by folder and name. A toggle selects either a plain .SP file or an .EP file that
 * also carries two passwords and an expiry date. The expiry date is read from a yyyy-MM-dd text
 * field. Folder browsing and date picking hand their results to BrowseResultListener and
 * DateSetClickListener, which receive this activity. Success returns RESULT_OK, while cancel, the
 * back button and the back key return RESULT_CANCELED.
 */
package com.bratania.setting.coordsystem;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.bratania.base.AppContext;
import com.bratania.base.CsvParser;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.BrowseForFolderActivity;
import com.bratania.base.widget.DatePicker_new;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.ListUtils;

public class EncryptParameterSaveActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public final void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			((LinearLayout) findViewById(R.ViewIds.layout_input_ep)).setVisibility(View.VISIBLE);
		}else {
			((LinearLayout) findViewById(R.ViewIds.layout_input_ep)).setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.ViewIds.button_ok:
			{
				// Each failed check shows a toast and breaks out, leaving the screen open for
				// correction.
				String folder = getTextViewString(R.ViewIds.textView_FilePath).trim();
				if (folder.equals("")) {
					makeTextString(getString(R.string.string_selecte_save_path), false);
					break;
				}
				String filename = getTextViewString(R.ViewIds.editText_FileName).trim();
				if (filename.equals("")) {
					makeTextString(getString(R.string.string_toast_name_input), false);
					break;
				}
				// A separator is added only when the folder lacks a trailing one, so the file name
				// sits directly under the folder.
				String filepath = ListUtils.joinPath(!folder.endsWith(File.separator) ? ListUtils.joinPath(folder, File.separator) : folder, filename);
				ToggleButton saveEPBtn = (ToggleButton) findViewById(R.ViewIds.mTogBtn);
				CoordSystemFileReader coordFile = new CoordSystemFileReader();
				coordFile.setCoordSystemType(CoordinateSystemManager.getInstance().getCoordSystemType());
				coordFile.setParameterEx(CoordinateSystemManager.getInstance().getParameterSet());
			    if (saveEPBtn.isChecked()) {
					// The appended extension marks the file type: .EP when protected, .SP
					// otherwise.
					filepath = ListUtils.joinPath(filepath, ".EP");
					// Both password fields must be non-empty. They are not compared with each
					// other.
					if (getTextViewString(R.ViewIds.editText_Password).equals("")
					|| getTextViewString(R.ViewIds.editText_upPassword).equals("")) {
						makeTextString(getString(R.string.string_toast_empty_password), false);
						break;
					} else {
						coordFile.enableLimit();
                        // The limit date is split on "-" into year, month and day, with 0 passed
                        // as the default for each field.
                        CsvParser limitDateParser = new CsvParser(getTextViewString(R.ViewIds.text_LimitDate), '-');
                        coordFile.setLimitDate(limitDateParser.getIntField(0, 0), limitDateParser.getIntField(1, 0), limitDateParser.getIntField(2, 0));
                        limitDateParser.close();
						coordFile.setPassword(getTextViewString(R.ViewIds.editText_Password));
						coordFile.setUpPassword(getTextViewString(R.ViewIds.editText_upPassword));
					}
				} else {
			        filepath = ListUtils.joinPath(filepath, ".SP");
                }
                coordFile.setFilePath(filepath);
                // On success the file is refreshed through AppContext.refreshFile before closing.
                // On failure the screen stays open.
                if (coordFile.save()) {
                    AppContext.refreshFile(filepath);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    makeTextString(getString(R.string.string_save_fail), false);
                }
			}
			break;
		case R.ViewIds.button_cancel:
		case R.ViewIds.button_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.ViewIds.linearout_FilePath:
			Intent intent=new Intent();
			// The folder browser starts in the project's default folder, and BrowseResultListener
			// handles the chosen path.
			intent.putExtra("DefaultFolderPath", ProjectManager.getInstance().getDefaultFolderPath());
			intent.setClass(EncryptParameterSaveActivity.this, BrowseForFolderActivity.class);
			final EncryptParameterSaveActivity context = this;
			startActivityForResultWithHandler(intent, new BrowseResultListener(context));
			break;
		case R.ViewIds.text_LimitDate:
			DatePicker_new datePicker = new DatePicker_new(this,null);
            String dateString = getTextViewString(R.ViewIds.text_LimitDate);
            CsvParser limitDateParser = new CsvParser(dateString, '-');
            // The picker starts from the current text. Any part that comes back as 0 is replaced
            // by the fallback year, month 1 or day 1.
            int year = limitDateParser.getIntField(0, 0);
            int month = limitDateParser.getIntField(1, 0);
            int day = limitDateParser.getIntField(2, 0);
            if (year == 0) year = 2017;
            if (month == 0) month = 1;
            if (day == 0) day = 1;
			datePicker.setDate(year, month, day);
            limitDateParser.close();
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.string_dialog_selecte_time)
			.setView(datePicker)
			.setPositiveButton(getString(R.string.button_ok), new DateSetClickListener(this, datePicker))
			.setNegativeButton(getString(R.string.button_cancel), null)
			.show();
			break;
		default:
			super.onClick(v);
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encrypt_parameter_save);
		int ids [] = {
				R.ViewIds.linearout_FilePath
		};
		setOnClickListenerToThis(ids);
		int[] ids1 = {
				R.ViewIds.button_ok
		};
		setOnClickListenerToThis(ids1);
		int[] ids2 = {
				R.ViewIds.text_LimitDate
		};
		setOnClickListenerToThis(ids2);
		int[] ids3 = {
				R.ViewIds.button_cancel,
				R.ViewIds.button_back
		};
		setOnClickListenerToThis(ids3);
		ToggleButton saveEPBtn = (ToggleButton) findViewById(R.ViewIds.mTogBtn);
		saveEPBtn.setOnCheckedChangeListener(this);
        // Initial visibility is set here because the listener only reacts to later changes.
        boolean isChecked = saveEPBtn.isChecked();
        View ParameterSaveEpLayout = (LinearLayout) findViewById(R.ViewIds.layout_input_ep);
		if (isChecked) ParameterSaveEpLayout.setVisibility(View.VISIBLE);
		else ParameterSaveEpLayout.setVisibility(View.GONE);
		setTextViewText(R.ViewIds.textView_FilePath, ProjectManager.getInstance().getDefaultFolderPath());
        Locale locale = Locale.ENGLISH;
        // The default name is the project name, then "_CorSys_", then today's date as yyyyMMdd.
        // For example, project "Site1" gives "Site1_CorSys_" followed by eight digits.
        setTextViewText(R.ViewIds.editText_FileName, ProjectManager.getInstance().getProjectName()
                + "_CorSys_" + new SimpleDateFormat("yyyyMMdd", locale).format(new Date(System.currentTimeMillis())));
        // The expiry defaults to today in the yyyy-MM-dd form that the "-" split in onClick reads.
        setTextViewText(R.ViewIds.text_LimitDate, new SimpleDateFormat("yyyy-MM-dd", locale).format(new Date(System.currentTimeMillis())));
	}
}
