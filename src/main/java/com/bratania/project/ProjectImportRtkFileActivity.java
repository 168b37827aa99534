/*
 * Imports the records of an RTK file into a project data file. On OK, the activity checks that a
 * data file name and an RTK path were entered, then builds the full data file name from the
 * trimmed input plus the configured suffix. If that name is not already among the project's data
 * files, it creates the data file and imports at once; otherwise it shows a confirmation dialog
 * whose listeners receive this activity. importRtkFile reads the file line by line, hands each
 * ';'-terminated record to the DataManager record store, and closes the activity.
 */
package com.bratania.project;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.bratania.base.AppConfig2;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.FileFilterList;
import com.bratania.base.ssm.FileSelectDialog;
import com.bratania.base.ssm.FileSelectParams;
import com.bratania.cube.v6.R;
import com.bratania.project.data.DataManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ProjectImportRtkFileActivity extends GeoBaseActivityNoIMUPopups {
	/**
	 * Trimmed name plus suffix, set on OK and exposed through getDataFile.
	 */
	private String dataFile;
	/**
	 * Path taken from the text view on OK, exposed through getRtkFilePath.
	 */
	private String RtkFilePath;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_rtk_file);

		setOnClickListenerOfChildsToThis();	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_ok) {
			String txt = getTextViewString(R.id.editText_DatafileName);
			// Checks the name before the path, so the name toast wins when both are empty.
			if (txt.isEmpty())
				makeTextString(R.string.toast_input_datafile_name, false);
			else {
				RtkFilePath = getTextViewString(R.id.textView_RTK_File_Path);
				if (RtkFilePath.isEmpty())
					makeTextString(R.string.toast_select_backup_file, false);
				else {
					// The suffix from AppConfig2 is appended to the trimmed input, and that result
					// is compared with existing data file names.
					StringBuilder builder = android.support.v4.media.ImportFileHelpers.trimmedNameBuilder(txt);
					dataFile = builder.append(AppConfig2.getNameSuffix(true)).toString();
					String newFileName = dataFile;
					ArrayList<String> filenames = ProjectManager.getInstance().getDataFileNames();
					// Stays true only when no existing name equals newFileName, ignoring case. For
					// example, an existing "Job1" matches an entered "job1". Every name is
					// checked, with no early exit.
					boolean flgFileExist = true;
					for (int i = 0; i < filenames.size(); ++i) {
						String item = filenames.get(i);
						if (item.equalsIgnoreCase(newFileName)) {
							flgFileExist = false;
						}
					}
					if (flgFileExist) {
						// createDataFile receives the raw entered text, not dataFile.
						ProjectManager.getInstance().createDataFile(txt, null);
						importRtkFile(RtkFilePath);
					} else {
						DialogInterface.OnClickListener onOKPressed = new OverwriteDialogListener(this);
						// Both dialog listeners get this activity, so they can reach its path and
						// name through the static accessors.
						DialogInterface.OnClickListener onCancelPressed = new PointStakeoutDisplayMode(this);
						
						new AlertDialog.Builder(this)
						.setIcon(R.drawable.user)
						.setTitle(R.string.dialog_prompt)
						.setMessage(R.string.dialog_message_datafile_exists)
						.setPositiveButton(R.string.button_ok, onOKPressed)
						.setNegativeButton(R.string.button_cancel, onCancelPressed)
						.show();
					}															
				}				
			}
		} else if (id == R.id.btn_Open_RTKFile) {
			//seleziono un file backup del rtk (cad type)
			FileFilterList filters = android.support.v4.media.FileFilterLists.of("rtk", "*.RTK");	//"RTK file (*.rtk)"
	    	
	    	FileSelectParams params = new FileSelectParams();
	    	params.path = ProjectManager.getInstance().getDefaultPath();
	    	params.fileFilterList = filters;			

	    	// The handler is stored back into params so FileSelectDialog can report the picked
	    	// file.
	    	RtkFileSelectHandler fileSelectHandler = new RtkFileSelectHandler(this, params);
	    	params.handler = fileSelectHandler;
	    	FileSelectDialog.getInstance().show(this, params);			
		} else if (id == R.id.button_back) {
			finish();
		}
	}

	/**
	 * An empty or unreadable path returns at once without closing the activity. Any other path
	 * always ends in finish(), even after a read error.
	 */
	public final void importRtkFile(String filePathName) {
		if (filePathName.isEmpty())
			return;
		if (!android.support.v4.media.ImportFileHelpers.isReadableFile(filePathName))
			return;
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePathName);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			String prevLine = "";
			String line;
			while((line = br.readLine()) != null) {
				//a record is joined with the previous line until it contains a ';'
				String recordLine = prevLine + line;
				if(recordLine.contains(";")) {
					try {
						DataManager.getInstance().getRecordStore().addRecord(recordLine);
					} catch (Exception e) {
					}
					// Pending lines are accumulated, so lines "A", "B", "C;" give the record
					// "ABC;". A last line without ';' is never added. A record that addRecord
					// rejects is skipped silently.
					prevLine = "";
				} else {
					prevLine = recordLine;
				}
			}
			// Closing the BufferedReader also closes the wrapped reader and stream. The finally
			// block covers the case where an exception skips these calls.
			br.close();
			isr.close();
			fis.close();			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		finish();
	}

////////////////////////////////////////

	public static String getRtkFilePath(ProjectImportRtkFileActivity activity) {
		return activity.RtkFilePath;
	}

	/**
	 * Static accessors let the dialog listeners read this activity's private fields.
	 */
	public static String getDataFile(ProjectImportRtkFileActivity activity) {
		return activity.dataFile;
	}
	
}
