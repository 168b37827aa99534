/*
 * Edits the GIS attribute values of one geometry entity, one feature set at a time, and writes
 * them back through record writers. A caller uses launchAttributesEditor, which checks for a
 * repository with compatible feature sets and hands the entity data over through ParamStore.
 * InitOptions reads that record. onCreate binds the views and loads values. loadFeatureSetValues
 * fills mFeatSetDataValuesList either from GISAttributesDao.loadValues or from the newest stored
 * record of the same kind, and then rebuildFeatureFields builds one input row per field. Row
 * listeners write straight into the shared GISDataFeatureValue objects wrapped in FeatRef, so
 * saveAttributes only passes the value-set list on. The arrow buttons switch feature set through
 * changeFeatSet, which can save, discard or cancel pending edits first.
 */
package com.bratania.gis.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratania.base.AppConfig;
import com.bratania.base.DialogUtil;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.QuestionDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubedata.gis.datastruct.FeatSetRepo;
import com.bratania.cubedata.gis.datastruct.FeatureSet;
import com.bratania.cubedata.gis.datastruct.FieldInterpretation;
import com.bratania.cubedata.gis.datastruct.FieldType;
import com.bratania.cubedata.gis.datastruct.FillMode;
import com.bratania.cubedata.gis.datastruct.GISDataFeature;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValue;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.cubedata.gis.datastruct.LookupItem;
import com.bratania.cubedata.gis.datastruct.LookupList;
import com.bratania.custom.ScrollViewEx;
import com.bratania.custom.SearchableSpinner;
import com.bratania.device.activity.radiodetection.RadioDetectionManager;
import com.bratania.gis.GISHelper;
import com.bratania.project.GISSettings;
import com.bratania.project.ProjectManager;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.sql.GISAttributesCache;
import com.bratania.project.data.sql.GISAttributesDao;
import com.bratania.project.data.sql.ProjectSqlQuery;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import records.GeometryRecordWriter;
import records.PointRecordWriter;
import registry.ParamStore;

public class EnterGISAttributesActivity extends GeoBaseActivityNoIMUPopups {
    /**
     * Key under which the launch record travels through ParamStore. launchAttributesEditor puts it
     * before the start, InitOptions reads it, and saveAttributes puts the saved record back under
     * it on exit so the caller can fetch it.
     */
    public static final String OPTION_GISATTRIBUTESOPTIONREC = "GISAttributesOptionRec";

    private static final AtomicInteger mMyNextGeneratedId = new AtomicInteger(1);

    //bottoni
    ImageButton ibNextFeatSet;
    ImageButton ibPrevFeatSet;

    //campi dell'utente
    LinearLayout llFeaturesInput;

    //campi per visualizzare i dati del featureset
    TextView tvFeatSetName;
    TextView tvFeatSetDescr;
    TextView tvFeatSetIndexInfo;
    ScrollViewEx svFields;

    /**
     * Text watchers and spinner listeners collected during a rebuild and attached only by the
     * delayed job at the end of rebuildFeatureFields; both lists and pendingSetupsUID are only
     * touched under the activity's lock.
     */
    private final List<EditWatcherPair> pendingTWSetups = new ArrayList<>(16);
    private final List<SpinnerListenerPair> pendingSISLSetups = new ArrayList<>(16);
    /**
     * Generation counter: every rebuild bumps it, so a delayed attach job scheduled by an earlier
     * rebuild finds a different value and does nothing.
     */
    private volatile int pendingSetupsUID = 0;

    //prj manager
    private ProjectManager mPrjMgr;
    private GISSettings mGISSettings;

    /**
     * One value set per feature set loaded for the entity; saveAttributes writes the whole list,
     * not only the active set.
     */
    private ArrayList<GISDataFeatureValueSet> mFeatSetDataValuesList;
    /**
     * The entry of mFeatSetDataValuesList whose creator is the active feature set; every input row
     * reads and writes values of this set.
     */
    private GISDataFeatureValueSet mActiveFeatSetDataValues;
    /**
     * Feature sets of mFeatSetRepo usable with mGeomType; every index given to selectFeatSet or
     * changeFeatSet refers to this list.
     */
    private List<FeatSetRepo.FeatSetEntry> mCompatFeatSets;

    //valori passati
    private FeatSetRepo mFeatSetRepo;
    /**
     * Index of mFeatSetRepo in the repository list loaded by InitOptions, copied back into the
     * record written by saveAttributes.
     */
    private int mFeatSetRepoIndex;
    private GeometryType mGeomType;
    /**
     * Target entity id; loadFeatureSetValues only asks GISAttributesDao.loadValues for stored
     * attributes when it is zero or more.
     */
    private long mLng_GeometryEntityID;
    private String mGeometryEntityName;
    private String mGeometryEntityCodeID;
    private String mGeometryEntityCodeName;
    private double mGeometryEntityEast;
    private double mGeometryEntityNorth;
    private double mGeometryEntityElev;

    private double mGeometryEntityGPSLatitude;
    private double mGeometryEntityGPSLongitude;
    private double mGeometryEntityGPSAltitude;
    private double mGeometryEntityGPSHDOP;
    private double mGeometryEntityGPSVDOP;
    private double mGeometryEntityGPSPDOP;
    private double mGeometryEntityGPSGDOP;
    private double mGeometryEntityGPSTDOP;

    /**
     * Request code given to both QueryUserForOneValue launches from lookup rows.
     */
    private static final int REQUEST_CODE_ENTERSINGLEATTRIBUTE = 1;
    private static final int REQCODE_PHOTOANDSKETCH = 100; //solo per foto

    private LayoutInflater mInflater;
    /**
     * Active feature set entry; set by InitOptions and selectFeatSet, read when loading,
     * rebuilding the rows and saving.
     */
    private FeatSetRepo.FeatSetEntry mActiveFeatSetAndGeomTypes;

    /**
     * These static accessors give PhotoButtonListener the entity's name, codes and coordinates for
     * its photo request.
     */
    public static String getGeometryEntityName(EnterGISAttributesActivity activity) {
        return activity.mGeometryEntityName;
    }

    public static String getGeometryEntityCodeID(EnterGISAttributesActivity activity) {
        return activity.mGeometryEntityCodeID;
    }

    public static String getGeometryEntityCodeName(EnterGISAttributesActivity activity) {
        return activity.mGeometryEntityCodeName;
    }

    public static double getGeometryEntityNorth(EnterGISAttributesActivity activity) {
        return activity.mGeometryEntityNorth;
    }

    public static double getGeometryEntityEast(EnterGISAttributesActivity activity) {
        return activity.mGeometryEntityEast;
    }

    public static double getGeometryEntityElev(EnterGISAttributesActivity activity) {
        return activity.mGeometryEntityElev;
    }

    public static double getGeometryEntityGPSLatitude(EnterGISAttributesActivity activity) {
        return activity.mGeometryEntityGPSLatitude;
    }

    public static double getGeometryEntityGPSLongitude(EnterGISAttributesActivity activity) {
        return activity.mGeometryEntityGPSLongitude;
    }

    public static double getGeometryEntityGPSAltitude(EnterGISAttributesActivity activity) {
        return activity.mGeometryEntityGPSAltitude;
    }

    // Doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // Null stays null; for example Pipe's becomes Pipe''s, which reads back as Pipe's inside a
        // quoted literal.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Rebuilds every input row from scratch, one per field of the active feature set in field
     * order, each bound to the matching value of mActiveFeatSetDataValues.
     */
    public final void rebuildFeatureFields() {
        try {
            llFeaturesInput.removeAllViews();

            // Bumping the counter before any view is built cancels the attach job of an earlier
            // rebuild that is still waiting, and the emptied lists keep listeners of discarded
            // views from being attached.
            synchronized (this) {
                ++pendingSetupsUID;
                pendingTWSetups.clear();
                pendingSISLSetups.clear();
            }

            int layoutId;
            int fieldNo;
            int fieldsCount = mActiveFeatSetAndGeomTypes.featureSet.getFieldCount();
            for (fieldNo = 0; fieldNo < fieldsCount; ++fieldNo) {
                // Every field index must yield a value; a null makes requireNonNull throw, and the
                // outer catch then leaves only the rows already built.
                GISDataFeatureValue thisDfValue = mActiveFeatSetDataValues.getValueAt(fieldNo, true);
                Objects.requireNonNull(thisDfValue);
                final FeatRef fRef = new FeatRef(thisDfValue);

                GISDataFeature thisDataField = FeatRef.getDfValue(fRef).getDataFeature();
                final FieldType fieldType = thisDataField.getType();
                FieldInterpretation fieldInterpretation = thisDataField.getInterpretation();
                final boolean hasLookupItems = thisDataField.hasLookupItems();
                LookupList lookupItems = hasLookupItems ? thisDataField.getLookupList() : null;
                final boolean customValueAllowed = thisDataField.isAllowCustomValue();

                // Decimal and Integer fields get a numeric row, with a spinner when they have
                // lookup items, and Logic gets a toggle. Any other type is chosen by
                // interpretation: a field interpreted as GPSHDOP always gets the plain decimal row
                // even with lookup items, while one interpreted as UtilityLocatorFrequency gets
                // the lookup row when it has items.
                switch (fieldType) {
                    case Decimal:
                        layoutId = hasLookupItems ? R.layout.gis_field_item_decimal_with_lookup : R.layout.gis_field_item_decimal;
                        break;

                    case Integer:
                        layoutId = hasLookupItems ? R.layout.gis_field_item_integer_with_lookup : R.layout.gis_field_item_integer;
                        break;

                    case Logic:
                        layoutId = R.layout.gis_field_item_logic;
                        break;

                    default:
                        switch (fieldInterpretation) {
                            case Date:
                                layoutId = R.layout.gis_field_item_date;
                                break;

                            case Time:
                                layoutId = R.layout.gis_field_item_time;
                                break;

                            case Photo1:
                            case Photo2:
                            case Photo3:
                            case Photo4:
                            case Photo5:
                                layoutId = R.layout.gis_field_item_photo;
                                break;

                            case North:
                            case East:
                            case LocalHeight:
                            case Latitude:
                            case Longitude:
                            case GPSAltitude:
                            case GPSHDOP:
                            case GPSVDOP:
                            case GPSPDOP:
                            case GPSGDOP:
                            case GPSTDOP:
                                layoutId = R.layout.gis_field_item_decimal;
                                break;

                            case UtilityLocatorFrequency:
                            case UtilityLocatorMarkerDepth:
                            case UtilityLocatorMarkerSignalStrength:
                            case UtilityLocatorMarkerGain:
                            case UtilityLocatorDepthEstimation:
                                layoutId = hasLookupItems ? R.layout.gis_field_item_decimal_with_lookup : R.layout.gis_field_item_decimal;
                                break;

                            case UtilityLocatorMode:
                            case UtilityLocatorMarkerType:
                            // UtilityLocatorMode, UtilityLocatorMarkerType and every
                            // interpretation not listed fall back to the string row, with or
                            // without lookup.
                            default:
                                layoutId = hasLookupItems ? R.layout.gis_field_item_string_with_lookup : R.layout.gis_field_item_string;
                                break;
                        }
                        break;
                }
                // layoutId changes on every iteration and cannot be captured by the
                // anonymous listeners, so the date/time watcher uses this final copy.
                final int layoutIdCopy = layoutId;

                // Because a root is passed, inflate attaches the new row to llFeaturesInput and
                // returns llFeaturesInput itself, so the findViewById calls below search the whole
                // list. Each view found is given a fresh generated id at once, so only the newest
                // row still carries the layout ids and the next row's lookup cannot land on an
                // earlier row.
                View fieldView = mInflater.inflate(layoutId, llFeaturesInput);
                fieldView.setId(View.generateViewId());

                String fieldPromptText = thisDataField.getPrompt();
                // A blank prompt falls back to the field name for the row label.
                if (fieldPromptText.isEmpty()) fieldPromptText = thisDataField.getFieldName();
                // This switch goes by layout id, so its cases must cover every layout id chosen
                // above; a layout with no case would be inflated but left without any binding.
                switch (layoutId) {
                    case R.layout.gis_field_item_decimal_with_lookup:
                    case R.layout.gis_field_item_string_with_lookup:
                    case R.layout.gis_field_item_integer_with_lookup:
                        TextView tv = (TextView) fieldView.findViewById(R.id.l_text);
                        tv.setId(View.generateViewId());
                        tv.setTag(fRef);
                        tv.setText(fieldPromptText);

                        final Spinner sp = (Spinner) fieldView.findViewById(R.id.r_spinner);
                        if (sp instanceof SearchableSpinner) ((SearchableSpinner) sp).setActivity(this);
                        sp.setId((View.generateViewId()));
                        sp.setTag(fRef);

                        // The adapter lists the field's lookup items. The FeatRef keeps both
                        // spinner and adapter, and they are handed to the result handlers of the
                        // two buttons below.
                        final ArrayAdapter<LookupItem> lookupListAdapter = new ArrayAdapter<LookupItem>(this, android.R.layout.simple_spinner_dropdown_item, lookupItems.getItems()) {
                        };
                        sp.setAdapter(lookupListAdapter);

                        fRef.sp = sp;
                        fRef.adapter = lookupListAdapter;

                        // The initial selection follows the stored value. A value not found among
                        // the lookup items is added as a new item whose key and label are both
                        // that value, and its index is selected, so the spinner shows the stored
                        // value rather than some other entry.
                        int ai = lookupItems.findIndex(FeatRef.getDfValue(fRef).getValue(), true);
                        if (ai < 0) {
                            LookupItem li = new LookupItem();
                            li.setKey(FeatRef.getDfValue(fRef).getValue());
                            li.setLabel(FeatRef.getDfValue(fRef).getValue());
                            li.update();
                            ai = lookupItems.addItem(li, false);

                            // The adapter is told the list grew before the selection is set to the
                            // new index.
                            fRef.adapter.notifyDataSetChanged();
                        }
                        sp.setSelection(ai);
                        // Selecting item n stores that item's key, not its label; a negative
                        // position or no selection stores the field's default value.
                        AdapterView.OnItemSelectedListener sil = new AdapterView.OnItemSelectedListener() {
                            final FeatRef mFeatRef = fRef;

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position >= 0)
                                    FeatRef.getDfValue(mFeatRef).setValue(((ArrayAdapter<LookupItem>) lookupListAdapter).getItem(position).getKey());
                                else
                                    FeatRef.getDfValue(mFeatRef).setValue(thisDataField.getDefaultValue(false));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                FeatRef.getDfValue(mFeatRef).setValue(thisDataField.getDefaultValue(false));
                            }
                        };

                        // Queued rather than attached; the delayed job at the end of the method
                        // attaches it.
                        pendingSISLSetups.add(new SpinnerListenerPair(sp, sil));

                        ImageView ibv = (ImageView) fieldView.findViewById(R.id.r_edit_value);
                        ibv.setId(View.generateViewId());
                        ibv.setTag(fRef);

                        // Both buttons are part of every lookup layout; when custom values are not
                        // allowed their parent containers are hidden.
                        if (customValueAllowed) {
                            ((View) ibv.getParent()).setVisibility(View.VISIBLE);
                            // The edit button opens QueryUserForOneValue prefilled with the
                            // field's current value. It allows an empty answer and at most the
                            // field width in characters. The parameters go through ParamStore
                            // under QueryUserForOneValueParams rather than in the Intent, and
                            // FeatureValueResultHandler gets the value, lookup list, FeatRef and
                            // spinner to apply the answer.
                            View.OnClickListener ocl = new View.OnClickListener() {
                                final FeatRef mFeatRef = fRef;

                                @Override
                                public void onClick(View v) {
                                    final int REQUEST_CODE = REQUEST_CODE_ENTERSINGLEATTRIBUTE;
                                    FeatRef fRef = mFeatRef;
                                    final Spinner spLocal = sp;

                                    GISDataFeatureValue value = FeatRef.getDfValue(fRef);
                                    GISDataFeature df = value.getDataFeature();
                                    LookupList lookupItems = df.getLookupList();

                                    final int maxLen = df.getWidth();

                                    QueryUserForOneValue.QueryParams oRec = new QueryUserForOneValue.QueryParams();
                                    oRec.title = getString(R.string.title_enter_gis_attributes);
                                    oRec.message = df.getPrompt();
                                    oRec.minLen = 0;
                                    oRec.maxLen = maxLen;
                                    oRec.defValue = value.getValue();
                                    oRec.value = "";
                                    ParamStore.getInstance().put(oRec, "QueryUserForOneValueParams");

                                    Intent enterAttr = new Intent(EnterGISAttributesActivity.this, QueryUserForOneValue.class);

                                    startActivityForResultWithHandler(enterAttr, REQUEST_CODE, new FeatureValueResultHandler(EnterGISAttributesActivity.this, value, lookupItems, fRef, spLocal));
                                }
                            };
                            ibv.setOnClickListener(ocl);
                        } else {
                            ((View) ibv.getParent()).setVisibility(View.GONE);
                        }

                        ImageView ibc = (ImageView) fieldView.findViewById(R.id.r_add_customvalue);
                        ibc.setId(View.generateViewId());
                        // Unlike the other views, this one is tagged with the field index instead
                        // of the FeatRef.
                        ibc.setTag(fieldNo);

                        if (customValueAllowed) {
                            ((View) ibc.getParent()).setVisibility(View.VISIBLE);
                            // The add button opens the same dialog, but prefilled with the field's
                            // default value, and hands the answer to CustomValueResultHandler with
                            // the lookup list and spinner.
                            View.OnClickListener ocl = new View.OnClickListener() {
                                final FeatRef mFeatRef = fRef;

                                @Override
                                public void onClick(View v) {
                                    final int REQUEST_CODE = REQUEST_CODE_ENTERSINGLEATTRIBUTE;
                                    FeatRef fRef = mFeatRef;
                                    final Spinner spLocal = sp;

                                    GISDataFeature df = FeatRef.getDfValue(fRef).getDataFeature();
                                    LookupList lookupItems = df.getLookupList();

                                    final int maxLen = df.getWidth();

                                    QueryUserForOneValue.QueryParams oRec = new QueryUserForOneValue.QueryParams();
                                    oRec.title = getString(R.string.title_enter_gis_attributes);
                                    oRec.message = df.getPrompt();
                                    oRec.minLen = 0;
                                    oRec.maxLen = maxLen;
                                    oRec.defValue = df.getDefaultValue(false);
                                    oRec.value = "";
                                    ParamStore.getInstance().put(oRec, "QueryUserForOneValueParams");

                                    Intent enterAttr = new Intent(EnterGISAttributesActivity.this, QueryUserForOneValue.class);
                                    startActivityForResultWithHandler(enterAttr, REQUEST_CODE, new CustomValueResultHandler(EnterGISAttributesActivity.this, fRef, lookupItems, spLocal));
                                }
                            };
                            ibc.setOnClickListener(ocl);
                        } else {
                            ((View) ibc.getParent()).setVisibility(View.GONE);
                        }
                        break;

                    case R.layout.gis_field_item_string:
                    case R.layout.gis_field_item_integer:
                    case R.layout.gis_field_item_decimal:
                        TextView tvL = (TextView) fieldView.findViewById(R.id.l_text);
                        tvL.setId(View.generateViewId());
                        tvL.setText(fieldPromptText);

                        final EditText ed = (EditText) fieldView.findViewById(R.id.r_edit);
                        ed.setId(View.generateViewId());
                        ed.setTag(fRef);
                        // The stored value is shown before the watcher exists, so this setText
                        // does not write back into the value.
                        ed.setText(FeatRef.getDfValue(fRef).getValue());

                        TextWatcher tw = new TextWatcher() {
                            final FeatRef mFeatRef = fRef;

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every edit stores the whole text as the new value; nothing here
                                // parses or checks it, even on integer and decimal rows.
                                FeatRef.getDfValue(mFeatRef).setValue(s.toString());
                            }
                        };

                        pendingTWSetups.add(new EditWatcherPair(ed, tw));

                        ImageView iv = (ImageView) fieldView.findViewById(R.id.r_edit_clear);
                        int ivViewId = View.generateViewId();
                        iv.setTag(fRef);
                        iv.setId(ivViewId);

                        // Clear empties both the box and the stored value. Setting the value
                        // directly also covers the moment before the watcher is attached, when
                        // setText alone would not reach the value.
                        View.OnClickListener ocl = new View.OnClickListener() {
                            final FeatRef mFeatRef = fRef;

                            @Override
                            public void onClick(View v) {
                                FeatRef fRef = mFeatRef;
                                ed.setText("");
                                FeatRef.getDfValue(fRef).setValue("");
                            }
                        };
                        iv.setOnClickListener(ocl);
                        break;

                    case R.layout.gis_field_item_date:
                    case R.layout.gis_field_item_time:
                        TextView tvD = (TextView) fieldView.findViewById(R.id.l_text);
                        tvD.setId(View.generateViewId());
                        tvD.setText(fieldPromptText);

                        final EditText ed1 = (EditText) fieldView.findViewById(R.id.r_edit);
                        ed1.setId(View.generateViewId());
                        ed1.setTag(fRef);
                        // Date rows show the display form of the value while time rows show the
                        // raw form; the watcher below passes edits back through setDateValue or
                        // setTimeValue to match.
                        switch (layoutId) {
                            case R.layout.gis_field_item_date:
                                ed1.setText(FeatRef.getDfValue(fRef).getDisplayValue());
                                break;

                            case R.layout.gis_field_item_time:
                                ed1.setText(FeatRef.getDfValue(fRef).getRawValue());
                                break;
                        }

                        TextWatcher tw1 = new TextWatcher() {
                            final FeatRef mFeatRef = fRef;

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                switch (layoutIdCopy) {
                                    case R.layout.gis_field_item_date:
                                        FeatRef.getDfValue(mFeatRef).setDateValue(s.toString());
                                        break;

                                    case R.layout.gis_field_item_time:
                                        FeatRef.getDfValue(mFeatRef).setTimeValue(s.toString());
                                        break;
                                }
                            }
                        };

