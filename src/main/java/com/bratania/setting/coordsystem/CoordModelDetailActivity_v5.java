/*
 * Shows a read-only list of the parameters of one coordinate system record, which arrives as a
 * Serializable intent extra. loadDetails clears two parallel label/value lists, refills them
 * section by section from the record, and sets a new DetailAdapter on the list view. The adapter
 * picks one of three row layouts from sentinel value strings. Changing the length-unit spinner
 * rebuilds the whole list so lengths are reformatted. In preview mode the OK and cancel buttons
 * return RESULT_OK or RESULT_CANCELED to the caller. onCreate must assign mInflater before it
 * calls loadDetails.
 */
package com.bratania.setting.coordsystem;

import static com.bratania.cubeaprjmgr.common.AngleFormatter.AngleFormat.ADJLPILPI_DMS;
import static com.bratania.cubeaprjmgr.common.AngleFormatter.AngleFormat.DEG;
import static com.bratania.cubeaprjmgr.common.AngleFormatter.AngleFormat.DMS;
import static com.bratania.cubeaprjmgr.common.AngleFormatter.formatAngle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatec.coordconvert.CoordinateSystem_ProjectType;
import com.bratania.base.AppConfig;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.LengthUnitConverter;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.UnitType;
import com.bratania.cubeaprjmgr.config.ProjectConfig;
import com.bratania.exapp.ExtraDataHolder;
import com.bratania.project.StringFormatter;
import com.bratania.setting.coordsystem.sql.CoordSystemRecord;
import com.bratania.setting.correct.CoordConvProvider;
import com.bratania.stxrefsys.gridtoground.GridToGroundParameters;

import java.util.ArrayList;
import java.util.Locale;

public class CoordModelDetailActivity_v5 extends GeoBaseActivityNoIMUPopups implements GeoDropDownSpinner.OnSelectionListener {
    // Parametri passati in input
    public static final String PARAMKEY_RSITEM = "item";
    /**
     * Optional title text; it is applied only when it is not null and not blank after trimming.
     */
    public static final String PARAMKEY_TITLE = "title";
    /**
     * Read with getBoolean, so a missing key counts as false and only the back button is offered.
     */
    public static final String PARAMKEY_PREVIEWFORCONFIRM = "previewokcancel"; // se visualizzato per anteprima - conferma/annulla

    /**
     * Sentinel values stored in mListValues in place of a real value; getView compares with
     * equals, so TAG_SEP rows use the zone separator layout and TAG_SEP2 rows the group separator
     * layout.
     */
    private static final String TAG_SEP = "$se1$";
    private static final String TAG_SEP2 = "$se2$";

    GeoDropDownSpinner spnLengthUnit;

    /**
     * Parallel lists where index i of each list forms one row; every add method appends to both,
     * which keeps their sizes equal for getCount and getView.
     */
    private final ArrayList<String> mListLabels = new ArrayList<String>(64);
    private final ArrayList<String> mListValues = new ArrayList<String>(64);
    private LayoutInflater mInflater;

    /**
     * All length rows go through this converter, so after its unit changes, calling loadDetails
     * again shows the same values in the new unit.
     */
    private final LengthUnitConverter mUnitConv = new LengthUnitConverter();

    /**
     * Both ids are string resources, so the value text is also localized, for example Yes or No.
     */
    public final void addResRow(int labelId, int valueId) {
        mListLabels.add(getString(labelId));
        mListValues.add(getString(valueId));
    }

    public final void addRow(int labelId, final String value) {
        mListLabels.add(getString(labelId));
        mListValues.add(value);
    }

    /**
     * Group separators are the smaller subheadings inside a zone, such as the origin points of the
     * 1-point localization.
     */
    public final void addGroupSeparator(int labelId) {
        addRow(labelId, TAG_SEP2);
    }

    public final void addZoneSeparator(int labelId) {
        addRow(labelId, TAG_SEP);
    }

    @Override
    public final void onUnitSelected(View spinner, String name, Object context) {
        if (spinner.getId() == R.id.spinner_Unit) {
            int iv = mUnitConv.getUnit().asInt();
            iv = androidx.appcompat.app.ProgramHelpers.parseInt(iv, name); // cerco la nuova unità di misura in base al nome
            mUnitConv.setUnit(UnitType.fromInt(iv));
            loadDetails(); // aggiorno la visualizzazione
        }
    }

