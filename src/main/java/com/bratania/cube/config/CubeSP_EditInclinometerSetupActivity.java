/*
 * Screen for editing inclinometer mounting, tilt-correction flags, machine type, GPS-to-ground and
 * GPS-to-encoder heights, and encoder thresholds and sign, all kept in the shared CubeSpProject
 * instance. onCreate reads the stored values into the views. Radio, click and checkbox listeners
 * then keep the mounting picture, the machine-type button highlight and the encoder sign icons in
 * step with the user's choices. On Apply or OK, GetData checks every numeric field and writes the
 * settings only when all of them pass. The caller saves the project only after GetData succeeds.
 */
package com.bratania.cube.config;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitConverter;
import com.bratania.base.custom.EditText_new;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;
import com.bratania.project.cubesp.CubeSpDefaults;
import com.bratania.project.cubesp.CubeSpProject;
import com.bratania.stxspecialprjlib.cubesp.MountingType;

public class CubeSP_EditInclinometerSetupActivity extends GeoBaseActivityNoIMUPopups
        implements GeoDropDownSpinner.OnDropDownListener {

    private static final String TAG = "SP-InclSetup";
    /**
     * Shared project settings object; GetData writes into it, and the changes reach storage only
     * through the save() call in onClick.
     */
    private final CubeSpProject mSettings = CubeSpProject.getInstance();
    /**
     * Set once in onCreate; when true, Apply and OK refuse to store anything, though the views
     * stay editable.
     */
    private boolean mReadOnly = false;
    // UI views
    RadioButton rbInclinometerSetup0;
    RadioButton rbInclinometerSetup1;
    RadioButton rbInclinometerSetup2;
    RadioButton rbInclinometerSetup3;
    CheckBox cbIgnoreInclX;
    CheckBox cbIgnoreInclY;
    CheckBox cbEnableTiltCorrectionByInclinometer;
    ImageView ivInclMountingRelativeToPH;
    ImageButton ibMatchTypeVerticalDrill;
    ImageButton ibMatchTypePendulumDrill;

    /**
     * Background colours loaded from resources in onCreate and used to mark which machine-type
     * button is the current choice.
     */
    int mImgBtnSelectedColor;
    int mImgBtnUnselectedColor;
    /**
     * Holds the chosen machine-type string between clicks; only the two machine-type buttons
     * change it, and GetData writes it back unchanged.
     */
    String mMachType;

    EditText_new etGndToGPSHeight;
    EditText_new etEncToGPSHeight;
    EditText_new etEncToGPSHeightRefHEll;
    EditText_new etEncToGPSHeightRefZLoc;
    CheckBox cbShowInclinometerArrows;

    EditText_new etEncThreshold;
    EditText_new etEncThresholdFine;
    CheckBox cbReverseEncoderSign;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Static nested listener that holds an explicit reference to the activity and asks it to swap
     * the encoder sign icons whenever the reverse-sign checkbox changes.
     */
    public static class ReverseEncoderSignListener implements CompoundButton.OnCheckedChangeListener {
        private final CubeSP_EditInclinometerSetupActivity parent;

        public ReverseEncoderSignListener(CubeSP_EditInclinometerSetupActivity parent) {
            this.parent = parent;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            parent.updateEncoderSignIcons();
        }
    }

    /**
     * Shows exactly one of the two sign images: the inverted-sign image when the box is checked,
     * otherwise the plain one.
     */
    public final void updateEncoderSignIcons() {
        boolean isChecked = this.cbReverseEncoderSign.isChecked();
        this.setVisibility(R.IdRes.iv_encnosigninv, isChecked ? View.GONE : View.VISIBLE);
        this.setVisibility(R.IdRes.iv_encwithsigninv, isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the picture by testing buttons 0, 1 and 2 in turn. Any other state, including no
     * button checked, shows the mounting 3 picture.
     */
    public final void updateMountingImage() {

        RadioButton rb = this.rbInclinometerSetup0;
        boolean b = rb.isChecked();

        if (b) {
            this.ivInclMountingRelativeToPH.setImageDrawable(this.safeGetDrawable(R.drawable.inclinometer_mounting_0));
        } else {
            rb = this.rbInclinometerSetup1;
            if (rb.isChecked()) {
                this.ivInclMountingRelativeToPH.setImageDrawable(this.safeGetDrawable(R.drawable.inclinometer_mounting_1));
            } else {
                rb = this.rbInclinometerSetup2;
                if (rb.isChecked()) {
                    this.ivInclMountingRelativeToPH.setImageDrawable(this.safeGetDrawable(R.drawable.inclinometer_mounting_2));
                } else {
                    this.ivInclMountingRelativeToPH.setImageDrawable(this.safeGetDrawable(R.drawable.inclinometer_mounting_3));
                }
            }
        }
    }

    /**
     * Reads every view, checks the numeric fields, and stores all values in mSettings only if
     * every check passes. It returns true on success. On a failed check or any exception it
     * returns false, and nothing is saved.
     */
    public final boolean GetData() {
        try {
            // Tests from button 3 down to 1, and falls back to Mounting_0 when none of those is
            // checked.
            MountingType nMounting = (rbInclinometerSetup3.isChecked()) ? MountingType.Mounting_3
                    : (rbInclinometerSetup2.isChecked()) ? MountingType.Mounting_2
                    : (rbInclinometerSetup1.isChecked()) ? MountingType.Mounting_1
                    : MountingType.Mounting_0;

            // Each failing check below overwrites this, so only the last failing field's message
            // is shown. For example, with ground height 60 and encoder threshold -1, the user sees
            // only the threshold error.
            String error = "";
            boolean ignoreInclX = this.cbIgnoreInclX.isChecked();
            boolean ignoreInclY = this.cbIgnoreInclY.isChecked();
            boolean correctPosByIncl = this.cbEnableTiltCorrectionByInclinometer.isChecked();
            boolean showInclArrows = this.cbShowInclinometerArrows.isChecked();
            boolean reverseEncSign = this.cbReverseEncoderSign.isChecked();

            // Unparseable text yields NaN, which the following check rejects along with values
            // outside 0 to 50 inclusive.
            double gndToGPS = UnitConverter.parseDouble(Double.NaN, this.etGndToGPSHeight.getTextStr());

            if (Double.isNaN(gndToGPS) || (gndToGPS < 0.0D) || (gndToGPS > 50.0D)) {
                error = getString(R.string.cubesp_err_invalidgndtogpsheight);
            }

            double encToGPS = UnitConverter.parseDouble(Double.NaN, this.etEncToGPSHeight.getTextStr());

            if (Double.isNaN(encToGPS) || (encToGPS < 0.0D) || (encToGPS > 50.0D)) {
                error = getString(R.string.cubesp_err_invalidenctogpsheight);
            }

            double encToGPSRefHEll = UnitConverter.parseDouble(Double.NaN, this.etEncToGPSHeightRefHEll.getTextStr());

            // The two reference heights accept a wide range, -99999 to 99999 inclusive, including
            // negatives, unlike the two offsets above.
            if (Double.isNaN(encToGPSRefHEll) || (encToGPSRefHEll < -99999.0D) || (encToGPSRefHEll > 99999.0D)) {
                error = getString(R.string.cubesp_err_invalidenctogpsheightrefhell);
            }

            double encToGPSRefZLoc = UnitConverter.parseDouble(Double.NaN, this.etEncToGPSHeightRefZLoc.getTextStr());

            if (Double.isNaN(encToGPSRefZLoc) || (encToGPSRefZLoc < -99999.0D) || (encToGPSRefZLoc > 99999.0D)) {
                error = getString(R.string.cubesp_err_invalidenctogpsheightrefzloc);
            }

            double encThreshold = UnitConverter.parseDouble(Double.NaN, this.etEncThreshold.getTextStr());

            // The threshold must be strictly positive; zero is rejected.
            if (Double.isNaN(encThreshold) || (encThreshold <= 0.0D)) {
                error = getString(R.string.cubesp_err_invalidencthreshold);
            }

            double encThresholdFine = UnitConverter.parseDouble(Double.NaN, this.etEncThresholdFine.getTextStr());

            // The fine threshold must be positive and strictly smaller than the coarse threshold.
            // For example, threshold 0.5 with fine 0.5 fails, and fine 0.2 passes. If the coarse
            // value is NaN, the comparison is false, so only the coarse error can appear from that
            // cause.
            if (Double.isNaN(encThresholdFine) || (encThresholdFine <= 0.0D) || (encThresholdFine >= encThreshold)) {
                error = getString(R.string.cubesp_err_invalidencthresholdfine);
            }

            // No setting is written until every field has passed, so a failed check leaves
            // mSettings unchanged.
            if (!error.isEmpty()) {
                this.makeTextString(error, false);
                return false;
            }

            // Booleans are stored as "yes"/"no" strings and read back with getBoolean in onCreate.
            // Mounting is stored as its integer form from asInt.
            this.mSettings.setInt(nMounting.asInt(), "inclmounting");
            this.mSettings.setString("inclcorrignorexang", ignoreInclX ? "yes" : "no");
            this.mSettings.setString("inclcorrignoreyang", ignoreInclY ? "yes" : "no");
            this.mSettings.setString("correctposbyincl", correctPosByIncl ? "yes" : "no");
            this.mSettings.setString("machine.type", this.mMachType);
            this.mSettings.setDouble(gndToGPS, "vertgpstognddelta");
            this.mSettings.setDouble(encToGPSRefHEll, "vertgpstoencoder.refhell");
            this.mSettings.setDouble(encToGPSRefZLoc, "vertgpstoencoder.refzloc");
            this.mSettings.setDouble(encToGPS, "vertgpstoencoder");
            this.mSettings.setString("showinclarrows", showInclArrows ? "yes" : "no");
            this.mSettings.setString("wireencoder.invertsign", reverseEncSign ? "yes" : "no");
            this.mSettings.setDouble(encThreshold, "encparamwidgetuithresh");
            this.mSettings.setDouble(encThresholdFine, "encparamwidgetuithreshfine");

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public final void onBackPressed() {
        this.setResult(0);
        this.finish();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.IdRes.rb_inclmounting_0:
            case R.IdRes.rb_inclmounting_1:
            case R.IdRes.rb_inclmounting_2:
            case R.IdRes.rb_inclmounting_3:
                this.updateMountingImage();
                return;
            default:
                super.onCheckedChanged(group, checkedId);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The two machine-type buttons act as a pair. Each click sets the type string and
            // highlights one button while clearing the other.
            case R.IdRes.cubesp_machtype_verticaldrill:
                this.mMachType = "machtype.standard";
                this.ibMatchTypeVerticalDrill.setBackgroundColor(this.mImgBtnSelectedColor);
                this.ibMatchTypePendulumDrill.setBackgroundColor(this.mImgBtnUnselectedColor);
                return;
            case R.IdRes.cubesp_machtype_pendulumdrill:
                this.mMachType = "machtype.pendulum";
                this.ibMatchTypeVerticalDrill.setBackgroundColor(this.mImgBtnUnselectedColor);
                this.ibMatchTypePendulumDrill.setBackgroundColor(this.mImgBtnSelectedColor);
                return;
            // Back and Cancel both close with result 0 and store nothing.
            case R.IdRes.button_back:
            case R.IdRes.button_cancel:
                this.setResult(0);
                this.finish();
                return;
            // Apply hides the keyboard, then validates and saves but keeps the screen open so the
            // user can go on editing. A failed validation has already shown its own message inside
            // GetData.
            case R.IdRes.button_apply:
                this.hideKeyboard();
                if (this.mReadOnly) {
                    this.makeTextString(R.string.msg_cannotdo_readonlyaccess, false);
                    return;
                }

                if (this.GetData()) {
                    this.mSettings.save();
                    return;
                }

                return;
            // OK validates and saves, then closes with result -1 (RESULT_OK). When validation
            // fails the screen stays open.
            case R.IdRes.button_ok:
                if (this.mReadOnly) {
                    this.makeTextString(R.string.msg_cannotdo_readonlyaccess, false);
                    return;
                }

                if (this.GetData()) {
                    this.mSettings.save();
                    this.setResult(-1);
                    this.finish();
                    return;
                }

                return;
            default:
                super.onClick(view);
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_cubesp_editinclinometersetup);
        // Every view lookup must run after setContentView; the fields used by the listeners and
        // GetData are null until then.
        this.rbInclinometerSetup0 = (RadioButton)this.findViewById(R.IdRes.rb_inclmounting_0);
        this.rbInclinometerSetup1 = (RadioButton)this.findViewById(R.IdRes.rb_inclmounting_1);
        this.rbInclinometerSetup2 = (RadioButton)this.findViewById(R.IdRes.rb_inclmounting_2);
        this.rbInclinometerSetup3 = (RadioButton)this.findViewById(R.IdRes.rb_inclmounting_3);
        this.ivInclMountingRelativeToPH = (ImageView)this.findViewById(R.IdRes.iv_inclmounting_relativetoph);
        this.cbIgnoreInclX = (CheckBox)this.findViewById(R.IdRes.cb_incl_ignoreinclxangle);
        this.cbIgnoreInclY = (CheckBox)this.findViewById(R.IdRes.cb_incl_ignoreinclyangle);
        this.cbEnableTiltCorrectionByInclinometer = (CheckBox)this.findViewById(R.IdRes.cb_tiltcorrbyinclinometer);
        this.ibMatchTypeVerticalDrill = (ImageButton)this.findViewById(R.IdRes.cubesp_machtype_verticaldrill);
        this.ibMatchTypePendulumDrill = (ImageButton)this.findViewById(R.IdRes.cubesp_machtype_pendulumdrill);
        this.etGndToGPSHeight = (EditText_new)this.findViewById(R.IdRes.et_gndtogpsheight);
        this.cbShowInclinometerArrows = (CheckBox)this.findViewById(R.IdRes.cb_showinclinometerarrows);
        this.etEncToGPSHeight = (EditText_new)this.findViewById(R.IdRes.et_enctogpsheight);
        this.etEncToGPSHeightRefHEll = (EditText_new)this.findViewById(R.IdRes.et_enctogpsheightrefhell);
        this.etEncToGPSHeightRefZLoc = (EditText_new)this.findViewById(R.IdRes.et_enctogpsheightrefzloc);
        this.etEncThreshold = (EditText_new)this.findViewById(R.IdRes.et_encthreshold);
        this.etEncThresholdFine = (EditText_new)this.findViewById(R.IdRes.et_encthresholdfine);
        this.cbReverseEncoderSign = (CheckBox)this.findViewById(R.IdRes.cb_reverse_encoder_sign);
        // The mounting radio group is wired to this activity before the stored mounting is applied
        // below.
        this.setOnCheckedChangedListenerToThis(R.IdRes.rg_inclmounting);
        this.setOnClickListenerToThis(new int[]{R.IdRes.cubesp_machtype_verticaldrill});
        this.setOnClickListenerToThis(new int[]{R.IdRes.cubesp_machtype_pendulumdrill});
        this.setOnClickListenerToThis(new int[]{R.IdRes.button_back});
        this.setOnClickListenerToThis(new int[]{R.IdRes.button_cancel});
        this.setOnClickListenerToThis(new int[]{R.IdRes.button_apply});
        this.setOnClickListenerToThis(new int[]{R.IdRes.button_ok});
        // Read-only mode is decided by the service activity. The header gets a "(read only)"
        // suffix as a visible cue.
        this.mReadOnly = CubeSP_ServiceActivity.isReadOnly();
        if (this.mReadOnly) {
            this.setTextViewText(R.IdRes.header_text_view, this.getTextViewString(R.IdRes.header_text_view) + "\n(" + this.getString(R.string.readonly) + ")");
        }

        this.mImgBtnSelectedColor = this.getResources().getColor(R.color.table_view_default_selected_background_color);
        this.mImgBtnUnselectedColor = this.getResources().getColor(R.color.table_view_default_unselected_background_color);
        // The stored mounting integer is converted back to an enum, with the default constant used
        // when no value is stored. Each button is then checked only if it matches.
        MountingType nMounting = MountingType.fromInt(this.mSettings.getInt("inclmounting", CubeSpDefaults.optInclinometerMounting_0));
        this.rbInclinometerSetup0.setChecked(nMounting == MountingType.Mounting_0);
        this.rbInclinometerSetup1.setChecked(nMounting == MountingType.Mounting_1);
        this.rbInclinometerSetup2.setChecked(nMounting == MountingType.Mounting_2);
        this.rbInclinometerSetup3.setChecked(nMounting == MountingType.Mounting_3);
        // Called directly so the picture matches the loaded mounting, whatever the radio listener
        // did during the setChecked calls.
        this.updateMountingImage();
        this.cbIgnoreInclX.setChecked(this.mSettings.getBoolean("inclcorrignorexang"));
        this.cbIgnoreInclY.setChecked(this.mSettings.getBoolean("inclcorrignoreyang"));
        this.cbEnableTiltCorrectionByInclinometer.setChecked(this.mSettings.getBoolean("correctposbyincl"));
        this.mMachType = this.mSettings.getString("machine.type");
        String mt = this.mMachType;
        byte machTypeIndex = -1;
        // The stored type string is mapped to an index, 0 for standard and 1 for pendulum, by
        // switching on its hash code and then confirming with equals. Any other string keeps -1.
        switch (mt.hashCode()) {
            case -2139907432:
                if (mt.equals("machtype.standard")) {
                    machTypeIndex = 0;
                }
                break;
            case 1157403701:
                if (mt.equals("machtype.pendulum")) {
                    machTypeIndex = 1;
                }
        }

        switch (machTypeIndex) {
            case 0:
                this.ibMatchTypeVerticalDrill.setBackgroundColor(this.mImgBtnSelectedColor);
                this.ibMatchTypePendulumDrill.setBackgroundColor(this.mImgBtnUnselectedColor);
                break;
            case 1:
                this.ibMatchTypeVerticalDrill.setBackgroundColor(this.mImgBtnUnselectedColor);
                this.ibMatchTypePendulumDrill.setBackgroundColor(this.mImgBtnSelectedColor);
                break;
            // An unrecognised type highlights the vertical-drill button, but mMachType keeps the
            // stored string until a button is clicked.
            default:
                this.ibMatchTypeVerticalDrill.setBackgroundColor(this.mImgBtnSelectedColor);
                this.ibMatchTypePendulumDrill.setBackgroundColor(this.mImgBtnUnselectedColor);
        }

        // Stored numbers are formatted back into the text fields, which GetData later parses with
        // the matching UnitConverter.parseDouble.
        this.etGndToGPSHeight.setText(UnitConverter.formatDouble(this.mSettings.getDouble("vertgpstognddelta")));
        this.etEncToGPSHeight.setText(UnitConverter.formatDouble(this.mSettings.getDouble("vertgpstoencoder")));
        this.etEncToGPSHeightRefHEll.setText(UnitConverter.formatDouble(this.mSettings.getDouble("vertgpstoencoder.refhell")));
        this.etEncToGPSHeightRefZLoc.setText(UnitConverter.formatDouble(this.mSettings.getDouble("vertgpstoencoder.refzloc")));
        this.etEncThreshold.setText(UnitConverter.formatDouble(this.mSettings.getDouble("encparamwidgetuithresh")));
        this.etEncThresholdFine.setText(UnitConverter.formatDouble(this.mSettings.getDouble("encparamwidgetuithreshfine")));
        this.cbShowInclinometerArrows.setChecked(this.mSettings.getBoolean("showinclarrows"));
        this.cbReverseEncoderSign.setChecked(this.mSettings.getBoolean("wireencoder.invertsign"));
        // The listener is attached after the checkbox is set from settings, so loading does not
        // fire it. The explicit updateEncoderSignIcons call below sets the initial icons.
        this.cbReverseEncoderSign.setOnCheckedChangeListener(new ReverseEncoderSignListener(this));
        this.updateEncoderSignIcons();
    }

    /**
     * Required by the GeoDropDownSpinner listener this class implements; no setting on this screen
     * changes in response to a selection.
     */
    @Override
    public final void onDropDownItemSelected(View view, String value) {
        view.getId();
    }
}
