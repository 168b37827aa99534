/*
 * Lets the user edit the codes of one code library held by CodeLibraryManager, working on a
 * private list and writing it back only on confirmation. onCreate looks up the library by the name
 * passed in the intent and copies its entries into mCodeItemArray. Add, edit, delete and import
 * change only that list, and the base list view reads it through getItemCount and getItemStrings.
 * Pressing OK writes the list to the library's file as comma-separated lines, replaces the
 * library's entries with it and stores the item back at the same index in the manager. Close, back
 * or a library that was not found leave the manager untouched.
 */
package com.bratania.project;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratania.base.AppConfig2;
import com.bratania.base.custom.CommonListActivityNoIMUPopups;
import com.bratania.base.custom.FileFilterList;
import com.bratania.base.ssm.FileSelectDialog;
import com.bratania.base.ssm.FileSelectParams;
import com.bratania.cube.v6.R;

import encoding.CharsetConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

public class ProjectCodeManageActivity extends CommonListActivityNoIMUPopups {
	// 参数Key：编码库名称
	public static final String PARAMKEY_LIBNAME = "LibraryName";

	/**
	 * Working copy of the library's entries; a position in this list is both the row shown and the
	 * index used for edit and delete.
	 */
	private final ArrayList<CodeItem> mCodeItemArray = new ArrayList<CodeItem>();
	/**
	 * Position of the library in CodeLibraryManager.mCodeLibraryArray, or -1 when the name is not
	 * found; the OK handler writes back at this index.
	 */
	private int nId;
	// 当前编辑的编码库名称
	private String CodeLibraryName;
	private CodeLibraryItem mCodeLibraryItem;
	/**
	 * Content view of the most recently opened edit dialog; the dialog's OK listener reads the
	 * three fields from it again.
	 */
	private View mTemView;

