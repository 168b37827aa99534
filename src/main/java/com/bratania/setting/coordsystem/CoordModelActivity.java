package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.DialogHelper;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManageActivity_v5;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;

import java.util.ArrayList;

import store.ObjectStore;
import text.StringFormat;

/**
 * List of the stored coordinate systems (standard or user database), opened from the settings menu and the coordinate system editor.
 * The "ActiveDB" extra names the library (User, Standard or Both); without it the user library is
 * shown, whose chosen system is activated, so the editor that started the list shows it. In the
 * user library systems are added (from a project's .sp file or from the standard library),
 * renamed and deleted.
 */
public class CoordModelActivity extends GeoBaseActivityNoIMUPopups {

	public static final String EXTRA_ACTIVE_DB = "ActiveDB";

	private CoordSystemScope mScope = CoordSystemScope.User;
	/** Slot 0 holds the catalog loaded last (filled by CoordSystemLoadTask). */
	private final CoordSystemCatalog[] mCatalog = new CoordSystemCatalog[1];
	/** The systems shown, in list order. */
	private final ArrayList<CoordinateSystemState> mItems = new ArrayList<>();
	private ArrayAdapter<String> mAdapter;
	private ListView mList;
	/** What a confirmed deletion does before the list is loaded again (see ReloadRunnable). */
	private Runnable mPendingTask;

	/** Adds an imported system to the user library; a failed import is reported. */
	private final CoordSystemImporter.ImportCallback mImportCallback = new CoordSystemImporter.ImportCallback() {
		@Override
		public void onImported(CoordinateSystemState item) {
			CoordSystemImporter.fillMissingCountry(item, getString(R.string.rs_country_unknown));
			applyItem(item);
		}

		@Override
		public void onImportFailed() {
			makeTextString(R.string.dataimport_err_invalidfileformat, false);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coord_model);
		String db = getIntent().getStringExtra(EXTRA_ACTIVE_DB);
		for (CoordSystemScope s : CoordSystemScope.values())
			if (s.name().equalsIgnoreCase(db))
				mScope = s;

		mList = (ListView) findViewById(R.id.listview_coordsys);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
		mList.setAdapter(mAdapter);

		setOnClickListenerToThis(R.id.button_ok, R.id.button_cancel, R.id.btn_fromprj, R.id.btn_add, R.id.btn_rename, R.id.btn_delete);
		// Only the user library is edited.
		setVisibility(R.id.ll_userdb_buttons, mScope == CoordSystemScope.User ? View.VISIBLE : View.GONE);
		loadList();
	}

	/** Loads the scope's catalog behind a wait dialog, then shows it. */
	private void loadList() {
		LongOpProgressDialog.executeWithMessageRes("CoordModelActivity.loadList", this, R.string.longop_waitdlg_wait,
				new CoordSystemLoadTask(mCatalog, mScope, new Runnable() {
					@Override
					public void run() {
						refreshList();
					}
				}), false);
	}

	/** Shows the loaded catalog ("name (country)"); nothing stays chosen. */
	public void refreshList() {
		mItems.clear();
		if (mCatalog[0] != null)
			mItems.addAll(mCatalog[0].findByKeywords(new String[0]));
		mAdapter.clear();
		for (CoordinateSystemState item : mItems)
			mAdapter.add(item.strCountry.isEmpty() ? item.strSystemName : item.strSystemName + " (" + item.strCountry + ")");
		mAdapter.notifyDataSetChanged();
		mList.clearChoices();
	}

	/** The chosen system, or null (with a message). */
	private CoordinateSystemState getSelectedItem() {
		int pos = mList.getCheckedItemPosition();
		if (pos < 0 || pos >= mItems.size()) {
			makeTextString(R.string.rs_noselection, false);
			return null;
		}
		return mItems.get(pos);
	}

	/**
	 * Stores item in the user library (one without a UUID gets a new one) and shows the list
	 * again.
	 */
	public void applyItem(CoordinateSystemState item) {
		CoordinateSystemParameterEx cs = item.toCoordinateSystem();
		if (cs.isRefSysUnset())
			cs.regenerateRefSysUUID(false);
		CoordSystemFileReader reader = new CoordSystemFileReader();
		reader.applyParameter(cs);
		UserProjectionManager.getInstance().saveRefSystem(reader);
		loadList();
	}

	@Override
	public void onClick(View v) {
		CoordinateSystemState item;
		switch (v.getId()) {
			case R.id.button_ok:
				item = getSelectedItem();
				if (item != null)
					new SaveItemRunnable(this, item).run();
				break;
			case R.id.button_cancel:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.btn_fromprj: {
				Intent intent = new Intent(this, ProjectManageActivity_v5.class);
				intent.putExtra(ProjectManageActivity_v5.PARAMKEY_MODE, ProjectManageActivity_v5.PARAMVAL_MODE_SELPROJECT);
				startActivityForResultWithHandler(intent, new ProjectFileResultHandler(this));
				break;
			}
			case R.id.btn_add: {
				Intent intent = new Intent(this, CoordModelActivity.class);
				intent.putExtra(EXTRA_ACTIVE_DB, CoordSystemScope.Standard.name());
				startActivityForResultWithHandler(intent, new ItemResultHandler(this));
				break;
			}
			case R.id.btn_rename:
				item = getSelectedItem();
				if (item != null) {
					QueryUserForOneValue.Params params = new QueryUserForOneValue.Params();
					params.title = getString(R.string.rs_rename);
					params.minLen = 1;
					params.defValue = item.strSystemName;
					ObjectStore.getInstance().put(params, QueryUserForOneValue.PARAMS_KEY);
					startActivityForResultWithHandler(new Intent(this, QueryUserForOneValue.class), new ItemNameResultHandler(this, item));
				}
				break;
			case R.id.btn_delete:
				item = getSelectedItem();
				if (item != null) {
					final CoordinateSystemState toDelete = item;
					mPendingTask = new Runnable() {
						@Override
						public void run() {
							UserProjectionManager.getInstance().deleteRefSystem(toDelete.strRefSysUUID, toDelete.strExtraDataUUID);
						}
					};
					DialogHelper.showYesNoMessage(this, new ReloadRunnable(this),
							StringFormat.format(getString(R.string.rs_querydelete), new Object[]{item.strSystemName}));
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	public static CoordSystemScope getScope(CoordModelActivity activity) {
		return activity.mScope;
	}

	public static CoordSystemImporter.ImportCallback getImportCallback(CoordModelActivity activity) {
		return activity.mImportCallback;
	}

	/** The confirmed work; never null. */
	public static Runnable getPendingTask(CoordModelActivity activity) {
		Runnable task = activity.mPendingTask;
		return task != null ? task : new Runnable() {
			@Override
			public void run() {
			}
		};
	}

	/** After the confirmed work: the list is loaded again. */
	public static void onTaskDone(CoordModelActivity activity) {
		activity.mPendingTask = null;
		activity.loadList();
	}
}