    /**
     * Used as view tags, so recycled rows can be matched to the layout they were inflated from.
     */
    public enum RowType {Std, ZoneSep, GroupSep}

    /**
     * Reads the activity's lists directly instead of copying them; loadDetails creates a fresh
     * instance each time it refills them.
     */
    public final class DetailAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return mListValues.size();
        }

        @Override
        public final Object getItem(int position) {
            return mListValues.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            RowType tp;
            int layoutRes;
            final String label = mListLabels.get(position);
            final String value = mListValues.get(position);

            if (value.equals(TAG_SEP)) {
                tp = RowType.ZoneSep;
                layoutRes = R.layout.doublelistitem_separator2;
            } else if (value.equals(TAG_SEP2)) {
                tp = RowType.GroupSep;
                layoutRes = R.layout.doublelistitem_separator3;
            } else {
                tp = RowType.Std;
                layoutRes = R.layout.doublelistitem2;
            }

            View v = convertView;
            // A recycled view is reused only if its tag matches the needed row type, because the
            // three layouts differ; otherwise a new view is inflated and tagged.
            if (v == null || v.getTag() != tp) {
                v = mInflater.inflate(layoutRes, parent, false);
                v.setTag(tp);
            }

            TextView txt;

            // The label is set for every row type, provided the inflated layout has l_text.
            txt = v.findViewById(R.id.l_text);
            if (txt != null)
                txt.setText(label);

            // Only standard rows show the value; separator rows carry just the label and their
            // sentinel is never displayed.
            if (tp == RowType.Std) {
                txt = v.findViewById(R.id.r_text);
                if (txt != null)
                    txt.setText(value);
            }

            return v;
        }
    }

    /**
     * Rebuilds the rows in a fixed order: system, ellipsoid, projection, seven parameters, then
     * each optional extra-data section. It ends by setting a new adapter. The record is read from
     * the intent again on each call.
     */
    public final void loadDetails() {
        final Bundle extras = getIntent().getExtras();
        final CoordSystemRecord itm = (CoordSystemRecord) extras.getSerializable(PARAMKEY_RSITEM);

        if (itm == null)
            return;

        mListLabels.clear();
        mListValues.clear();

        final int nProjectionType = itm.nProjectionType;

        // Settings - coordinate system settings
        addZoneSeparator(R.string.main_menu_setting_coord_system);
        addRow(R.string.title_country, itm.strCountry);
        addRow(R.string.title_bridge_line_describe, itm.strSystemName);
        // The EPSG row is added only when the code string is non-empty.
        if (!itm.strEPSG.isEmpty()) {
            addRow(R.string.title_epsg, itm.strEPSG);
        }

        // Ellipsoid specifications
        addZoneSeparator(R.string.title_ellipsoid_param);
        addRow(R.string.EllipsoidParameter_CE_Name, itm.strEllipsoidName);
        addRow(R.string.EllipsoidParameter_Axis, mUnitConv.formatLength(itm.dEllipsoidA, 3, false));
        // Locale.ENGLISH fixes the dot as decimal separator whatever the device locale;
        // 298.257223563 prints as 298.257223563 with nine decimals.
        addRow(R.string.EllipsoidParameter_ReciprocalofFlatRate, StringFormatter.formatWithLocale(Locale.ENGLISH, "%.9f", itm.dEllipsoidF));

        // Projection specifications
        addZoneSeparator(R.string.projection);
        addRow(R.string.projection, ColorChooserHandler.getDisplayName(this, projection.ProjectionTypes.fromInt(itm.nProjectionType)));
        // The central meridian uses ADJLPILPI_DMS while the other angles here use DMS, both with 4
        // decimals.
        addRow(R.string.ProjectParameter_CentralMeridian, formatAngle(itm.dCentralMeridian, ADJLPILPI_DMS, 4));
        addRow(R.string.ProjectParameter_ReferenceLatitude, formatAngle(itm.dLatitudeOfOrigin, DMS, 4));
        // The Tx label shows dNorthing and the Ty label shows dEasting, each with 4 decimals in
        // the current unit.
        addRow(R.string.ProjectParameter_Tx, mUnitConv.formatLength(itm.dNorthing, 4, false));
        addRow(R.string.ProjectParameter_Ty, mUnitConv.formatLength(itm.dEasting, 4, false));
        // The scale factor row, with 10 decimals, is left out for Lambert conformal conic 2SP,
        // oblique Mercator and Swiss oblique Mercator.
        if (!(nProjectionType == CoordinateSystem_ProjectType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP.swigValue()
                || nProjectionType == CoordinateSystem_ProjectType.PRJ_OMERC.swigValue()
                || nProjectionType == CoordinateSystem_ProjectType.PRJ_SOMERC.swigValue())) {
            addRow(R.string.ProjectParameter_TK, StringFormatter.format(
                    "%.10f", itm.dScaleFactor));
        }

        // Extra angle rows by projection: OMERC and SOMERC get azimuth and grid angle, Krovak gets
        // azimuth only, LCC 2SP gets both standard parallels, and other types get nothing more.
        if (nProjectionType == CoordinateSystem_ProjectType.PRJ_OMERC.swigValue() ||
            nProjectionType == CoordinateSystem_ProjectType.PRJ_SOMERC.swigValue()) {
            addRow(R.string.ProjectParameter_Azimuth, formatAngle(itm.dAzimuth, DMS, 4));
            addRow(R.string.ProjectParameter_GridAngle, formatAngle(itm.dGridAngle, DMS, 4));
        } else if (nProjectionType != CoordinateSystem_ProjectType.PRJ_KROVAK.swigValue()) {
            if (nProjectionType == CoordinateSystem_ProjectType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP.swigValue()) {
                addRow(R.string.ProjectParameter_Parallel1, formatAngle(itm.dStandardParallel1, ADJLPILPI_DMS, 4));
                addRow(R.string.ProjectParameter_Parallel2, formatAngle(itm.dStandardParallel2, ADJLPILPI_DMS, 4));
            }
        } else {
            addRow(R.string.ProjectParameter_Azimuth, formatAngle(itm.dAzimuth, DMS, 4));
        }

        // 7 Parameters
        addZoneSeparator(R.string.title_seven_param);
        // Unlike the later sections, this zone always appears; when unused it holds a single "No"
        // row.
        if (!itm.useSevenParam) {
            addResRow(R.string.string_use, R.string.opt_no);
        } else {
            String key;
            // An unknown mode shows "? " followed by its int, for example "? 5".
            switch (itm._sevParMode) {
                case Helmert: key = getString(R.string.spinner_item_7parameter_mode_helmert); break;
                case BursaWolf: key = getString(R.string.spinner_item_7parameter_mode_bursa); break;
                case BursaWolfStrict: key = getString(R.string.spinner_item_7parameter_mode_bursa_strict); break;
                default: key = "? " + itm._sevParMode.asInt();
            }
            addResRow(R.string.string_use, R.string.opt_yes);
            addRow(R.string.SevenParameter_mode, key);
            // Shifts get 7 decimals in the current unit, rotations in arc seconds get 6 decimals,
            // and the ppm scale gets 10.
            addRow(R.string.SevenParameter_DX, mUnitConv.formatLength(itm.dX, 7, false));
            addRow(R.string.SevenParameter_DY, mUnitConv.formatLength(itm.dY, 7, false));
            addRow(R.string.SevenParameter_DZ, mUnitConv.formatLength(itm.dZ, 7, false));
            addRow(R.string.SevenParameter_RX, StringFormatter.formatWithLocale(Locale.ENGLISH, "%.6f", itm.dRX_arcsec));
            addRow(R.string.SevenParameter_RY, StringFormatter.formatWithLocale(Locale.ENGLISH, "%.6f", itm.dRY_arcsec));
            addRow(R.string.SevenParameter_RZ, StringFormatter.formatWithLocale(Locale.ENGLISH, "%.6f", itm.dRZ_arcsec));
            addRow(R.string.SevenParameter_K, StringFormatter.formatWithLocale(Locale.ENGLISH, "%.10f", itm.dK_ppm));
        }

        // 4 Parameters
        if (itm.hasExtraData()) {
            final ExtraDataHolder.FourParameters fourPar = itm.extraDataHolder.getFourParameters();
            if (fourPar.flgUse) {
                addZoneSeparator(R.string.title_four_param);
                addResRow(R.string.string_use, R.string.opt_yes);
                addRow(R.string.FourParameter_Cx, mUnitConv.formatLength(fourPar.shiftN, 3, false));
                addRow(R.string.FourParameter_Cy, mUnitConv.formatLength(fourPar.shiftE, 3, false));
                addRow(R.string.FourParameter_Ca, formatAngle(fourPar.rotAngle, DMS, 4));
                // The scale factor is printed with 16 decimals through format without an explicit
                // locale.
                addRow(R.string.FourParameter_K, StringFormatter.format("%.16f", fourPar.scaleFactor));
                addRow(R.string.FourParameter_CF_Orgx, mUnitConv.formatLength(fourPar.centerN, 3, false));
                addRow(R.string.FourParameter_CF_Orgy, mUnitConv.formatLength(fourPar.centerE, 3, false));
            }
        }

        // Height fitting Parameter
        if (itm.hasExtraData()) {
            final ExtraDataHolder.HeightFittingParameters hFit = itm.extraDataHolder.getHeightFittingParameters();
            if (hFit.flgUse) {
                addZoneSeparator(R.string.title_height_fitting_param);
                addResRow(R.string.string_use, R.string.opt_yes);
                addRow(R.string.HeightFittingParameter_A0, StringFormatter.format("%.4f", hFit.A0));
                addRow(R.string.HeightFittingParameter_A1, StringFormatter.format("%.6f", hFit.A1));
                addRow(R.string.HeightFittingParameter_A2, StringFormatter.format("%.6f", hFit.A2));
                addRow(R.string.HeightFittingParameter_A3, StringFormatter.format("%.6f", hFit.A3));
                addRow(R.string.HeightFittingParameter_A4, StringFormatter.format("%.6f", hFit.A4));
                addRow(R.string.HeightFittingParameter_A5, StringFormatter.format("%.6f", hFit.A5));
            }
        }

        // Vertical Parameter
        if (itm.hasExtraData()) {
            final ExtraDataHolder.VerticalParameters vPar = itm.extraDataHolder.getVerticalParameters();
            if (vPar.flgUse) {
                addZoneSeparator(R.string.title_vertical_param);
                addResRow(R.string.string_use, R.string.opt_yes);
                addRow(R.string.VerticalParameter_DH, mUnitConv.formatLength(vPar.deltaH, 3, false));
                addRow(R.string.VerticalParameter_NorthSlope, StringFormatter.format("%.6f", vPar.northSlope));
                addRow(R.string.VerticalParameter_EastSlope, StringFormatter.format("%.6f", vPar.eastSlope));
                // The vertical origin reuses the four-parameter origin labels.
                addRow(R.string.FourParameter_CF_Orgx, mUnitConv.formatLength(vPar.originN, 3, false));
                addRow(R.string.FourParameter_CF_Orgy, mUnitConv.formatLength(vPar.originE, 3, false));
            }
        }

        // Geoid data
        if (itm.hasExtraData()) {
            final ExtraDataHolder.GeoidParameters geoidData = itm.extraDataHolder.getGeoidParameters();
            if (geoidData.flgUse) {
                addZoneSeparator(R.string.title_geoid_file);
                addResRow(R.string.string_use, R.string.opt_yes);
                int rv;
                // interpMode 1 maps to biquadratic and 2 to double spline; any other value, 0
                // included, shows bilinear.
                switch (geoidData.interpMode) {
                    case 1: rv = R.string.spinner_item_geoid_mode_biquadratic; break;
                    case 2: rv = R.string.spinner_item_geoid_mode_double_spline; break;
                    default:
                        rv = R.string.spinner_item_geoid_mode_bilinear;
                }
                addResRow(R.string.textview_geoid_mode, rv);
                addRow(R.string.title_geoid_file, geoidData.geoidPath);
            }
        }

        // Correct parameter
        if (itm.hasExtraData()) {
            final ExtraDataHolder.CorrectionParameters corrParame = itm.extraDataHolder.getCorrectionParameters();
            if (corrParame.flgUse) {
                addZoneSeparator(R.string.title_correct_param);
                addResRow(R.string.string_use, R.string.opt_yes);
                // Shows deltaN, deltaE and deltaH with 3 decimals in the current unit.
                addRow(R.string.CorrectParameter_dy, mUnitConv.formatLength(corrParame.deltaN, 3, false));
                addRow(R.string.CorrectParameter_dx, mUnitConv.formatLength(corrParame.deltaE, 3, false));
                addRow(R.string.CorrectParameter_dh, mUnitConv.formatLength(corrParame.deltaH, 3, false));
            }
        }

        // 1 Pt Localization
        if (itm.hasExtraData()) {
            // Parameters are fetched with the shared converter; the section appears only when they
            // are both enabled and computed.
            final GridToGroundParameters c = itm.extraDataHolder.getGridToGroundParameters(CoordConvProvider.iCoordConv);
            if (c.flgUse && c.flgComputed) {
                addZoneSeparator(R.string.main_menu_adjust_1ptlocalization);
                addResRow(R.string.string_use, R.string.opt_yes);
                // The same flag also decides whether the local origin height row is added below.
                addResRow(R.string.opt_adjustlocalheights, c.flgAdjustHeightsToLocal ? R.string.opt_yes : R.string.opt_no);

                addGroupSeparator(R.string.oneptrefsys_globaloriginpt);
                addRow(R.string.string_display_bar_name, c.gblRefPointName);
                addRow(R.string.textview_latitude, formatAngle(c.gblRefPointLLH.lat, DMS, 4));
                addRow(R.string.textview_longitude, formatAngle(c.gblRefPointLLH.lon, DMS, 4));
                addRow(R.string.textview_hell, mUnitConv.formatLength(c.gblRefPointLLH.height, 4, false));

                addGroupSeparator(R.string.oneptrefsys_localoriginpt);
                addRow(R.string.string_display_bar_name, c.gblRefPointName);
                addRow(R.string.textview_northing, mUnitConv.formatLength(c.lclRefPointENZ.getY(), 4, false));
                addRow(R.string.textview_easting, mUnitConv.formatLength(c.lclRefPointENZ.getX(), 4, false));
                if (c.flgAdjustHeightsToLocal) {
                    addRow(R.string.textview_hortho, mUnitConv.formatLength(c.lclRefPointENZ.getZ(), 4, false));
                }

                // Rotation point groups appear only when the angle is a number and non-zero; the
                // same test guards the rotation result at the end.
                if (!Double.isNaN(c.rotAngleCWRad) && c.rotAngleCWRad != 0.0) {
                    addGroupSeparator(R.string.oneptrefsys_globalrotpt);
                    addRow(R.string.textview_latitude, formatAngle(c.gblDirPointLLH.lat, DMS, 4));
                    addRow(R.string.textview_longitude, formatAngle(c.gblDirPointLLH.lon, DMS, 4));

                    addGroupSeparator(R.string.oneptrefsys_localrotpt);
                    addRow(R.string.textview_northing, mUnitConv.formatLength(c.lclDirPointENZ.getY(), 4, false));
                    addRow(R.string.textview_easting, mUnitConv.formatLength(c.lclDirPointENZ.getX(), 4, false));
                }

                addGroupSeparator(R.string.oneptrefsys_result_projectionscalefactor);
                addRow(R.string.oneptrefsys_sf_geodetic2grid, StringFormatter.format("%9f", c.gridScaleFactor));
                // The two rows are reciprocals. With %9f the field is 9 wide with the default 6
                // decimals, so 0.9996 prints as " 0.999600".
                addRow(R.string.oneptrefsys_sf_grid2geodetic, StringFormatter.format("%9f", 1.0 / c.gridScaleFactor));

                addGroupSeparator(R.string.oneptrefsys_result_heightscalefactor);
                // Geodetic-to-local shows the reciprocal and local-to-geodetic the factor itself;
                // 1.000015 gives 0.999985000 and 1.000015000.
                addRow(R.string.oneptrefsys_sf_h_geodetic2local, StringFormatter.formatWithLocale(Locale.ENGLISH, "%.9f", 1.0 / c.heightScaleFactor));
                addRow(R.string.oneptrefsys_sf_h_local2geodetic, StringFormatter.formatWithLocale(Locale.ENGLISH, "%.9f", c.heightScaleFactor));

                addGroupSeparator(R.string.oneptrefsys_result_combineascalefactor);
                addRow(R.string.oneptrefsys_sf_c_grid2local, StringFormatter.formatWithLocale(Locale.ENGLISH, "%.9f", 1.0 / c.combinedScaleFactor));
                addRow(R.string.oneptrefsys_sf_c_local2grid, StringFormatter.formatWithLocale(Locale.ENGLISH, "%.9f", c.combinedScaleFactor));

                if (!Double.isNaN(c.rotAngleCWRad) && c.rotAngleCWRad != 0.0) {
                    addGroupSeparator(R.string.oneptrefsys_result_rotangle);
                    // The clockwise radian angle is converted to degrees before formatting; 0.01
                    // rad becomes about 0.573, shown with 3 decimals and a degree sign appended.
                    addRow(R.string.oneptrefsys_rotang_g2l, formatAngle(Math.toDegrees(c.rotAngleCWRad), DEG, 3) + "°" );
                }
            }
        }

        // Appends a final row whose label and value are both empty, rendered as a standard row.
        // The new adapter then replaces any previous one on the list.
        addResRow(R.string.empty_string, R.string.empty_string);
        ((ListView) findViewById(R.id.listview_info)).setAdapter(new DetailAdapter());
    }

    @Override
    public final void onBackPressed() {
        // Back always reports cancellation, even in preview mode.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Back and cancel report RESULT_CANCELED and OK reports RESULT_OK; any other id goes to
        // the base class.
        switch (v.getId()) {
            case R.id.button_back:
            case R.id.button_cancel:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.button_ok:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coord_model_detail_v5);

        spnLengthUnit = findViewById(R.id.spinner_Unit);
        ProjectConfig config = ProjectConfig.getInstance();

        String[] items = getResources().getStringArray(R.array.UnitType);
        // The extended unit list, and later the selection listener, are enabled only when
        // unrestricted or licensed with feature 6. Otherwise the units row is hidden and the unit
        // cannot change.
        if (AppConfig.isUnrestricted() || (AppConfig.isLicensed() && AppConfig.hasFeature(6))) {
            spnLengthUnit.setItemsExtended(items);
        } else {
            spnLengthUnit.setItemsDefault(items);
        }

        // Preselects the project's configured length unit by its int value as a string.
        spnLengthUnit.setSelectedValue(String.valueOf(config.getLengthUnit().asInt()));
        if (AppConfig.isUnrestricted() || (AppConfig.isLicensed() && AppConfig.hasFeature(6))) {
            spnLengthUnit.setOnSelectionListener(this);
        } else {
            setVisibility(R.id.ll_units, View.GONE);
        }

        // Must be set before loadDetails below, since getView inflates rows through it.
        mInflater = getLayoutInflater();

        final Bundle extras = getIntent().getExtras();

        String title = extras.getString(PARAMKEY_TITLE);
        if (title != null && !title.trim().isEmpty()) {
            setTextViewText(ch.leica.sdk.R.id.title, title);
        }

        final boolean previewForConfirm = extras.getBoolean(PARAMKEY_PREVIEWFORCONFIRM);
        // In portrait the three buttons are wired to this activity and the whole button bar shows
        // only in preview. In landscape cancel and OK show in preview and back shows otherwise.
        if (isPortrait()) {
            setOnClickListenerToThis(new int[]{R.id.button_back, R.id.button_cancel, R.id.button_ok});
            setVisibility(R.id.ll_buttons, previewForConfirm ?
                    View.VISIBLE : View.GONE);
        } else {
            setButtonVisibility(R.id.button_cancel, previewForConfirm ?
                    View.VISIBLE : View.GONE);
            setButtonVisibility(R.id.button_ok, previewForConfirm ?
                    View.VISIBLE : View.GONE);
            setButtonVisibility(R.id.button_back, previewForConfirm ?
                    View.GONE : View.VISIBLE);
        }
        // Builds the initial rows once the spinner, inflater and buttons are set up.
        loadDetails();

    }
}
