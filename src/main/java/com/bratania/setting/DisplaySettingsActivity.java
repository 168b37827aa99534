/*
 * Shows and edits the app's display settings. onCreate builds the view binding by hand from the
 * inflated layout and reads the shared DisplaySettings object from ConfigManager. It then hides or
 * locks options based on developer mode, edition and license level, and fills the widgets from the
 * stored values. The point filter type is written into that object each time the radio group's
 * selection changes. All other fields are copied back only when saveSettings runs, which then
 * persists the object and finishes. onCreate must run first, because it sets both binding and
 * mConfig.
 */
package com.bratania.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.base.custom.EditText_new;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.DisplaySettings;
import com.bratania.cube.config.PointFilterType;
import com.bratania.cube.v6.R;
import com.bratania.custom.ScrollViewEx;

import databinding.DisplaySettingsActivityBinding;
import util.StringUtils;

public class DisplaySettingsActivity extends GeoBaseActivityNoIMUPopups {

    /**
     * Assigned once in onCreate; it stays null until then, so saveSettings and the listeners rely
     * on onCreate having run.
     */
    private DisplaySettingsActivityBinding binding;

    /**
     * The settings object returned by ConfigManager, edited in place by applyFilterType and
     * saveSettings and then handed back through setDisplaySettings.
     */
    private DisplaySettings mConfig;
    /**
     * Chooses which of the two layout sections is shown and whether the 3D font size field is
     * written back on save.
     */
    private boolean mLaunchedFrom3DView = false;