                        pendingTWSetups.add(new EditWatcherPair(ed1, tw1));

                        ImageView iv1 = (ImageView) fieldView.findViewById(R.id.r_now);
                        int iv1ViewId = View.generateViewId();
                        iv1.setTag(fRef);
                        iv1.setId(iv1ViewId);

                        // The r_now button passes null to the date or time setter and then shows
                        // the value that setter stored, in the same form as the initial text.
                        View.OnClickListener ocl1 = new View.OnClickListener() {
                            final FeatRef mFeatRef = fRef;

                            @Override
                            public void onClick(View v) {
                                FeatRef fRef = mFeatRef;
                                switch (layoutIdCopy) {
                                    case R.layout.gis_field_item_date:
                                        FeatRef.getDfValue(fRef).setDateValue(null);
                                        ed1.setText(FeatRef.getDfValue(fRef).getDisplayValue());
                                        break;

                                    case R.layout.gis_field_item_time:
                                        FeatRef.getDfValue(fRef).setTimeValue(null);
                                        ed1.setText(FeatRef.getDfValue(fRef).getRawValue());
                                        break;
                                }
                            }
                        };
                        iv1.setOnClickListener(ocl1);
                        break;

                    case R.layout.gis_field_item_logic:
                        TextView tvLF = (TextView) fieldView.findViewById(R.id.l_text);
                        tvLF.setId(View.generateViewId());
                        tvLF.setText(fieldPromptText);