	/**
	 * A missing library name becomes an empty string, which serves as both the title and the
	 * lookup key; if the lookup fails, the list starts empty and OK only closes the screen.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		// 界面
		itemViewlayoutID = R.layout.data_code_library;
		activityLayoutID = R.layout.activity_code_library_item;
		super.onCreate(bundle);

		Intent k_in = getIntent();
		CodeLibraryName = k_in.getStringExtra(PARAMKEY_LIBNAME);
		if (CodeLibraryName == null) {
			CodeLibraryName = "";
		}

		setOnClickListenerToThis(new int[] { R.id.btn_Close,
				R.id.button_ok, R.id.btn_Input, R.id.btn_Add,
				R.id.btn_edit, R.id.btn_delete, R.id.btn_export });
		setTextViewText(R.id.TextView_headtitle, CodeLibraryName);

		CodeLibraryManager codeLibraryManager = CodeLibraryManager.getInstance();
		nId = codeLibraryManager.indexOfLibrary(CodeLibraryName);
		mCodeLibraryItem = null;
		// The manager's array is read under its monitor, the same lock the OK handler takes when
		// writing back.
		if (nId != -1) {
			synchronized (codeLibraryManager) {
				mCodeLibraryItem = codeLibraryManager.mCodeLibraryArray.get(nId);
			}
		}
		mCodeItemArray.clear();
		if (mCodeLibraryItem != null) {
			// Only the list is copied and the CodeItem objects are shared, but edits put new
			// objects into the working list instead of changing them, so the library keeps its old
			// content until OK.
			mCodeItemArray.addAll(mCodeLibraryItem.mCodeArray);
		}
	}

	/**
	 * Dispatches the toolbar buttons; any other view goes to the base class.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Close:// 退出
			onBackPressed();
			break;
		case R.id.button_ok: {
			if (mCodeLibraryItem == null) {
				finish();
				break;
			}
			// The file is written first, from the working list; then the same entries go into the
			// library, and the library object is put back at nId.
			saveCodesToFile(mCodeLibraryItem.strCodeLibraryPath);

			mCodeLibraryItem.mCodeArray.clear();
			mCodeLibraryItem.mCodeArray.addAll(mCodeItemArray);
			CodeLibraryManager codeLibraryManager = CodeLibraryManager.getInstance();
			synchronized (codeLibraryManager) {
				codeLibraryManager.mCodeLibraryArray.set(nId, mCodeLibraryItem);
			}

			finish();
		}
			break;
		case R.id.btn_Input:// 导入
		{
			// Both import and export offer .fcl and .txt files; the chosen file is passed to the
			// handler object given to the dialog.
			FileFilterList fileFilterList = new FileFilterList();
			fileFilterList.add("fnew", "*.fcl");
			fileFilterList.add("fold", "*.txt");

			FileSelectParams fParams = new FileSelectParams();
			fParams.path = ProjectManager.getInstance().getImportFolder();
			fParams.fileFilterList = fileFilterList;
			fParams.handler = new InputFileHandler(this, fParams);

			FileSelectDialog.getInstance().show(this, fParams);
		}
			break;
		case R.id.btn_Add:// 添加
			showCodeEditDialog(-1);
			break;
		case R.id.btn_edit: // 编辑
			// Edit needs a selected row; with none, a toast is shown and no dialog opens.
			if (getSelectedIndex() < 0) {
				makeTextString(R.string.toast_select_item_edit, false);
				break;
			}
			showCodeEditDialog(getSelectedIndex());
			break;
		case R.id.btn_delete: // 删除
			confirmDeleteItem();
			break;
		case R.id.btn_export: {
			FileFilterList fileFilterList = new FileFilterList();
			fileFilterList.add("fnew", "*.fcl");
			fileFilterList.add("fold", "*.txt");

			FileSelectParams fParams = new FileSelectParams();
			fParams.path = ProjectManager.getInstance().getExportFolder();
			fParams.fileFilterList = fileFilterList;
			fParams.enableNameEdit = true;
			fParams.handler = new ExportFileHandler(this, fParams);

			FileSelectDialog.getInstance().show(this, fParams);
		}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public final void onBackPressed() {
		this.finish();
	}

	// 保存到文件里
	public final void saveCodesToFile(String path) {
		// Any existing file is deleted and a new one written, one line per entry as name,ID,layer
		// ending with CR LF in UTF-8. For example, name "Well", ID "W1" and layer "Points" give
		// "Well,W1,Points\r\n". An empty list leaves an empty file. On an IOException the stack
		// trace is printed and the file may be left partly written; the media refresh runs only
		// after every line has been written.
		File file = new File(path);
		// 如果文件已经存在则删除原来的文件
		if (file.exists())
			file.delete();

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(path);
			for (int i = 0; i < mCodeItemArray.size(); i++) {
				CodeItem codeItem = mCodeItemArray.get(i);
				String strLine = StringFormatter.format(Locale.ENGLISH,
						"%s,%s,%s\r\n", codeItem.strCodeName,
						codeItem.strCodeID, codeItem.strLayerName);
				fileOutputStream.write(strLine.getBytes(CharsetConstants.csUTF8));
			}
			fileOutputStream.close();
			AppConfig2.refreshMediaFile(file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final ArrayList<String> getItemStrings(int Index) {
		ArrayList<String> items = new ArrayList<String>();
		// Indexes outside the list still yield a row: its sequence number and three blanks, so
		// index 5 of a 5-item list gives "6", "", "", "".
		if (Index >= 0 && Index < getItemCount()) {
			CodeItem codeItem = mCodeItemArray.get(Index);
			// Sequence numbers are 1-based: entry 0 shows as "1".
			items.add(String.valueOf(Index + 1)); // 序号
			items.add(codeItem.strCodeName);
			items.add(codeItem.strCodeID);
			items.add(codeItem.strLayerName);
		} else {
			items.add(String.valueOf(Index + 1)); // 序号
			items.add("");
			items.add("");
			items.add("");
		}
		return items;
	}

	@Override
	public final int getItemCount() {
		return mCodeItemArray.size();
	}

	@Override
	public final ArrayList<TextView> getItemTextViews(View convertView) {
		// The order of the four views must match the order of the strings in getItemStrings:
		// sequence, name, ID, layer.
		ArrayList<TextView> textViewList = new ArrayList<TextView>();
		textViewList.add((TextView) convertView.findViewById(R.id.seq_no));
		textViewList.add((TextView) convertView.findViewById(R.id.Code_Name));
		textViewList.add((TextView) convertView.findViewById(R.id.Code_Value));
		textViewList.add((TextView) convertView.findViewById(R.id.Code_Layer));
		return textViewList;
	}

	// 设置弹出对话框是否关闭
	public final void setDialogShowing(boolean flg, DialogInterface dialog) {
		// Sets, by reflection, the private mShowing field declared in the dialog's superclass; the
		// button handlers call this during the click, before the dialog's own dismissal. Any
		// failure, such as the field not existing, is only printed.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 设置mShowing变量，flg为false时对话框不会被关闭
			field.set(dialog, flg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示编码编辑对话框
	public final void showCodeEditDialog(final int Index) {
		// Index -1 opens an empty dialog that appends a new entry; an index of 0 or more fills the
		// fields from that entry and replaces it on OK.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mTemView = LayoutInflater.from(this)
				.inflate(R.layout.layout_code_item, null);
		EditText editTextCodeName = (EditText) mTemView
				.findViewById(R.id.editText1);
		EditText editTextCodeID = (EditText) mTemView
				.findViewById(R.id.editText2);
		EditText editTextLayerName = (EditText) mTemView
				.findViewById(R.id.editText3);

		if (Index >= 0) {
			CodeItem codeItem = mCodeItemArray.get(Index);
			editTextCodeID.setText(codeItem.strCodeID);
			editTextCodeName.setText(codeItem.strCodeName);
			editTextLayerName.setText(codeItem.strLayerName);
		}

		builder.setIcon(R.drawable.user);
		builder.setTitle(R.string.textview_code);
		builder.setView(mTemView);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.button_ok,
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText editTextCodeName = (EditText) mTemView
								.findViewById(R.id.editText1);
						EditText editTextCodeID = (EditText) mTemView
								.findViewById(R.id.editText2);
						EditText editTextLayerName = (EditText) mTemView
								.findViewById(R.id.editText3);
						String strCodeName = editTextCodeName.getText()
								.toString().trim();
						String strCodeID = editTextCodeID.getText().toString()
								.trim();
						String strLayerName = editTextLayerName.getText()
								.toString().trim();
						// Name and ID are required, while the layer may be empty; with either one
						// missing, the dialog is kept open through setDialogShowing(false) and
						// nothing is saved.
						if (strCodeID.isEmpty() || strCodeName.isEmpty()) {
							setDialogShowing(false, dialog);
						} else {
							CodeItem codeItem;
							// The edited entry is a new CodeItem carrying the same index, so the
							// library's own copy stays unchanged until OK.
							if (Index >= 0) {
								codeItem = new CodeItem(Index, strCodeName,
										strCodeID, strLayerName);
								mCodeItemArray.set(Index, codeItem);
							} else {
								// A new entry takes the current list size, which is its position
								// at the end, as its number; this local shadows the field nId,
								// which still holds the library index.
								int nId = mCodeItemArray.size();
								codeItem = new CodeItem(nId, strCodeName,
										strCodeID, strLayerName);
								mCodeItemArray.add(codeItem);
							}
							refreshList();
							// Sets mShowing back to true so that the dismissal following the click
							// closes the dialog.
							setDialogShowing(true, dialog);
						}
					}
				});
		builder.setNegativeButton(R.string.button_cancel,
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel also sets mShowing back, so a dialog kept open by an earlier
						// rejected OK can still close.
						setDialogShowing(true, dialog);
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public final void clearItems() {
		mCodeItemArray.clear();
		refreshList();
	}

	@Override
	public final void removeItem(int Index) {
		// Removes the entry from the working list only; later rows move up one and their displayed
		// sequence numbers follow, while each CodeItem keeps the number it was created with.
		mCodeItemArray.remove(Index);
		refreshList();
	}

	/** Adds codes (read by the import) to the codes being edited. */
	public final void addCodeItems(java.util.List<CodeItem> items) {
		// Each imported entry is copied into a new CodeItem numbered by the list size at that
		// moment, so three items added to a list of 4 get the numbers 4, 5 and 6.
		for (CodeItem item : items)
			mCodeItemArray.add(new CodeItem(mCodeItemArray.size(), item.strCodeName, item.strCodeID, item.strLayerName));
		refreshList();
	}
}
