/*
 * Lists every code of the current code library, one row each, and returns the tapped code to its
 * caller. onCreate copies the library's codes into mCodeItemArray before the base activity is set
 * up; getItemCount, getItemStrings and onItemClick all index that same list, so a row's position
 * is its code's index.
 */
package com.bratania.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratania.base.custom.CommonListActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.project.CodeItem;
import com.bratania.project.CodeLibraryItem;
import com.bratania.project.CodeLibraryManager;

import java.util.ArrayList;

/**
 * Asks the code of the point to store: lists the codes of the current code library and returns
 * the one tapped ("str_point_codeid", "str_point_codename") to the caller.
 */
public class QueryPointCodeActivity extends CommonListActivityNoIMUPopups {
	private final ArrayList<CodeItem> mCodeItemArray = new ArrayList<CodeItem>();

	@Override
	public void onCreate(Bundle bundle) {
		activityLayoutID = R.layout.activity_query_point_code;
		CodeLibraryItem library = CodeLibraryManager.getInstance().getCurrentItem();
		// With no current library the list stays empty and no rows are shown.
		if (library != null)
			mCodeItemArray.addAll(library.mCodeArray);
		super.onCreate(bundle);
	}

	@Override
	public int getItemCount() {
		return mCodeItemArray.size();
	}

	/** One row a code: its ID and name. */
	@Override
	public ArrayList<String> getItemStrings(int Index) {
		CodeItem codeItem = mCodeItemArray.get(Index);
		ArrayList<String> items = new ArrayList<String>();
		// ID and name share one string, split by two spaces, e.g. "101  Tree".
		items.add(codeItem.strCodeID + "  " + codeItem.strCodeName);
		return items;
	}

	@Override
	public ArrayList<TextView> getItemTextViews(View convertView) {
		ArrayList<TextView> textViewList = new ArrayList<TextView>();
		// The row view itself is the single text view, matching the one string a row.
		textViewList.add((TextView) convertView);
		return textViewList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CodeItem codeItem = mCodeItemArray.get(position);
		Intent result = new Intent();
		result.putExtra("str_point_codeid", codeItem.strCodeID);
		result.putExtra("str_point_codename", codeItem.strCodeName);
		setResult(RESULT_OK, result);
		finish();
	}
}