                        final ToggleButton tb = (ToggleButton) fieldView.findViewById(R.id.r_yesno);
                        tb.setId(View.generateViewId());
                        tb.setTag(fRef);
                        // Any non-zero integer value shows as checked. The click listener stores
                        // "1" or "0" and can be attached at once, because setChecked does not fire
                        // an OnClickListener.
                        tb.setChecked(FeatRef.getDfValue(fRef).getIntValue() != 0);

                        View.OnClickListener oclb = new View.OnClickListener() {
                            final FeatRef mFeatRef = fRef;

                            @Override
                            public void onClick(View v) {
                                FeatRef.getDfValue(mFeatRef).setValue(tb.isChecked() ? "1" : "0");
                            }
                        };
                        tb.setOnClickListener(oclb);
                        break;

                    // The label shows the stored photo name. PhotoButtonListener starts the photo
                    // request, and its callback later writes the returned name into both the value
                    // and this label.
                    case R.layout.gis_field_item_photo:
                        TextView ivL = (TextView) fieldView.findViewById(R.id.l_text);
                        ivL.setId(View.generateViewId());
                        ivL.setText(fieldPromptText);

                        final TextView ivName = (TextView) fieldView.findViewById(R.id.r_photoname);
                        ivName.setId(View.generateViewId());
                        ivName.setTag(fRef);
                        ivName.setText(FeatRef.getDfValue(fRef).getValue());

                        final ImageView iv2 = (ImageView) fieldView.findViewById(R.id.r_photo_btn);
                        int iv2ViewId = View.generateViewId();
                        iv2.setTag(fRef);
                        iv2.setId(iv2ViewId);

