/*
 * Edits one entity of the active project's CAD data, looked up by the id in the starting intent;
 * without CAD data or a matching entity the screen closes at once. onCreate records the entity's
 * layer, colour, line type and point code before any edit, so hasPendingChanges can compare
 * against them and onBackPressed can restore them. The layer, colour, line-type and code buttons
 * open picker screens with result handlers, and EntityEditor sets what the pickers return on the
 * entity. OK starts CadEntityEditCallback under a wait dialog, and
 * InteractionController.commitChanges writes the code fields into the entity's Survey extra data,
 * committing only with AUTOCOMMITTODB.
 */
package com.bratania.cube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.colors.ColorUtils;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.ExtraDataHolder;
import com.bratania.cubeminicad.Layer;
import com.bratania.survey.QueryPointCodeActivity;

/**
 * The screen that edits one CAD entity of the active project (extra LNG_ENTITYID): its layer,
 * colour, line type and point code. OK applies the edit (written to the project when
 * AUTOCOMMITTODB is set) and returns RESULT_OK; the point code is kept in the entity's extra data.
 */
public class CADEntityEditActivity extends GeoBaseActivityNoIMUPopups {

	/** Extra-data names of the entity's point code (class Survey). */
	static final String EXTRA_CODEID = "CodeID";
	static final String EXTRA_CODENAME = "CodeName";

	/** Sets the chosen colour and line type on the edited entity. */
	public static final class EntityEditor {
		private final CadEntity mEntity;

		EntityEditor(CadEntity entity) {
			mEntity = entity;
		}

		public void setColorIndex(int aci) {
			mEntity.setColorId(aci);
		}

		public void setLineTypeId(int lineTypeId) {
			mEntity.setLineTypeId(lineTypeId);
		}
	}

	/** Applies the edit to the entity and, with AUTOCOMMITTODB, writes it to the project. */
	public class InteractionController {
		public void commitChanges() {
			// Both fields are trimmed before setCode, which skips the write when neither value
			// changed.
			setCode(mEntity, etCodeID.getText().toString().trim(), etCodeName.getText().toString().trim());
			if (mAutoCommit) {
				mEntity.commit();
			}
		}
	}

	EditText etCodeID;
	EditText etCodeName;
	private CadEntity mEntity;
	private EntityEditor mEditor;
	private InteractionController mController;
	private boolean mAutoCommit;
	/**
	 * Snapshot taken in onCreate; the first three are also what onBackPressed restores.
	 */
	private long mOrigLayerId;
	private int mOrigColor;
	private int mOrigLineType;
	private String mOrigCodeId;
	private String mOrigCodeName;

	/**
	 * Requires a completed onCreate (mEntity and the fields set); code fields compare trimmed, so
	 * " 12 " against a stored "12" is no change.
	 */
	public static boolean hasPendingChanges(CADEntityEditActivity a) {
		CadEntity e = a.mEntity;
		return e.getLayerId() != a.mOrigLayerId || e.getColorId() != a.mOrigColor
				|| e.getLineTypeId() != a.mOrigLineType
				|| !a.etCodeID.getText().toString().trim().equals(a.mOrigCodeId)
				|| !a.etCodeName.getText().toString().trim().equals(a.mOrigCodeName);
	}

	public static InteractionController getInteractionController(CADEntityEditActivity a) {
		return a.mController;
	}

	public static CadEntity getEditedEntity(CADEntityEditActivity a) {
		return a.mEntity;
	}

	public static EntityEditor getEntityEditor(CADEntityEditActivity a) {
		return a.mEditor;
	}

	/** The entity's point code (id, name) from its extra data; "" when it has none. */
	static String[] getCode(CadEntity e) {
		// A missing holder or key becomes "" so callers can compare with equals without null
		// checks.
		ExtraDataHolder h = e.mExtraDataHolder;
		String id = h != null ? h.get(ExtraDataHolder.ExtraDataClass.Survey, EXTRA_CODEID) : null;
		String name = h != null ? h.get(ExtraDataHolder.ExtraDataClass.Survey, EXTRA_CODENAME) : null;
		return new String[] { id != null ? id : "", name != null ? name : "" };
	}

