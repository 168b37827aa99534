/*
 * Edits the display settings of the active road, either its own set or the shared global set, as
 * chosen by a checkbox. onCreate binds the listeners, hides the discretized-vertices option and
 * fills the form through populateSettingsView. That method runs again whenever the global checkbox
 * flips, so the form reflects getDisplaySettings under the new flag. On OK the form values are
 * copied into the DisplaySettings object the active road returns and the road library is saved.
 * When global settings are used, the global settings are also rewritten as an XML config file. The
 * activity finishes only if nothing failed; otherwise it shows the error and stays open.
 */
package com.bratania.survey.stakeout.road;

import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.bratania.base.FileNotifier;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cmdexec.MainMenuRegistry;
import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.StreamUtils;
import com.bratania.cubebasedefs.xml.XmlWriter;

import java.util.Objects;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

import storage.FolderType;
import storage.StoragePaths;

public class RoadStakeoutDisplaySettingsActivity extends GeoBaseActivityNoIMUPopups implements GeoDropDownSpinner.OnSpinnerValueListener {

    /**
     * Set once in onCreate; requireNonNull makes the activity fail at start if no road is active,
     * rather than on first use.
     */
    private ActiveRoad mActiveRoad;

    //region Members
    public static final int DEFAULT_MODE;
    //endregion