    /**
     * Called by the button1 click. It copies the widget state into mConfig, persists it through
     * ConfigManager and closes with RESULT_OK; the filter type is not read here because
     * applyFilterType has already stored it.
     */
    public final void saveSettings() {
        // The spinner item ids are the stored values: 0, 1 and 2 for every user, and 100 to 105
        // and 3 only for users who pass the gate in onCreate.
        mConfig.mPtDisplayLabelType = binding.spnPtlabeltype.getSelectedIdAsInt();

        // This is the negation of bIsDeveloperOrCESLite in onCreate, since !(dev || (ces && lvl6))
        // equals !dev && (!ces || !lvl6). Locked users are therefore saved with fixed values,
        // whatever the hidden widgets hold.
        if (!BaseUtils.isDeveloperMode() && (!BaseUtils.isCesEdition() || !BaseUtils.hasLicenseLevel(6))) {
            mConfig.mShowDHInsteadOfH = false;
            mConfig.mRefAbsHeightForDH = 0;
            mConfig.mDrawPanelBkgndColor = Color.WHITE;
            mConfig.mForceShowBkgndMapsInGrayscale = false;
        } else {
            mConfig.mShowDHInsteadOfH = binding.cbDhInsteadofh.isChecked();
            mConfig.mRefAbsHeightForDH = UnitUtils.parseSpecialValue(binding.edRefhfordh.getTextStr());
            // Any state other than the white button checked is saved as black.
            mConfig.mDrawPanelBkgndColor = binding.rbBkgndWhite.isChecked() ? Color.WHITE : Color.BLACK;
            mConfig.mForceShowBkgndMapsInGrayscale = binding.cbGrayscaleMaps.isChecked();
        }

        // These are found through the content view set in onCreate, which holds the same views the
        // binding exposes as editTextShowset1 and editTextShowset2.
        EditText edt1 = findViewById(R.id.editText_showset1);
        EditText edt2 = findViewById(R.id.editText_showset2);

        mConfig.mstrCode = edt1.getText().toString();

        // The count falls back to the 0 given as default when the text cannot be parsed.
        mConfig.mnLastPtCount = StringUtils.parseIntOrDefault(edt2, 0);

        mConfig.mShowPgonInfos = binding.cbShowpgonareas.isChecked();

        mConfig.mShowPlineEdgeLengths = binding.cbShowplineedgelengths.isChecked();

        mConfig.mHighlightEntityVertices = binding.cbMarkentityvertices.isChecked();

        mConfig.mHollowPtTextBackground = binding.cbHollowpttextbackground.isChecked();

        // Only developer mode can store true here. Everyone else gets false, matching the hidden,
        // unchecked box in onCreate.
        if (BaseUtils.isDeveloperMode()) {
            mConfig.mShowHOnlyForElevationPoints = binding.cbShowhgtonlyforelevationpoints.isChecked();
        } else {
            mConfig.mShowHOnlyForElevationPoints = false;
        }

        mConfig.mEnableBkgndMapsContinuousZooming = binding.cbMapscontinouszooming.isChecked();
        // Stored as 0 when checked and -1 when not. onCreate treats any value other than -1 as
        // enabled.
        mConfig.mAutoZoomInStakeout = (binding.cbEnableautozoomtotgtpt.isChecked() ? 0 : -1);

        // The font size field is only filled and visible when the screen was opened from the 3D
        // view, so only then is its text saved.
        if (mLaunchedFrom3DView) {
            mConfig.mFontSzFor3DView_meters = UnitUtils.formatWithSuffix(2.0, binding.editText3dviewFontsz.getTextStr());
        }

        // Persisting happens after every field is assigned, so a single save writes the complete
        // set.
        ConfigManager configObj = ConfigManager.getInstance();
        configObj.setDisplaySettings(mConfig);
        configObj.save();

        setResult(Activity.RESULT_OK);
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    public final void applyFilterType(int checkedId) {
        if (checkedId == R.id.rb_nofiltering) {
            mConfig.mPtFilterType = PointFilterType.NoFiltering;
        } else if (checkedId == R.id.rb_filterbynamecode) {
            mConfig.mPtFilterType = PointFilterType.FilterByNameOrCode;
        } else if (checkedId == R.id.rb_limitptcount) {
            mConfig.mPtFilterType = PointFilterType.LimitToLastNPoints;
        }
    }

    // Looks up a child view that the layout must contain; fails with its resource name if it is missing.
    private static View requireView(int id, View rootView) {
        // A missing view ends onCreate with an exception naming the full resource name, instead of
        // failing later on a null binding field.
        View found = ProgramHelpers.findView(id, rootView);
        if (found == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return found;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false when the intent carries no such extra.
        mLaunchedFrom3DView = getIntent().getBooleanExtra("LaunchedFrom3DView", false);

        // Inflated without a parent; setContentView attaches it later.
        View rootView = getLayoutInflater().inflate(R.layout.display_settings_activity, null, false);
        // Unlike every other view here, the bar is optional and may be null in the binding.
        LinearLayout bar = (LinearLayout) ProgramHelpers.findView(R.id._bar, rootView);
        ScrollViewEx scrollView1 = (ScrollViewEx) requireView(R.id.ScrollView1, rootView);
        View button1 = requireView(R.id.button1, rootView);
        View button2 = requireView(R.id.button2, rootView);
        View buttonCancel = requireView(R.id.button_cancel, rootView);
        CheckBox cbDhInsteadofh = (CheckBox) requireView(R.id.cb_dh_insteadofh, rootView);
        CheckBox cbEnableautozoomtotgtpt = (CheckBox) requireView(R.id.cb_enableautozoomtotgtpt, rootView);
        CheckBox cbGrayscaleMaps = (CheckBox) requireView(R.id.cbGrayscaleMaps, rootView);
        CheckBox cbHollowpttextbackground = (CheckBox) requireView(R.id.cb_hollowpttextbackground, rootView);
        CheckBox cbMapscontinouszooming = (CheckBox) requireView(R.id.cb_mapscontinouszooming, rootView);
        CheckBox cbMarkentityvertices = (CheckBox) requireView(R.id.cb_markentityvertices, rootView);
        CheckBox cbShowhgtonlyforelevationpoints = (CheckBox) requireView(R.id.cb_showhgtonlyforelevationpoints, rootView);
        CheckBox cbShowpgonareas = (CheckBox) requireView(R.id.cb_showpgonareas, rootView);
        CheckBox cbShowplineedgelengths = (CheckBox) requireView(R.id.cb_showplineedgelengths, rootView);
        EditText_new edRefhfordh = (EditText_new) requireView(R.id.ed_refhfordh, rootView);
        EditText_new editText3dviewFontsz = (EditText_new) requireView(R.id.editText_3dview_fontsz, rootView);
        EditText_new editTextShowset1 = (EditText_new) requireView(R.id.editText_showset1, rootView);
        EditText_new editTextShowset2 = (EditText_new) requireView(R.id.editText_showset2, rootView);
        LinearLayout llBackground = (LinearLayout) requireView(R.id.ll_background, rootView);
        LinearLayout llDhInsteadofh = (LinearLayout) requireView(R.id.ll_dh_insteadofh, rootView);
        LinearLayout llFontsz3dview = (LinearLayout) requireView(R.id.ll_fontsz3dview, rootView);
        LinearLayout llIn3dview = (LinearLayout) requireView(R.id.ll_in3dview, rootView);
        LinearLayout llNotin3dview = (LinearLayout) requireView(R.id.ll_notin3dview, rootView);
        LinearLayout llPgonoptions = (LinearLayout) requireView(R.id.ll_pgonoptions, rootView);
        LinearLayout llRefh = (LinearLayout) requireView(R.id.ll_refh, rootView);
        LinearLayout llZooming = (LinearLayout) requireView(R.id.ll_zooming, rootView);
        // The root view is passed to the binding twice, once as its root and once as the
        // rootLayout field.
        LinearLayout rootLayout = (LinearLayout) rootView;
        RadioGroup radioGroup2 = (RadioGroup) requireView(R.id.radioGroup2, rootView);
        RadioButton rbBkgndBlack = (RadioButton) requireView(R.id.rb_bkgnd_black, rootView);
        RadioButton rbBkgndWhite = (RadioButton) requireView(R.id.rb_bkgnd_white, rootView);
        RadioButton rbFilterbynamecode = (RadioButton) requireView(R.id.rb_filterbynamecode, rootView);
        RadioButton rbLimitptcount = (RadioButton) requireView(R.id.rb_limitptcount, rootView);
        RadioButton rbNofiltering = (RadioButton) requireView(R.id.rb_nofiltering, rootView);
        GeoDropDownSpinner spnPtlabeltype = (GeoDropDownSpinner) requireView(R.id.spn_ptlabeltype, rootView);
        TextView textView1 = (TextView) requireView(R.id.textView1, rootView);
        View textView2 = requireView(R.id.textView2, rootView);
        TextView textView6 = (TextView) requireView(R.id.textView6, rootView);

        binding = new DisplaySettingsActivityBinding(rootLayout, bar, scrollView1, button1, button2, buttonCancel,
                cbDhInsteadofh, cbEnableautozoomtotgtpt, cbGrayscaleMaps, cbHollowpttextbackground,
                cbMapscontinouszooming, cbMarkentityvertices, cbShowhgtonlyforelevationpoints, cbShowpgonareas,
                cbShowplineedgelengths, edRefhfordh, editText3dviewFontsz, editTextShowset1, editTextShowset2,
                llBackground, llDhInsteadofh, llFontsz3dview, llIn3dview, llNotin3dview, llPgonoptions, llRefh,
                llZooming, rootLayout, radioGroup2, rbBkgndBlack, rbBkgndWhite, rbFilterbynamecode, rbLimitptcount,
                rbNofiltering, spnPtlabeltype, textView1, textView2, textView6);
        // Setting the content view here is what lets findViewById in saveSettings find the two
        // edit fields.
        setContentView(binding.getRoot());

        mConfig = ConfigManager.getInstance().getDisplaySettings();

        // The same gate that saveSettings checks in negated form; both must stay in step, or
        // hidden values would be saved.
        final boolean bIsDeveloperOrCESLite = (BaseUtils.isDeveloperMode() || (BaseUtils.isCesEdition() && BaseUtils.hasLicenseLevel(6)));

        // Clearing first keeps the list from holding duplicates if items were already added.
        binding.spnPtlabeltype.clearItems();
        binding.spnPtlabeltype.addItem(R.string.title_show_point_name, 0);
        binding.spnPtlabeltype.addItem(R.string.radiobutton_show_code, 1);
        binding.spnPtlabeltype.addItem(R.string.radiobutton_show_height, 2);
        if (bIsDeveloperOrCESLite) {
            binding.spnPtlabeltype.addItem(R.string.title_show_point_name_height, 100);
            binding.spnPtlabeltype.addItem(R.string.title_show_point_height_name, 101);
            binding.spnPtlabeltype.addItem(R.string.title_show_point_name_code, 102);
            binding.spnPtlabeltype.addItem(R.string.title_show_point_code_name, 103);
            binding.spnPtlabeltype.addItem(R.string.title_show_point_name_code_height, 104);
            binding.spnPtlabeltype.addItem(R.string.title_show_point_code_name_height, 105);
            binding.spnPtlabeltype.addItem(R.string.title_show_point_index, 3);
        }

        binding.llBackground.setVisibility(bIsDeveloperOrCESLite ? View.VISIBLE : View.GONE);

        binding.button1.setOnClickListener(mOnClickListener);
        binding.button2.setOnClickListener(mOnClickListener);
        binding.buttonCancel.setOnClickListener(mOnClickListener);
        binding.radioGroup2.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // For locked users the DH row is hidden and shows an unchecked box with a zero reference
        // height. The continuous zooming box is hidden too, and stays hidden even when the zooming
        // row below is made visible.
        if (!bIsDeveloperOrCESLite) {
            binding.llDhInsteadofh.setVisibility(View.GONE);
            binding.cbDhInsteadofh.setChecked(false);
            binding.edRefhfordh.setText(UnitUtils.formatWithOptions(0, 3, false));
            binding.cbMapscontinouszooming.setVisibility(View.GONE);

            binding.llBackground.setVisibility(View.GONE);
        }

        binding.editTextShowset1.setText(mConfig.mstrCode);
        binding.editTextShowset2.setText(String.valueOf(mConfig.mnLastPtCount));

        // -1 is treated as undefined and shown as the name label, whose id is 0.
        int undefValue = (mConfig.mPtDisplayLabelType == -1) ? 0 : mConfig.mPtDisplayLabelType;
        binding.spnPtlabeltype.setSelectionById(undefValue);

        // Mirrors saveSettings: outside developer mode the box is hidden and unchecked, so false
        // is saved.
        if (!BaseUtils.isDeveloperMode()) {
            binding.cbShowhgtonlyforelevationpoints.setVisibility(View.GONE);
            binding.cbShowhgtonlyforelevationpoints.setChecked(false);
        } else {
            binding.cbShowhgtonlyforelevationpoints.setVisibility(View.VISIBLE);
            binding.cbShowhgtonlyforelevationpoints.setChecked(mConfig.mShowHOnlyForElevationPoints);
        }

        if (bIsDeveloperOrCESLite) {
            binding.cbDhInsteadofh.setChecked(mConfig.mShowDHInsteadOfH);
            binding.edRefhfordh.setText(UnitUtils.formatWithOptions(mConfig.mRefAbsHeightForDH, 3, false));
        }

        // Anything other than the first two types, including a null value, selects the
        // last-N-points button.
        PointFilterType filterType = mConfig.mPtFilterType;
        if (filterType == PointFilterType.NoFiltering) {
            binding.rbNofiltering.setChecked(true);
        } else if (filterType == PointFilterType.FilterByNameOrCode) {
            binding.rbFilterbynamecode.setChecked(true);
        } else {
            binding.rbLimitptcount.setChecked(true);
        }

        // The polygon options are shown only outside developer mode with license level 5. The
        // checkbox is still loaded here and saved at every save, even while hidden.
        if (!BaseUtils.isDeveloperMode() && BaseUtils.hasLicenseLevel(5)) {
            binding.llPgonoptions.setVisibility(View.VISIBLE);
        } else {
            binding.llPgonoptions.setVisibility(View.GONE);
        }
        binding.cbShowpgonareas.setChecked(mConfig.mShowPgonInfos);

        // When hidden, the box is also unchecked, so saveSettings stores false for it.
        if (!BaseUtils.isDeveloperMode() && BaseUtils.hasLicenseLevel(6)) {
            binding.cbShowplineedgelengths.setVisibility(View.VISIBLE);
            binding.cbShowplineedgelengths.setChecked(mConfig.mShowPlineEdgeLengths);
        } else {
            binding.cbShowplineedgelengths.setVisibility(View.GONE);
            binding.cbShowplineedgelengths.setChecked(false);
        }

        binding.cbMarkentityvertices.setChecked(mConfig.mHighlightEntityVertices);

        // Same lock condition as in saveSettings; unlocked users keep the stored value.
        if (!BaseUtils.isDeveloperMode() && (!BaseUtils.isCesEdition() || !BaseUtils.hasLicenseLevel(6))) {
            binding.cbHollowpttextbackground.setVisibility(View.GONE);
            binding.cbHollowpttextbackground.setChecked(false);
        } else {
            binding.cbHollowpttextbackground.setChecked(mConfig.mHollowPtTextBackground);
        }

        if (bIsDeveloperOrCESLite) {
            // Any stored color other than white shows as the black option.
            boolean whiteBkgnd = (mConfig.mDrawPanelBkgndColor == Color.WHITE);
            binding.rbBkgndWhite.setChecked(whiteBkgnd);
            binding.rbBkgndBlack.setChecked(!whiteBkgnd);
            binding.cbGrayscaleMaps.setChecked(mConfig.mForceShowBkgndMapsInGrayscale);
        }

        // The zooming row needs developer mode, or a non-basic edition with background maps and
        // license level 6. Otherwise both boxes are unchecked, so saving writes false and -1.
        if (BaseUtils.isDeveloperMode() || (!BaseUtils.isBasicEdition() && BaseUtils.hasBackgroundMaps() && BaseUtils.hasLicenseLevel(6))) {
            binding.llZooming.setVisibility(View.VISIBLE);
            binding.cbMapscontinouszooming.setChecked(mConfig.mEnableBkgndMapsContinuousZooming);
            // -1 is the only value that means auto zoom is off.
            binding.cbEnableautozoomtotgtpt.setChecked(mConfig.mAutoZoomInStakeout != -1);
        } else {
            binding.llZooming.setVisibility(View.GONE);
            binding.cbMapscontinouszooming.setChecked(false);
            binding.cbEnableautozoomtotgtpt.setChecked(false);
        }

        // The 3D view sees only its own section, with the font size formatted from the stored
        // meters; other callers see the regular section.
        if (mLaunchedFrom3DView) {
            binding.llNotin3dview.setVisibility(View.GONE);
            binding.llIn3dview.setVisibility(View.VISIBLE);
            binding.editText3dviewFontsz.setText(UnitUtils.formatWithOptions(mConfig.mFontSzFor3DView_meters, 2, false));
        } else {
            binding.llNotin3dview.setVisibility(View.VISIBLE);
            binding.llIn3dview.setVisibility(View.GONE);
        }

    }

    @SuppressLint("NonConstantResourceId")
    private final View.OnClickListener mOnClickListener = v -> {
        int id = v.getId();
        if (id == R.id.button1) {
            saveSettings();
        } else if (id == R.id.button2) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        } else if (id == R.id.button_cancel) {
            finish();
        }
    };

    /**
     * Writes the filter type into mConfig as soon as the selection changes, not when settings are
     * saved.
     */
    @SuppressLint("NonConstantResourceId")
    private final RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = (group, checkedId) -> applyFilterType(checkedId);

}
