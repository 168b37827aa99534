/*
 * Edits geoid settings: a use flag, one of three interpolation modes and a geoid file path. Two
 * modes are fixed by the EXTRA_EDITINGFLG_TEMPLATE_ITEM intent flag. Normal mode loads and saves
 * through the RTCM converter, the coordinate system manager or GeoidSettings, depending on intent
 * flags and build type. Template mode reads and writes the geoid section of a serialized
 * CoordinateSystemState and returns it in the result intent. onCreate fills the toggle, spinner
 * and path text from the chosen source, and the save branch of onClick checks the path and writes
 * back along the same route.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.FileFilterList;
import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.base.ssm.FileSelectorDialog;
import com.bratania.cube.GeoidLoader;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.cube.RtcmCoordConverter;
import com.bratania.cube.config.GeoidSettings;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.exapp.ExtraDataHolder;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import settings.AppFolder;
import settings.AppSettings;
import textformat.StringFormat;

public class GeoidFileActivity extends GeoBaseActivityNoIMUPopups {

	/**
	 * Fixed in onCreate from the intent; selects template mode in onCreate, updateControlStates
	 * and the save branch.
	 */
	private boolean mEditingTagTemplateItem = false;

	/**
	 * Set only in template mode; it is edited in place and sent back to the caller in the result
	 * intent.
	 */
	private CoordinateSystemState mTemplateItem = null;

	/**
	 * Holds the displayed values in normal mode; it is null in template mode.
	 */
	private GeoidParamHolder mGeoidParameterEx = null;
	/**
	 * Non-null only in normal mode with RTCM 1021/1027 and no new-RTCM flag; both the save checks
	 * and the save route depend on whether it is null.
	 */
	private RtcmCoordConverter mRtcm31Convert = null;

	private Spinner Spinner_Mode;

	/**
	 * The value key is used both for the incoming template item and for the edited item returned
	 * to the caller.
	 */
	public final static String EXTRA_EDITINGFLG_TEMPLATE_ITEM = "EditingTemplateItemFlag";
	public final static String EXTRA_EDITINGVAL_TEMPLATE_ITEM = "EditingTemplateItemValue";

	@Override
	public final void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		
		// Set the view
		setContentView(R.layout.activity_coor_sys_geoid);

		// Set the click listener
		setOnClickListenerToThis(new int[]{
				R.id.btn_download,
				R.id.btn_Open,
				R.id.btn_l,
				R.id.btn_r
		});

		// whether edit extra-geoid of template item
		Intent intent0 = getIntent();
		mEditingTagTemplateItem = intent0.getBooleanExtra(EXTRA_EDITINGFLG_TEMPLATE_ITEM, false);
		mTemplateItem = null;
		if (mEditingTagTemplateItem) {
			mTemplateItem = (CoordinateSystemState) getIntent().getSerializableExtra(EXTRA_EDITINGVAL_TEMPLATE_ITEM);
		}

		// Show and get inputs fields when use Input parameters
		if (!mEditingTagTemplateItem) { //normal mode
			final boolean usingNewRTCM = getIntent().getBooleanExtra("UsingNewRTCM", false);
			final boolean isRTCM1021_1027 = getIntent().getBooleanExtra("UseRTCM1021_1027", false);
			// Don't show input parameters when using new RTCM
			if (isRTCM1021_1027 && !usingNewRTCM) {
				setVisibility(R.id.linearLayout_UseInput, View.VISIBLE);

				ToggleButton btnUseInput = (ToggleButton)findViewById(R.id.mTogUseInputBtn);
				btnUseInput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						//enable the input fields
						updateControlStates(isChecked);
					}
				});

				//get the RTCM converter and whether its input parameters are used
				CoordinateSystemManager projCoordSys = CoordinateSystemManager.getInstance();
				mRtcm31Convert = projCoordSys.getRtcm31Convert();
				boolean isUseInput = mRtcm31Convert.isUseInputGeoidPar();
				btnUseInput.setChecked(isUseInput);
				// updateControlStates reads the converter's geoid correction value, so
				// mRtcm31Convert must be assigned before this call.
				updateControlStates(isUseInput);

				//get the geoid parameter
				if(mGeoidParameterEx == null) {
					mGeoidParameterEx = new GeoidParamHolder();
				}
				mGeoidParameterEx.loadFromNative(mRtcm31Convert.getGeoidPar());

			} else {
				setVisibility(R.id.linearLayout_UseInput, View.GONE);
				// The height row belongs to RTCM input mode, so it is hidden on this path.
				setVisibility(R.id.linearLayout_Height, View.GONE);
				mRtcm31Convert = null;

				//get the input geoid parameter
				if(mGeoidParameterEx == null) {
					mGeoidParameterEx = new GeoidParamHolder();
				}

				// Custom builds read from GeoidSettings field by field instead of copying the
				// manager's geoid parameter; the save branch keeps the same split.
				if(!(BaseUtils.isCustomBuild())){
					CoordinateSystemManager geoidManager = CoordinateSystemManager.getInstance();
					mGeoidParameterEx.copyFrom(geoidManager.getGeoidParameter());
				} else {
					GeoidSettings geoidSettings = GeoidSettings.getInstance();
					mGeoidParameterEx.setBUse(geoidSettings.getBUse());
					mGeoidParameterEx.setNGeoidMode(geoidSettings.getNGeoidMode());
					mGeoidParameterEx.setGeoidFile(geoidSettings.getGeoidFile());
				}
			}
		} else {
			setVisibility(R.id.linearLayout_UseInput, View.GONE);
			setVisibility(R.id.linearLayout_Height, View.GONE);
			mRtcm31Convert = null;

			mGeoidParameterEx = null;
		}

		// With this module enabled, outside demo mode and outside custom builds, the download
		// button is hidden.
		if (BaseUtils.isModuleEnabled(5) && !BaseUtils.isDemoMode() && !BaseUtils.isCustomBuild()) {
			setVisibility(R.id.btn_download, View.GONE);
		}

		// Get the mode
		Spinner_Mode =(Spinner)findViewById(R.id.spinner);
		// Add the interpolation modes
		List<String> data_list = new ArrayList<String>();
		// The order of these three items is the stored mode: positions 0, 1 and 2 map to
		// nGeoidMode, and getSelectedItemPosition is saved back directly.
		data_list.add(getString(R.string.spinner_item_geoid_mode_bilinear));
		data_list.add(getString(R.string.spinner_item_geoid_mode_biquadratic));
		data_list.add(getString(R.string.spinner_item_geoid_mode_double_spline));
		GeoidFileAdapter adapter = new GeoidFileAdapter(this, this, data_list);
		Spinner_Mode.setAdapter(adapter);

		boolean bUse;
		int nGeoidMode;
		String geoidFile;

		// Display all config status
		if (!mEditingTagTemplateItem) {
			// normal mode
			bUse = mGeoidParameterEx.getBUse();
			nGeoidMode = mGeoidParameterEx.getNGeoidMode();
			geoidFile = mGeoidParameterEx.getGeoidFile();

		} else { // edit extra-geoid of template item
			// A template item with no extra data shows defaults: not used, mode 0 and an empty
			// path.
			if (!mTemplateItem.hasExtraData()) {
				bUse = false;
				nGeoidMode = 0;
				geoidFile = "";

			} else {
				ExtraDataHolder.GeoidExtraData geoidData = mTemplateItem.extraDataHolder.getGeoidData();
				bUse = geoidData.flgUse;
				nGeoidMode = geoidData.interpMode;
				geoidFile = geoidData.geoidPath;
			}
		}

		setToggleButtonChecked(R.id.mTogBtn, bUse);
		// Only three items exist, so out-of-range modes fall back to 0; for example, a stored 5 or
		// -1 selects the first entry.
		if (nGeoidMode < 0 || nGeoidMode > 2) {
			nGeoidMode = 0;
		}
		Spinner_Mode.setSelection(nGeoidMode);
		setTextViewText(R.id.textView_FilePath, geoidFile);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

    /**
     * Switches the geoid controls with the use-input toggle. When it is on, the parameter row
     * shows and the height row hides; when it is off, the reverse happens, and the converter's
     * correction value is shown instead. Download button visibility follows the toggle only when
     * the module, demo or custom-build condition holds.
     */
    public final void updateControlStates(boolean isControlsEnabled) {
		setEnabled(R.id.mTogBtn, isControlsEnabled);
		setEnabled(R.id.spinner, isControlsEnabled);
		setEnabled(R.id.btn_Open, isControlsEnabled);

		if (BaseUtils.isModuleAvailable(5) || BaseUtils.isDemoMode() || BaseUtils.isCustomBuild()) {
			setVisibility(R.id.btn_download, isControlsEnabled ? View.VISIBLE : View.GONE);
		}

		int h_flag = isControlsEnabled ? View.GONE : View.VISIBLE;
		setVisibility(R.id.linearLayout_Height, h_flag);

		int v_flag = isControlsEnabled ? View.VISIBLE : View.GONE;
		setVisibility(R.id.linearLayout_Param, v_flag);

		if (!mEditingTagTemplateItem) {
			final Locale LOCALE = Locale.ENGLISH;
			// The correction is shown to three decimals with the English locale, so a point is
			// always the decimal separator.
			setTextViewText(R.id.textView_Height, StringFormat.format(LOCALE, "%.3f", mRtcm31Convert.getGeoidPar().getDCorrectValue()));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_download:
				intent = new Intent(this, GeoidSelectionActivity_v5.class);
				// The downloader's result comes back through GeoidFilePathResultHandler, which is
				// given this activity.
				startActivityForResultWithHandler(intent, new GeoidFilePathResultHandler(this));
				break;

			case R.id.btn_Open:
				FileFilterList pFileFilter = new FileFilterList();
				pFileFilter.addFilter("ugf", "*.UGF");
				pFileFilter.addFilter("ugx", "*.UGX");
				pFileFilter.addFilter("gsf", "*.GSF");
				pFileFilter.addFilter("ggf", "*.GGF");
				pFileFilter.addFilter("bin", "*.BIN");

				FileSelectionParams fileParam = new FileSelectionParams();
				// The selector starts in the app data Geoid folder and lists only these five
				// extensions; the handler gets both the activity and these params.
				fileParam.path = AppSettings.getInstance().getFolder(AppFolder.Folder_AppData, "Geoid");
				fileParam.fileFilterList = pFileFilter;
				fileParam.handler = new GeoidPathResultHandler(this, fileParam);
				FileSelectorDialog.getInstance().show(this, fileParam);
				break;

			case R.id.btn_l: { //Save
				intent = new Intent();

				if (!mEditingTagTemplateItem) { // Normal mode
					//check
					boolean isUsingExtraInput = getToggleButtonChecked(R.id.mTogUseInputBtn);
					boolean isUseTemp = getToggleButtonChecked(R.id.mTogBtn);
					String file = getTextViewString(R.id.textView_FilePath);
					// An empty path is rejected when the geoid is to be used and either no
					// converter is present or the converter uses the input values; otherwise an
					// empty path passes this first check.
					if(isUseTemp && file.isEmpty() &&
							(mRtcm31Convert == null || isUsingExtraInput)
							) {
						makeTextString(R.string.toast_file_select_not_exist, false);
						// break leaves the switch without setResult or finish, so the screen stays
						// open for correction.
						break;
					}

					// A path that does not exist as given is replaced by the system database
					// resolver's result, and that resolved path is the one saved; if it still does
					// not exist, saving stops.
					if(isUseTemp && (file.isEmpty() || !CubeFileUtils.fileExists(file))) {
						file = DbFileManager.getInstance().getSysDb().getPathResolver().resolvePath(file);
						if (!CubeFileUtils.fileExists(file)) {
							makeTextString(R.string.toast_file_select_not_exist, false);
							break;
						}
					}


					//pack parameter and save
					if(!(BaseUtils.isCustomBuild())){
						GeoidParamHolder geoidParam = new GeoidParamHolder();
						geoidParam.setBUse(isUseTemp);
						// The spinner position is saved unchanged as the interpolation mode.
						geoidParam.setNGeoidMode(Spinner_Mode.getSelectedItemPosition());
						geoidParam.setGeoidFile(file);

						if(mRtcm31Convert == null) { //General input
							CoordinateSystemManager geoidManager = CoordinateSystemManager.getInstance();
							geoidManager.setGeoidParameter(geoidParam);

						} else { //RTCM 1021/1027 input
							//save to manager
							mRtcm31Convert.setGeoidPar(isUsingExtraInput, geoidParam.getNativeProxy());
							CoordinateSystemManager.getInstance().saveToSettings();
						}
						
					} else {
						GeoidSettings param = GeoidSettings.getInstance();
						param.setGeoidFile(file);
						param.setNGeoidMode(Spinner_Mode.getSelectedItemPosition());
						param.setBUse(isUseTemp);
						param.save();
						
						// Settings are saved before the geoid is reloaded.
						GeoidLoader.reloadGeoid(null, null);
					}

				} else { //Template item mode
					//check
					boolean isUseTemp = getToggleButtonChecked(R.id.mTogBtn);
					String file = getTextViewString(R.id.textView_FilePath);
					// Template mode checks only that a path is given when the geoid is used, not
					// that the file exists.
					if (isUseTemp && file.isEmpty()) {
						makeTextString(R.string.toast_file_select_not_exist, false);
						break;
					}

					//pack parameter and save
					int interpMode = Spinner_Mode.getSelectedItemPosition();

					// Creates extra data when none exists, so that getGeoidData below has a
					// section to fill.
					if (!mTemplateItem.hasExtraData()) {
						mTemplateItem.initExtraData(true, false);
					}

					ExtraDataHolder.GeoidExtraData geoidData = mTemplateItem.extraDataHolder.getGeoidData();
					geoidData.flgUse = isUseTemp;
					geoidData.geoidPath = file;
					geoidData.interpMode = interpMode;

					ExtraDataHolder.ExtraDataSection section = ExtraDataHolder.ExtraDataSection.Geoid;

					// The values go both into the geoid data object and into keyed entries flgUse,
					// interpMode and filePath in the Geoid section.
					mTemplateItem.extraDataHolder.setBoolean(section, "flgUse", geoidData.flgUse);
					mTemplateItem.extraDataHolder.setInt(section, "interpMode", geoidData.interpMode);
					mTemplateItem.extraDataHolder.setString(section, "filePath", geoidData.geoidPath);

					// The edited item is returned under the same key it arrived with.
					intent.putExtra(EXTRA_EDITINGVAL_TEMPLATE_ITEM, mTemplateItem);
				}

				// Both modes end here with RESULT_OK; only the template mode intent carries data.
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			case R.id.btn_r:
				// Cancel closes without setting a result.
				finish();
				break;

			default:
				super.onClick(v);
				break;
		}
	}

}