	static void setCode(CadEntity e, String id, String name) {
		String[] old = getCode(e);
		// With stored ("12", "Tree") and the same arguments this returns early: no holder is
		// created and markModified is not called.
		if (old[0].equals(id) && old[1].equals(name))
			return;
		// The holder is created only when a code is first written.
		if (e.mExtraDataHolder == null)
			e.mExtraDataHolder = new ExtraDataHolder();
		e.mExtraDataHolder.set(ExtraDataHolder.ExtraDataClass.Survey, EXTRA_CODEID, id);
		e.mExtraDataHolder.set(ExtraDataHolder.ExtraDataClass.Survey, EXTRA_CODENAME, name);
		e.markModified();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CADProjectData cad = getActiveProjectDataSource().getCadData();
		long id = getIntent().getLongExtra("LNG_ENTITYID", -1L);
		mEntity = cad != null ? cad.getEntityById(id) : null;
		// Finishes before setContentView, so every other field stays unset and nothing may use
		// them.
		if (mEntity == null) {
			finish();
			return;
		}
		// Without the extra, edits stay on the entity and commit is never called.
		mAutoCommit = getIntent().getBooleanExtra("AUTOCOMMITTODB", false);
		mEditor = new EntityEditor(mEntity);
		mController = new InteractionController();
		setContentView(R.layout.activity_cad_entity_edit);
		etCodeID = findViewById(R.id.et_codeid);
		etCodeName = findViewById(R.id.et_codename);
		// Captured before any picker can change the entity, so picker results count as pending
		// changes.
		String[] code = getCode(mEntity);
		mOrigLayerId = mEntity.getLayerId();
		mOrigColor = mEntity.getColorId();
		mOrigLineType = mEntity.getLineTypeId();
		mOrigCodeId = code[0];
		mOrigCodeName = code[1];
		etCodeID.setText(code[0]);
		etCodeName.setText(code[1]);
		setOnClickListenerToThis(R.id.ent_layer, R.id.ent_color, R.id.ent_linetype, R.id.btn_code, R.id.button_ok,
				R.id.button_back);
		updateViews();
	}

	/** Shows the entity's name, layer, colour and line type. */
	public void updateViews() {
		((TextView) findViewById(R.id.ent_name)).setText(mEntity.getDisplayName());
		Layer layer = mEntity.getLayer();
		((TextView) findViewById(R.id.ent_layer)).setText(layer != null ? layer.getName() : "");
		refreshColor();
		refreshLineType();
	}

	public void refreshColor() {
		TextView tv = findViewById(R.id.ent_color);
		int aci = mEntity.getColorId();
		// Index 256 shows the by-layer label; the background comes from getColorIndex, not from
		// the raw id.
		tv.setText(aci == 256 ? getString(R.string.cad_bylayer) : String.valueOf(aci));
		tv.setBackgroundColor(ColorUtils.toRgb(mEntity.getColorIndex()));
	}

	public void refreshLineType() {
		int lt = mEntity.getLineTypeId();
		((TextView) findViewById(R.id.ent_linetype)).setText(
				lt == -1 ? getString(R.string.cad_bylayer) : androidx.appcompat.app.ProgramHelpers.lineTypeName(lt, this));
	}

	/**
	 * Leaves without the edit: the entity gets its values back. The result is RESULT_OK, since
	 * the list screen takes RESULT_CANCELED for a removed entity.
	 */
	@Override
	public void onBackPressed() {
		// mEntity is null only when onCreate finished early; the code fields need no restore
		// because only OK writes them to the entity.
		if (mEntity != null) {
			mEntity.setLayerId(mOrigLayerId);
			mEntity.setColorId(mOrigColor);
			mEntity.setLineTypeId(mOrigLineType);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ent_layer) {
			Intent i = new Intent(this, CADLayersActivity.class);
			// Opens the layers screen in selection mode with the current layer passed along.
			i.putExtra(CADLayersActivity.EXTRA_ACTIVITYMODE, CADLayersActivity.LayersMode.SelectLayer.ordinal());
			i.putExtra(CADLayersActivity.EXTRA_LONG_LAYERID, mEntity.getLayerId());
			startActivityForResultWithHandler(i, new CadEntityLayerListener(this));
		} else if (id == R.id.ent_color) {
			Intent i = new Intent(this, ChooseCADColorActivity.class);
			// HIDELOGICCOLORS is not set, so the picker also offers 0 and 256.
			i.putExtra("COLORACI", mEntity.getColorId());
			startActivityForResultWithHandler(i, new ColorSelectCallback(this));
		} else if (id == R.id.ent_linetype) {
			Intent i = new Intent(this, ChooseCADLineTypeActivity.class);
			i.putExtra("LTYPEID", mEntity.getLineTypeId());
			startActivityForResultWithHandler(i, new LineTypeSelectCallback(this));
		} else if (id == R.id.btn_code) {
			Intent i = new Intent(this, QueryPointCodeActivity.class);
			i.putExtra("str_point_codeid", etCodeID.getText().toString());
			i.putExtra("str_point_codename", etCodeName.getText().toString());
			// The untrimmed field text is passed; the two one-element arrays go to the callback
			// empty.
			startActivityForResultWithHandler(i, new PointCodePickerCallback(this, new String[1], new String[1]));
		} else if (id == R.id.button_ok) {
			// The result is set before the long operation starts, so it is already in place
			// whenever the screen finishes afterwards.
			setResult(RESULT_OK);
			LongOpProgressDialog.execute("CADEntityEditActivity", this, R.string.longop_waitdlg_wait,
					new CadEntityEditCallback(this), false);
		} else if (id == R.id.button_back) {
			onBackPressed();
		} else {
			// Any other view id is left to the base activity.
			super.onClick(view);
		}
	}
}