    @Override
    public final void onBackPressed() {
        // Back and cancel only finish with RESULT_CANCELED; a flag change already made through the
        // global checkbox stays on the active road.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(buttonView.getId()) {
            case R.ViewIds.cb_useglobaldispsettings:
                // The form is reloaded only when the flag really changes, and reloading overwrites
                // any unsaved edits with the stored values of the newly chosen settings set.
                if(isChecked != mActiveRoad.isUseGlobalSettings()){
                    mActiveRoad.setUseGlobalSettings(isChecked);
                    populateSettingsView();
                }
                break;
            default:
                super.onCheckedChanged(buttonView,isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.ViewIds.button_back:
            case R.ViewIds.button_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.ViewIds.button_ok:
                {
                    String errorDescription = "";

                    // The flag is stored before getDisplaySettings is called, so that call sees
                    // the checkbox state the user confirmed.
                    boolean useGlobal = getCheckBoxChecked(R.ViewIds.cb_useglobaldispsettings);
                    mActiveRoad.setUseGlobalSettings(useGlobal);

                    DisplaySettings displaySettings = mActiveRoad.getDisplaySettings();
                    displaySettings.alignment_showStations = getCheckBoxChecked(R.ViewIds.cb_showstations);
                    displaySettings.alignment_showAllAlignments = (((RadioGroup) findViewById(R.ViewIds.rg_alignmentsshowmode))
                            .getCheckedRadioButtonId() == R.ViewIds.rb_alsm_all);

                    // When no radio button is checked, RadioGroup returns -1, no case matches, and
                    // crossSections_showMode keeps its previous value.
                    switch (((RadioGroup)findViewById(R.ViewIds.rg_crosssectionsshowmode)).getCheckedRadioButtonId()){
                        case R.ViewIds.rb_cssm_all:
                            displaySettings.crossSections_showMode = DisplaySettings.ShowMode.All;
                            break;
                        case R.ViewIds.rb_cssm_nearest:
                            displaySettings.crossSections_showMode = DisplaySettings.ShowMode.NearestOnly;
                            break;
                        case R.ViewIds.rb_cssm_none:
                            displaySettings.crossSections_showMode = DisplaySettings.ShowMode.None;
                            break;
                    }
                    displaySettings.crossSections_showRoadLimitsByCrossSections = getCheckBoxChecked(R.ViewIds.cb_showroadlimits);
                    displaySettings.crossSections_showLinesJoiningSameNamePts = getCheckBoxChecked(R.ViewIds.cb_showcrosssectionptsjoinlines);
                    // Always stored as false; the matching checkbox is hidden in onCreate.
                    displaySettings.alignment_objects_showdiscretizedvertices = false;
                    // The width text goes through UnitUtils.parseSpecialValue and is narrowed to
                    // float.
                    displaySettings.crossSections_EmptySectionBarWidth = (float) UnitUtils.parseSpecialValue(getTextViewString(R.ViewIds.default_width));

                    // A failed road library save does not stop the global file write, and both
                    // failures report the same message.
                    if(!RoadLibManager.getInstance().save(this)){
                        errorDescription = getStringEx(R.string.err_cfgcouldnotsave);
                    }

                    if (useGlobal) {
                        // write the global display settings to the config folder
                        DisplaySettings globalSettings = SettingsProvider.getDisplaySettings();
                        String path = StoragePaths.getInstance().getFilePath(FolderType.Folder_Config, "GblRoadDisplaySettings.cfg");
                        File file = new File(path);
                        // The old file is removed and missing parent folders are created before a
                        // fresh file is written.
                        if (file.exists()) {
                            file.delete();
                        }
                        File parentFile = file.getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        FileWriter writer = null;
                        try {
                            file.createNewFile();
                            XmlSerializer serializer = Xml.newSerializer();
                            XmlWriter xmlWriter = new XmlWriter(serializer);
                            writer = new FileWriter(file);
                            serializer.setOutput(writer);
                            // Written layout is HEAD, then GblRoadDispSettings with a Ver
                            // attribute, then Settings, which holds whatever
                            // globalSettings.writeTo emits.
                            xmlWriter.startDocument();
                            xmlWriter.startTag("HEAD");
                            xmlWriter.startTag("GblRoadDispSettings");
                            xmlWriter.attribute("Ver", "1.0.0");
                            xmlWriter.startTag("Settings");
                            globalSettings.writeTo(xmlWriter);
                            xmlWriter.endTag("Settings");
                            xmlWriter.endTag("GblRoadDispSettings");
                            xmlWriter.endTag("HEAD");
                            serializer.endDocument();
                        } catch (IOException e) {
                            e.printStackTrace();
                            errorDescription = getStringEx(R.string.err_cfgcouldnotsave);
                        } finally {
                            // The writer is closed whether or not serialization succeeded.
                            StreamUtils.closeQuietly(writer);
                        }
                        // Listeners are notified of the path even when the write failed.
                        FileNotifier.notifyFileChanged(file.getAbsolutePath());
                    }

                    // The activity finishes with RESULT_OK only when the road library and the
                    // global file saved without error.
                    if (!errorDescription.isEmpty()){
                        makeTextString(errorDescription, false);
                    }else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;

            case R.ViewIds.btn_units:
                // The units menu runs only if the registry reports it available; otherwise the
                // click does nothing.
                UnitsMenuAction onAcceptAction = new UnitsMenuAction(this);
                MenuType menuType = MenuType.MENU_TYPE_SETTING_UNITS;
                if (MainMenuRegistry.isAvailable(menuType))
                    MainMenuRegistry.getInstance().run(this, menuType, onAcceptAction);
                break;

            default:
                super.onClick(v);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_stakeout_displaysettings);

        setOnCheckedChangedListenerToThis(R.ViewIds.cb_useglobaldispsettings);
        setOnClickListenerToThis(R.ViewIds.button_back, R.ViewIds.button_cancel);
        setOnClickListenerToThis(R.ViewIds.btn_units);
        setOnClickListenerToThis(R.ViewIds.button_ok);

        mActiveRoad= Objects.requireNonNull(RoadManager.getInstance().getActiveRoad());

        // The discretized-vertices checkbox is hidden and always set unchecked, matching the false
        // that OK stores.
        setVisibility(R.ViewIds.cb_showalignmentobjectsdiscrpts, View.GONE);
        setCheckBoxChecked(R.ViewIds.cb_useglobaldispsettings, mActiveRoad.isUseGlobalSettings());

        populateSettingsView();
    }

    public final void populateSettingsView()
    {
        // Fills every control from the settings set now in use and labels whether global or local
        // settings are being edited.
        boolean useGlobal = mActiveRoad.isUseGlobalSettings();
        DisplaySettings ds = mActiveRoad.getDisplaySettings();

        // populate text
        if (useGlobal)
            setTextViewText(R.ViewIds.tv_editingwhat, R.string.road_editingglobaldispsettings);
        else
            setTextViewText(R.ViewIds.tv_editingwhat, R.string.road_editinglocaldispsettings);

        // populate objects show mode
        setRadioButtonChecked(R.ViewIds.rb_alsm_all, ds.alignment_showAllAlignments);
        setRadioButtonChecked(R.ViewIds.rb_alsm_activeonly, !ds.alignment_showAllAlignments);
        setCheckBoxChecked(R.ViewIds.cb_showstations, ds.alignment_showStations);

        //populate cross sections by alignment and its settings
        switch(ds.crossSections_showMode){
            case None:
                setRadioButtonChecked(R.ViewIds.rb_cssm_none, true);
                break;
            case All:
                setRadioButtonChecked(R.ViewIds.rb_cssm_all, true);
                break;
            // NearestOnly falls through to default, so any value other than None or All checks the
            // nearest button.
            case NearestOnly:

            default:
                setRadioButtonChecked(R.ViewIds.rb_cssm_nearest, true);
                break;
        }

        setCheckBoxChecked(R.ViewIds.cb_showroadlimits, ds.crossSections_showRoadLimitsByCrossSections);
        setCheckBoxChecked(R.ViewIds.cb_showcrosssectionptsjoinlines, ds.crossSections_showLinesJoiningSameNamePts);
        setCheckBoxChecked(R.ViewIds.cb_showalignmentobjectsdiscrpts, false);

        // The width is shown with two decimals in English format, giving a dot separator; for
        // example, 1.5 is shown as 1.50.
        String valueStr = String.format(Locale.ENGLISH, "%.2f", ds.crossSections_EmptySectionBarWidth);
        setTextViewText(R.ViewIds.default_width, valueStr);
    }

    @Override
    public final void onSpinnerValue(View view, String value, Object tag) {
        switch (view.getId()) {

        }
    }

    static {
        DEFAULT_MODE = 0;
    }
}