                        View.OnClickListener ocl2 = new PhotoButtonListener(this, fRef, fieldInterpretation, ivName);
                        iv2.setOnClickListener(ocl2);
                        break;
                }
            }

            llFeaturesInput.requestLayout();

            // Listeners are attached later, so that setting the initial values does not trigger them
            final int expectedUID;
            // A second bump gives this rebuild its own id. A later rebuild bumps again, so this
            // job then sees a mismatch and skips.
            synchronized (this) {
                expectedUID = ++pendingSetupsUID;
            }
            // After 300 ms on the main thread, the job attaches every queued watcher and spinner
            // listener, but only if no rebuild has started meanwhile. Otherwise the lists already
            // belong to newer views, and their own job attaches them.
            getMainThreadGenericHandler().postDelayed(new Runnable() {
                final int mExpectedUID = expectedUID;

                @Override
                public void run() {
                    synchronized (EnterGISAttributesActivity.this) {
                        if (pendingSetupsUID == mExpectedUID) {
                            for (EditWatcherPair pair : pendingTWSetups)
                                pair.ed.addTextChangedListener(pair.tw);
                            for (SpinnerListenerPair pair : pendingSISLSetups)
                                pair.sp.setOnItemSelectedListener(pair.isl);

                            return;
                        }
                    }
                }
            }, 300);
        } catch (Exception ex) {
            // Any failure while building rows is only printed; the rows built so far stay on
            // screen.
            ex.printStackTrace();
        }
    }

    /**
     * Makes entry index of mCompatFeatSets active, stores its name in the project's GIS settings
     * and saves the project, then reloads the values, which also rebuilds the rows. Unsaved edits
     * are not saved here; changeFeatSet asks about them first.
     */
    public final void selectFeatSet(int index) {
        mActiveFeatSetAndGeomTypes = mCompatFeatSets.get(index);
        String newActiveFeatSetName = mActiveFeatSetAndGeomTypes.featureSet.getName();
        mGISSettings.setActiveFeatSet(mGeomType, newActiveFeatSetName);
        mPrjMgr.save();
        loadFeatureSetValues();
    }

    /**
     * calleeClosing true skips the no-edits check; exitActivity decides whether the activity
     * finishes with RESULT_OK after writing.
     */
    public final void saveAttributes(boolean calleeClosing, boolean exitActivity) {
        // When nothing was modified the user is asked to confirm, and confirming calls back with
        // calleeClosing true so the check is not repeated; nothing is written unless the user
        // confirms.
        if (!calleeClosing && !mActiveFeatSetDataValues.isValuesModified()) {
            String msg = StringFormatter.format("%s\n%s", getString(R.string.gisdata_noeditsdetected), getString(R.string.gisdata_askcontinuesaving));

            DialogUtil.showConfirmDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveAttributes(true, exitActivity);
                }
            }, msg);
        } else {
            // The record carries the whole value-set list, so sets of other feature sets loaded
            // for this entity are written along with the active one.
            GISAttributesOptionRec oRec = new GISAttributesOptionRec();
            oRec.geometryType = mGeomType;
            oRec.entityID = mLng_GeometryEntityID;
            oRec.activeFeatSetRepoIndex = mFeatSetRepoIndex;
            oRec.activeFeatSetRepoName = mFeatSetRepo.getName();
            oRec.activeFeatSetName = mActiveFeatSetAndGeomTypes.featureSet.getName();
            oRec.gisAttributes = mFeatSetDataValuesList;

            // Points go through PointRecordWriter; every other geometry type goes through
            // GeometryRecordWriter.
            if (mGeomType == GeometryType.Point) {
                PointRecordWriter.write(oRec, false);

                // Se il tipo di entità è un punto, aggiorna il name dell'entità
                if (mGeomType == GeometryType.Point) {
                    // For points the entity's name is written back too, using the name received in
                    // the launch record.
                    ProjectSqlQuery.updateEntityName(mLng_GeometryEntityID, mGeometryEntityName);
                }

            } else {
                GeometryRecordWriter.write(oRec, false);
            }

            if (exitActivity) {
                // The record is put under the option key before finish, so the caller can fetch it
                // once it sees RESULT_OK.
                ParamStore.getInstance().put(oRec, OPTION_GISATTRIBUTESOPTIONREC);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    public final void changeFeatSet(int newFeatSetIndex) {
        // -999999 means reload: the active set is loaded again without switching, as onCreate does
        // on start.
        if (newFeatSetIndex == -999999)
            loadFeatureSetValues();
        else {
            // With unsaved edits the user chooses. Yes saves without leaving, and since values are
            // modified saveAttributes writes at once, then switches. No switches and drops the
            // edits. Cancel stays on the current set.
            if (mActiveFeatSetDataValues.isValuesModified()) {
                QuestionDialog.showYesNoCancel(this, R.string.gis_chgcardasksave,
                        /*YES*/new Runnable() {
                            @Override
                            public void run() {
                                saveAttributes(false, false);
                                selectFeatSet(newFeatSetIndex);
                            }
                        }, /*NO*/ new Runnable() {
                            @Override
                            public void run() {
                                selectFeatSet(newFeatSetIndex);
                            }
                        }, /*CANCEL*/ new Runnable() {
                            @Override
                            public void run() { //Do nothing: cancels switching to the new attribute card
                            }
                        }
                );
            } else
                selectFeatSet(newFeatSetIndex);
        }
    }

    /**
     * Fills mFeatSetDataValuesList, picks mActiveFeatSetDataValues, refreshes the header and
     * rebuilds the rows. Values come from GISAttributesDao.loadValues when the entity id is zero
     * or more and that call returns Ok. Otherwise they are copied from the newest stored record
     * with the same geometry type, repository and, when named, feature set, and then shaped by the
     * feature set's fill mode.
     */
    public final void loadFeatureSetValues() {
        // Cleared first, so a failed load can never leave the previous entity's list in place.
        mFeatSetDataValuesList = null;
        final GISAttributesDao.AttributesLoadParams lParams = new GISAttributesDao.AttributesLoadParams();
        boolean loadOk = false;
        lParams.db = DataManager.getInstance().getDatabase();
        lParams.lngEntityID = mLng_GeometryEntityID;
        lParams.geometryType = mGeomType;
        lParams.featureSetRepoName = mFeatSetRepo.getName();
        lParams.featureSetName = mActiveFeatSetAndGeomTypes.featureSet.getName();
        lParams.compatFeatSets = mCompatFeatSets;
        lParams.buildAttributeNamesForAllElements = false;

        // A negative entity id skips this lookup, so such an entity always takes the copy path
        // below.
        if (mLng_GeometryEntityID >= 0)
            loadOk = GISAttributesDao.loadValues(lParams) == GISAttributesDao.LoadResult.Ok; //CARICA VALORI DI mActiveFeatSetAndGeomTypes

        if (loadOk) {
            mFeatSetDataValuesList = lParams.valueSetList;
        } else {
            final FillMode fillMode = mActiveFeatSetAndGeomTypes.featureSet.getFillMode();

            // The parameter's value-set list is reused for the copy and emptied first, so nothing
            // from the failed load stays in it.
            lParams.valueSetList.clear();
            boolean found = false;
            Cursor rblrCursor = null;
            try {
                // Step 1 picks only the newest non-deleted row, the one with the highest ID, that
                // matches geometry type and repository, and also feature set when a name is given.
                // Quotes in names are doubled, for example Roads'A is sent as 'Roads''A'.
                String sqlWhere = (lParams.featureSetName != null) && (!lParams.featureSetName.isEmpty()) ? // PASSO 1: prova a trovare uno dei record più recenti con id = feat e geomtype = selected_geomtype
                        StringFormatter.format("ISDELETED=0 and TGTENTITYTYPE=%d and FEATURESETREPONAME='%s' and FEATURESETNAME='%s' ORDER BY ID DESC LIMIT 1", lParams.geometryType.asInt(), escapeSqlLiteral(lParams.featureSetRepoName), escapeSqlLiteral(lParams.featureSetName)) :
                        StringFormatter.format("ISDELETED=0 and TGTENTITYTYPE=%d and FEATURESETREPONAME='%s' ORDER BY ID DESC LIMIT 1", lParams.geometryType.asInt(), escapeSqlLiteral(lParams.featureSetRepoName));
                String sql = StringFormatter.format(Locale.getDefault(), "select * from GISAttributes where %s;", sqlWhere);

                rblrCursor = lParams.db.rawQuery(sql, null);

                if ((rblrCursor != null) && (rblrCursor.moveToNext())) {
                    GISAttributesDao blrCache;
                    // The column-index helper is built once from the first cursor and then shared
                    // through GISAttributesCache under its class lock. Both queries select * from
                    // GISAttributes, so the same indexes also fit the step 2 cursor.
                    synchronized (GISAttributesCache.class) {
                        if (GISAttributesCache.gisAttributes_fi == null)
                            GISAttributesCache.gisAttributes_fi = new GISAttributesDao(rblrCursor);
                        blrCache = GISAttributesCache.gisAttributes_fi;
                    }
                    // Only the target entity id column of that newest row is kept; step 2 then
                    // reads every row of that entity for the same repository.
                    long lngSQLRowID = rblrCursor.getLong(blrCache.iTgtEntityID);
                    // Closed before the variable is reused for the step 2 cursor; the finally
                    // block closes whichever cursor is still open.
                    rblrCursor.close();
                    rblrCursor = null;

                    sqlWhere = (lParams.featureSetName != null) && (!lParams.featureSetName.isEmpty()) ? // PASSO 2: prova a leggere le feature dell'entità  con id = feat e geomtype = selected_geomtype
                            StringFormatter.format("ISDELETED=0 and TGTENTITYTYPE=%d and TGTENTITYID=%d and FEATURESETREPONAME='%s' and FEATURESETNAME='%s'", lParams.geometryType.asInt(), lngSQLRowID, escapeSqlLiteral(lParams.featureSetRepoName), escapeSqlLiteral(lParams.featureSetName)) :
                            StringFormatter.format("ISDELETED=0 and TGTENTITYTYPE=%d and TGTENTITYID=%d and FEATURESETREPONAME='%s'", lParams.geometryType.asInt(), lngSQLRowID, escapeSqlLiteral(lParams.featureSetRepoName));
                    sql = StringFormatter.format(Locale.getDefault(), "select * from GISAttributes where %s;", sqlWhere);
                    rblrCursor = lParams.db.rawQuery(sql, null);

                    if (rblrCursor != null) {
                        String inUseFeatSetName = "";
                        GISDataFeatureValueSet valueSet = null;

                        // Rows are grouped by feature set name. A row with the same name as the
                        // previous one reuses the current set. A new name first searches
                        // valueSetList case-insensitively and otherwise creates a set from the
                        // compatible entry with that name. For rows A, A, B, A, the last A finds
                        // the set made for the first A again. A name with no compatible entry
                        // leaves valueSet null, and its rows are skipped until another name
                        // appears.
                        while (rblrCursor.moveToNext()) {
                            String rowFeatSetName = rblrCursor.getString(blrCache.iFeatureSetName);

                            if (!rowFeatSetName.equalsIgnoreCase(inUseFeatSetName)) {
                                valueSet = null;
                                for (GISDataFeatureValueSet curValueSet : lParams.valueSetList)
                                    if (curValueSet.getCreator().getName().equalsIgnoreCase(rowFeatSetName)) {
                                        valueSet = curValueSet;
                                        break;
                                    }

                                if (valueSet == null) {
                                    final List<FeatSetRepo.FeatSetEntry> sco = lParams.compatFeatSets;
                                    int featSetIndex = GISHelper.findFeatSetIndex(rowFeatSetName, sco);
                                    FeatSetRepo.FeatSetEntry featSetEntry = featSetIndex < 0 ? null : sco.get(featSetIndex);
                                    if (featSetEntry != null) {
                                        valueSet = featSetEntry.featureSet.createValueSet();
                                        lParams.valueSetList.add(valueSet);
                                    }
                                }
                                inUseFeatSetName = rowFeatSetName;
                            }

                            if (valueSet != null) {
                                String fieldName = rblrCursor.getString(blrCache.iFieldName);
                                // Rows whose field name is not in the set are ignored; matched
                                // values take the stored text but carry -1 as both SQL ids instead
                                // of the source rows' ids.
                                GISDataFeatureValue fieldValue = valueSet.findValueByName(fieldName);
                                if (fieldValue != null) {
                                    fieldValue.setValue(rblrCursor.getString(blrCache.iFieldValue));
                                    fieldValue.setGISAttributesSQLID(-1);
                                    fieldValue.setDBFRecordSQLID(-1);
                                }
                            }
                            // found becomes true as soon as step 2 returns any row, whether or not
                            // that row matched a set or a field.
                            found = true;
                        }

                        // Every copied set has its auto-increment fields advanced by
                        // applyAutoValue and its modified flag cleared, so the copied values do
                        // not count as edits.
                        for (GISDataFeatureValueSet valueSet1 : lParams.valueSetList) {
                            final int c = valueSet1.size();
                            for (int i = 0; i < c; ++i) {
                                //se il valore del campo è auto-increment, allora effettua l'autoincremento
                                final GISDataFeatureValue fieldValue = valueSet1.getValueAt(i, false);
                                Objects.requireNonNull(fieldValue);
                                if (fieldValue.getDataFeature().hasAutoIncrement())
                                    fieldValue.applyAutoValue();
                            }
                            valueSet1.clearModified();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure makes the copy count as not found, so a partly filled list is never
                // used.
                found = false;
            } finally {
                if (rblrCursor != null) {
                    rblrCursor.close();
                    rblrCursor = null;
                }
            }

            if (found) {
                mFeatSetDataValuesList = lParams.valueSetList;

                // Any fill mode other than FromLast keeps only auto-increment values and resets
                // every other field to its default. FromLast resets only textual fields and keeps
                // the other copied values, so a copied decimal such as 1.25 stays while a copied
                // text returns to its default.
                switch (fillMode) {
                    default:
                        for (GISDataFeatureValueSet valueSet : mFeatSetDataValuesList) {
                            int c = valueSet.size();
                            for (int i = 0; i < c; ++i) {
                                final GISDataFeatureValue fieldValue = valueSet.getValueAt(i, false);
                                Objects.requireNonNull(fieldValue);
                                if (!fieldValue.getDataFeature().hasAutoIncrement())
                                    fieldValue.setValue(fieldValue.getDataFeature().getDefaultValue(false));
                            }
                        }

                        // The modified flags are cleared again after the resets, so that only
                        // edits made in the form count as modified.
                        for (GISDataFeatureValueSet valueSet : mFeatSetDataValuesList)
                            valueSet.clearModified();
                        break;

                    case FromLast:
                        for (GISDataFeatureValueSet valueSet : mFeatSetDataValuesList) {
                            int c = valueSet.size();
                            for (int i = 0; i < c; ++i) {
                                final GISDataFeatureValue fieldValue = valueSet.getValueAt(i, false);
                                if (fieldValue.getDataFeature().isTextual()) //per i campi di tipo stringa imposta il valore predefinito
                                    fieldValue.setValue(fieldValue.getDataFeature().getDefaultValue(false));
                            }
                        }

                        for (GISDataFeatureValueSet valueSet : mFeatSetDataValuesList)
                            valueSet.clearModified();

                        break;
                }
            }

        }

        // With no loaded values and nothing copied, the entity starts with an empty list.
        if (mFeatSetDataValuesList == null)
            mFeatSetDataValuesList = new ArrayList<>(16);

        {
            // The active set is found by identity of its creator, not by name; when absent, a
            // fresh set of the active feature set is appended and becomes active.
            FeatSetRepo.FeatSetEntry featSetEntry = mActiveFeatSetAndGeomTypes;
            List<GISDataFeatureValueSet> list = mFeatSetDataValuesList;
            int i = -1;
            for (int k = 0; k < list.size(); ++k) {
                if (list.get(k).getCreator() == featSetEntry.featureSet) {
                    i = k;
                    break;
                }
            }

            if (i < 0) {
                mActiveFeatSetDataValues = mActiveFeatSetAndGeomTypes.featureSet.createValueSet();
                mFeatSetDataValuesList.add(mActiveFeatSetDataValues);
            } else
                mActiveFeatSetDataValues = mFeatSetDataValuesList.get(i);
        }

        if (!loadOk) {
            // Only when the values did not come from loadValues: the new or copied active set is
            // passed to saveValues with the entity's name, codes, GPS figures and coordinates, and
            // then applyDeviceSettings runs with the radio detection manager.
            GISAttributesDao.saveValues(mActiveFeatSetDataValues,
                    mGeometryEntityName,
                    mGeometryEntityCodeID,
                    mGeometryEntityCodeName,
                    mGeometryEntityGPSLatitude,
                    mGeometryEntityGPSLongitude,
                    mGeometryEntityGPSAltitude,
                    mGeometryEntityGPSHDOP,
                    mGeometryEntityGPSVDOP,
                    mGeometryEntityGPSPDOP,
                    mGeometryEntityGPSGDOP,
                    mGeometryEntityGPSTDOP,
                    mGeometryEntityEast,
                    mGeometryEntityNorth,
                    mGeometryEntityElev
            );

            RadioDetectionManager devManager = RadioDetectionManager.getInstance();
            GISAttributesDao.applyDeviceSettings(EnterGISAttributesActivity.this, mActiveFeatSetDataValues, devManager);
        }


        {
            FeatureSet fs = mActiveFeatSetAndGeomTypes.featureSet;
            String featSetName = fs.getName();
            tvFeatSetName.setText(featSetName);

            String descr = fs.getDescription();
            if ((descr == null) || (descr.isEmpty())) descr = getString(R.string.gisfeatset_nodescription);
            tvFeatSetDescr.setText(descr);

            // Shows the 1-based position of the active set and the total, so the second of five
            // compatible sets shows 2 and 5; a set missing from the list would show 0.
            int no = mCompatFeatSets.indexOf(mActiveFeatSetAndGeomTypes) + 1;
            tvFeatSetIndexInfo.setText(StringFormatter.format(getString(R.string.gisfeatset_indexinfo), no, mCompatFeatSets.size()));

        }

        // Rebuilt last, so the rows bind to the active set chosen above.
        rebuildFeatureFields();


    }

    /**
     * Copies the launch record put by launchAttributesEditor into the fields; without that record
     * the activity cannot run and a RuntimeException is thrown.
     */
    @Override
    public final void InitOptions() {
        super.InitOptions();

        boolean migrateEditorsAttrOld = AppConfig.hasFlag(6);
        boolean migrateEditors = AppConfig.hasFlag(6);
        List<FeatSetRepo> repos = GISHelper.loadRepos(this, ProjectManager.getCurrentProjectFolder(), false, migrateEditorsAttrOld, migrateEditors);
        GISAttributesOptionRec oRec = (GISAttributesOptionRec) ParamStore.getInstance().get(OPTION_GISATTRIBUTESOPTIONREC);
        if (oRec != null) {
            mFeatSetRepoIndex = oRec.activeFeatSetRepoIndex;
            // The stored index is used as is on this freshly loaded list, so this load and the one
            // in checkCompatibleFeatSet must list the repositories in the same order.
            mFeatSetRepo = repos.get(mFeatSetRepoIndex);
            mGeomType = oRec.geometryType;
            mLng_GeometryEntityID = oRec.entityID;
            mGeometryEntityName = oRec.entityName;
            mGeometryEntityCodeID = oRec.entityCodeID;
            mGeometryEntityCodeName = oRec.entityCodeName;
            mGeometryEntityEast = oRec.entityEast;
            mGeometryEntityNorth = oRec.entityNorth;
            mGeometryEntityElev = oRec.entityElevation;

            // Null strings become empty, so saveValues and the photo request always get a string.
            if (mGeometryEntityName == null) mGeometryEntityName = "";
            if (mGeometryEntityCodeID == null) mGeometryEntityCodeID = "";
            if (mGeometryEntityCodeName == null) mGeometryEntityCodeName = "";

            mGeometryEntityGPSLatitude = oRec.entityGPSLatitudeDeg;
            mGeometryEntityGPSLongitude = oRec.entityGPSLongitudeDeg;
            mGeometryEntityGPSAltitude = oRec.entityGPSAltitude;
            mGeometryEntityGPSHDOP = oRec.entityGPSHDOP;
            mGeometryEntityGPSVDOP = oRec.entityGPSVDOP;
            mGeometryEntityGPSPDOP = oRec.entityGPSPDOP;
            mGeometryEntityGPSGDOP = oRec.entityGPSGDOP;
            mGeometryEntityGPSTDOP = oRec.entityGPSTDOP;

            FeatSetRepo featSetRepo = mFeatSetRepo;
            mCompatFeatSets = featSetRepo.getCompatFeatSets(mGeomType);

            List<FeatSetRepo.FeatSetEntry> sco = mCompatFeatSets;
            // The active set is the one named in GIS settings for this geometry type. If that name
            // is not in the list, the first compatible set is taken and saved as the new active
            // name. An empty list would make get(0) throw, and launchAttributesEditor only starts
            // the activity after checkCompatibleFeatSet found at least one set.
            int activeIndex = GISHelper.findFeatSetIndex(mGISSettings.getActiveFeatSetName(mGeomType), sco);
            mActiveFeatSetAndGeomTypes = activeIndex < 0 ? null : sco.get(activeIndex);
            if (mActiveFeatSetAndGeomTypes == null) {
                mActiveFeatSetAndGeomTypes = mCompatFeatSets.get(0);
                mGISSettings.setActiveFeatSet(mGeomType, mActiveFeatSetAndGeomTypes.featureSet.getName());
                mPrjMgr.save();
            }
        } else
            throw new RuntimeException("oRec not found in global obj. ref. manager!");
    }

    @Override
    public final void onBackPressed() {
        //l'utente ha abortito l'inserimento dati
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * OK saves with the no-edits confirmation and then exits; back and cancel leave with
     * RESULT_CANCELED without saving; any other id goes to the base class.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_ok:
                saveAttributes(false, true);
                break;

            case R.id.button_back:
            case R.id.button_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.btn_prev_featset:
                // The arrows act only with at least two compatible sets. The current index comes
                // from the active name in GIS settings, nextFeatSetIndex steps backward when its
                // flag is true, and a negative result changes nothing.
                if (mCompatFeatSets.size() > 1) {
                    String activeFeatSetName = mGISSettings.getActiveFeatSetName(mGeomType);
                    int activeFeatSetIndex = GISHelper.findFeatSetIndex(activeFeatSetName, mCompatFeatSets);
                    if (activeFeatSetIndex >= 0) {
                        activeFeatSetIndex = GISHelper.nextFeatSetIndex(mCompatFeatSets, activeFeatSetIndex, true);
                        if (activeFeatSetIndex >= 0)
                            changeFeatSet(activeFeatSetIndex);
                    }
                }
                break;

            case R.id.btn_next_featset:
                if (mCompatFeatSets.size() > 1) {
                    String activeFeatSetName = mGISSettings.getActiveFeatSetName(mGeomType);
                    int activeFeatSetIndex = GISHelper.findFeatSetIndex(activeFeatSetName, mCompatFeatSets);
                    if (activeFeatSetIndex >= 0) {
                        activeFeatSetIndex = GISHelper.nextFeatSetIndex(mCompatFeatSets, activeFeatSetIndex, false);
                        if (activeFeatSetIndex >= 0)
                            changeFeatSet(activeFeatSetIndex);
                    }
                }
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // mPrjMgr and mGISSettings are set before super.onCreate, and InitOptions reads both.
        mPrjMgr = ProjectManager.getInstance();
        mGISSettings = mPrjMgr.getGISSettings();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gis_enter_attributes);

        tvFeatSetName = findViewById(R.id.textview_featset_name);
        tvFeatSetDescr = findViewById(R.id.textview_featset_descr);
        tvFeatSetIndexInfo = findViewById(R.id.textview_featset_indexinfo);
        ibPrevFeatSet = findViewById(R.id.btn_prev_featset);
        ibNextFeatSet = findViewById(R.id.btn_next_featset);
        llFeaturesInput = findViewById(R.id.ll_featuresinput);
        svFields = findViewById(R.id.svFields);

        // These buttons are routed to this activity's onClick.
        setOnClickListenerToThis(new int[]{R.id.button_cancel, R.id.button_back});
        setOnClickListenerToThis(new int[]{R.id.btn_prev_featset});
        setOnClickListenerToThis(new int[]{R.id.btn_next_featset});
        setOnClickListenerToThis(new int[]{R.id.button_ok});

        mInflater = LayoutInflater.from(this);

        // First load: -999999 makes changeFeatSet reload the active set instead of switching.
        changeFeatSet(-999999);
    }

    /**
     * Finds the active repository named in GIS settings and checks that it has at least one
     * feature set for geomType. pFeatSetIndex needs at least one element; it is set to -1 first
     * and receives the repository index only when the result is Yes.
     */
    public static FeatSetCheckResult checkCompatibleFeatSet(Activity parentActivity, GeometryType geomType, /*out*/int[] pFeatSetIndex) {
        boolean migrateEditorsAttrOld = AppConfig.hasFlag(6);
        boolean migrateEditors = AppConfig.hasFlag(6);

        pFeatSetIndex[0] = -1;
        GISSettings gisSettings = ProjectManager.getInstance().getGISSettings();
        String prjFolder = ProjectManager.getCurrentProjectFolder();
        List<FeatSetRepo> repos = GISHelper.loadRepos(parentActivity.getApplicationContext(), prjFolder, true, migrateEditorsAttrOld, migrateEditors);
        // A missing repository ends the check before any feature set is looked at, so NoRepository
        // takes precedence over NoCompatibleFeatSet.
        int index = GISHelper.findRepoIndex(gisSettings.mActiveFeatureSetRepoFileName, repos);
        if (index < 0)
            return EnterGISAttributesActivity.FeatSetCheckResult.NoRepository;

        FeatSetRepo repo = repos.get(index);
        if (repo.getCompatFeatSets(geomType).size() == 0)
            return EnterGISAttributesActivity.FeatSetCheckResult.NoCompatibleFeatSet;

        pFeatSetIndex[0] = index;
        return EnterGISAttributesActivity.FeatSetCheckResult.Yes;
    }

    /**
     * Checks first; when the check fails it returns the matching StartResult without starting
     * anything, for showStartError to report. The entity data and repository index go through
     * ParamStore under OPTION_GISATTRIBUTESOPTIONREC, while the Intent itself only names this
     * activity.
     */
    public static StartResult launchAttributesEditor(Activity parentActivity, int requestCode, GeometryType geomType, long entityID, GeometryEntityInfo entityInfo) {
        int[] fscIndex = new int[1];
        FeatSetCheckResult checkResult = checkCompatibleFeatSet(parentActivity, geomType, fscIndex);

        if (checkResult != FeatSetCheckResult.Yes) {
            if (checkResult == FeatSetCheckResult.NoRepository)
                return StartResult.NoRepository;
            return StartResult.NoCompatibleFeatSet;
        }

        Intent intent = new Intent();
        intent.setClass(parentActivity, EnterGISAttributesActivity.class);
        GISAttributesOptionRec oRec = new GISAttributesOptionRec();

        oRec.entityName = entityInfo.entityName;
        oRec.entityCodeID = entityInfo.entityCodeID;
        oRec.entityCodeName = entityInfo.entityCodeName;
        oRec.entityEast = entityInfo.entityEast;
        oRec.entityNorth = entityInfo.entityNorth;
        oRec.entityElevation = entityInfo.entityElevation;
        oRec.entityGPSLatitudeDeg = entityInfo.entityGPSLatitudeDeg;
        oRec.entityGPSLongitudeDeg = entityInfo.entityGPSLongitudeDeg;
        oRec.entityGPSAltitude = entityInfo.entityGPSAltitude;
        oRec.entityGPSHDOP = entityInfo.entityGPSHDOP;
        oRec.entityGPSVDOP = entityInfo.entityGPSVDOP;
        oRec.entityGPSPDOP = entityInfo.entityGPSPDOP;
        oRec.entityGPSGDOP = entityInfo.entityGPSGDOP;
        oRec.entityGPSTDOP = entityInfo.entityGPSTDOP;

        oRec.geometryType = geomType;
        oRec.activeFeatSetRepoIndex = fscIndex[0];
        oRec.entityID = entityID;
        ParamStore.getInstance().put(oRec, OPTION_GISATTRIBUTESOPTIONREC);
        // Started for a result with the caller's request code; on RESULT_OK the saved record is in
        // ParamStore under the same key.
        parentActivity.startActivityForResult(intent, requestCode);

        return StartResult.ActivityStarted;
    }

    /**
     * The other name of launchAttributesEditor.
     */
    public static StartResult startGisAttributes(Activity parentActivity, int requestCode, GeometryType geomType, long entityID, GeometryEntityInfo entityInfo) {
        return launchAttributesEditor(parentActivity, requestCode, geomType, entityID, entityInfo);
    }

    /**
     * The other name of showStartError.
     */
    public static void handleStartFailure(GeoBaseActivity parent, StartResult error) {
        showStartError(parent, error);
    }

    /**
     * Turns a failed StartResult into a short message; ActivityStarted shows nothing, so a launch
     * result can be passed in without checking it first.
     */
    public static void showStartError(GeoBaseActivity parent, StartResult error) {
        String errMsg = null;

        switch (error) {
            case NoRepository:
                errMsg = parent.getString(R.string.giserr_featsetrepositorynotfound);
                break;

            case NoCompatibleFeatSet:
                errMsg = parent.getString(R.string.giserr_currfeatsetrepositoryhasntanycompatiblefeaturesets);
                break;

            case ActivityStarted:
                break;
        }

        if (errMsg != null)
            parent.makeTextString(errMsg, false);
    }

    public static enum StartResult {
        NoRepository,
        NoCompatibleFeatSet,
        ActivityStarted
    }

    public static enum FeatSetCheckResult {
        NoRepository,
        NoCompatibleFeatSet,
        Yes
    }

    /**
     * Binds one field value to its input row; the listeners and result handlers reach the value
     * only through this reference.
     */
    public static final class FeatRef {
        private final GISDataFeatureValue dfValue;
        /**
         * Set only for lookup rows; null on every other row.
         */
        public Spinner sp;
        public BaseAdapter adapter;

        public FeatRef(GISDataFeatureValue _dfValue) {
            dfValue = _dfValue;
        }

        public static GISDataFeatureValue getDfValue(FeatRef featRef) {
            return featRef.dfValue;
        }
    }

    /**
     * Pairs of views and listeners kept until the delayed attach job of rebuildFeatureFields runs.
     */
    public static final class EditWatcherPair {
        public EditText ed;
        public TextWatcher tw;

        public EditWatcherPair(EditText ed, TextWatcher tw) {
            this.ed = ed;
            this.tw = tw;
        }
    }

    public static final class SpinnerListenerPair {
        public Spinner sp;
        public AdapterView.OnItemSelectedListener isl;

        public SpinnerListenerPair(Spinner sp, AdapterView.OnItemSelectedListener isl) {
            this.sp = sp;
            this.isl = isl;
        }
    }
}
