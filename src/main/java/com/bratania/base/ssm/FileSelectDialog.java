/*
 * Browses the file system one AlertDialog per folder. show picks a starting folder, showFolder
 * lists it and calls itself again for each tapped folder, and askName can collect a typed file
 * name. Each way out goes through finish, which stores an accepted path in params.path and reports
 * OK or cancel to params.handler. The singleton keeps no browsing state; everything travels in
 * params and the captured folder.
 */
package com.bratania.base.ssm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.InputType;
import android.widget.EditText;

import com.bratania.cubebasedefs.ui.ResultHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A file browser in a dialog: it lists the folders and the files the filters accept, goes into a
 * folder on tap and up with "..", and ends with the chosen file (or folder, or typed name) in
 * params.path; the handler then gets RESULT_OK (or RESULT_CANCELED when the dialog is closed).
 */
public class FileSelectDialog {
    public static final String EXTRA_PATH = "path";

    private static FileSelectDialog sInstance;

    protected FileSelectDialog() {
    }

    /**
     * Created on first use; synchronized so that two first calls at once cannot create two
     * instances.
     */
    public static synchronized FileSelectDialog getInstance() {
        if (sInstance == null)
            sInstance = new FileSelectDialog();
        return sInstance;
    }

    public void show(Activity activity, FileSelectionParams params) {
        if (activity == null || params == null)
            return;
        // A null or empty path starts at external storage; a path naming a file starts at the
        // file's folder, e.g. /data/a.csv opens /data.
        File start = params.path != null && !params.path.isEmpty() ? new File(params.path) : Environment.getExternalStorageDirectory();
        if (start.isFile())
            start = start.getParentFile();
        // Falls back to external storage when the file had no parent or the folder does not exist.
        if (start == null || !start.isDirectory())
            start = Environment.getExternalStorageDirectory();
        showFolder(activity, params, start);
    }

    private boolean accepts(FileSelectionParams params, File f) {
        // No filter list, or one with no filters, accepts every file; otherwise a file is shown
        // only when some filter matches its name.
        if (params.fileFilterList == null || params.fileFilterList.getFilters().isEmpty())
            return true;
        return params.fileFilterList.findFilter(f.getName()) != null;
    }

    private void showFolder(final Activity activity, final FileSelectionParams params, final File folder) {
        final ArrayList<File> entries = new ArrayList<File>();
        final ArrayList<String> names = new ArrayList<String>();
        // The parent comes first as ".." so that tapping it goes up; at the file-system root there
        // is no parent and no ".." entry.
        final File parent = folder.getParentFile();
        if (parent != null) {
            entries.add(parent);
            names.add("..");
        }
        File[] files = folder.listFiles();
        if (files != null) {
            // Folders sort before files, then by name ignoring case, e.g. Zeta/ before a.txt, and
            // a.txt before B.txt.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory())
                        return a.isDirectory() ? -1 : 1;
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File f : files) {
                // Hidden entries are skipped; other folders are listed with a trailing slash,
                // files only in file mode and when the filters accept them.
                if (f.isHidden())
                    continue;
                if (f.isDirectory()) {
                    entries.add(f);
                    names.add(f.getName() + "/");
                } else if (!params.selectFolder && accepts(params, f)) {
                    entries.add(f);
                    names.add(f.getName());
                }
            }
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle(folder.getAbsolutePath())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // entries and names are filled in step, so the tapped index picks the
                        // matching File; a folder, ".." included, opens a new dialog instead of
                        // ending the selection.
                        File f = entries.get(which);
                        if (f.isDirectory())
                            showFolder(activity, params, f);
                        else
                            finish(params, f.getAbsolutePath(), true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish(params, null, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish(params, null, false);
                    }
                });
        // In folder mode OK returns the folder now shown; in file mode with name editing OK asks
        // for a name here; otherwise there is no OK button and only tapping a file ends the
        // dialog.
        if (params.selectFolder) {
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish(params, folder.getAbsolutePath(), true);
                }
            });
        } else if (params.enableNameEdit) {
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    askName(activity, params, folder);
                }
            });
        }
        b.show();
    }

    private void askName(final Activity activity, final FileSelectionParams params, final File folder) {
        final EditText edit = new EditText(activity);
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(activity)
                .setTitle(folder.getAbsolutePath())
                .setView(edit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed name is trimmed; a blank name ends as a cancel, otherwise it
                        // is joined to the current folder, e.g. "pts.csv" in /data gives
                        // /data/pts.csv.
                        String name = edit.getText().toString().trim();
                        if (name.isEmpty())
                            finish(params, null, false);
                        else
                            finish(params, new File(folder, name).getAbsolutePath(), true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish(params, null, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish(params, null, false);
                    }
                })
                .show();
    }

    /**
     * params.path is overwritten only on success, so a cancel leaves the caller's starting path;
     * the Intent is sent on cancel too, then without the EXTRA_PATH extra.
     */
    private void finish(FileSelectionParams params, String path, boolean ok) {
        Intent data = new Intent();
        if (ok) {
            params.path = path;
            data.putExtra(EXTRA_PATH, path);
        }
        ResultHandler h = params.handler;
        // The handler gets a null activity and its own request code; with no handler the result is
        // dropped.
        if (h != null)
            h.onActivityResult(null, h.getRequestCode(), ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }
}
