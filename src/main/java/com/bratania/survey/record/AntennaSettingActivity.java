/*
 * Lets the user pick an antenna model and edit the measuring height, working on the temporary
 * AntennaData copy temAntenna, which onCreate fills from CubeConfig. Choosing a spinner item
 * changes the model on that copy and refreshes the antenna height field. OK copies the model and
 * measuring height back to CubeConfig and saves it. Any of the three cancel or back buttons closes
 * the screen and leaves the configuration untouched.
 */
package com.bratania.survey.record;

import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.EditText_new;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

public class AntennaSettingActivity extends GeoBaseActivityNoIMUPopups implements GeoDropDownSpinner.OnItemSelectListener {
    private EditText_new et_AntennaHeight;
    private EditText_new et_MeasureHeight;
    /**
     * Working copy of the antenna settings, so edits reach CubeConfig only when OK is pressed.
     */
    com.bratania.device.geoparse.AntennaData temAntenna = new com.bratania.device.geoparse.AntennaData();
    // Maps spinner item indices to antenna type indices
    private ArrayList<Integer> mDisplayIndexList;

    /**
     * Static accessors that hand out the private edit fields to code holding only an activity
     * reference.
     */
    public static EditText_new getMeasureHeightView(AntennaSettingActivity ctx){
        return ctx.et_MeasureHeight;
    }
    public static  EditText_new getAntennaHeightView(AntennaSettingActivity ctx){
        return ctx.et_AntennaHeight;
    }

    @Override
    public final void onItemSelected(View parent, String selectedId) {
        // selectedId is the position string given to each item in onCreate, e.g. "2". It is parsed
        // back and mapped through mDisplayIndexList, so item 2 selects antenna type
        // mDisplayIndexList.get(2) rather than type 2.
        int uiIndex = Integer.parseInt(selectedId);
        int antennaTypeIndex = mDisplayIndexList.get(uiIndex);
        temAntenna.setAntennaModel(com.bratania.device.geoparse.AntennaType.fromInt(antennaTypeIndex));
        // The antenna height depends on the chosen model, so it is re-read and shown with three
        // decimals.
        String antennaHeightString = com.bratania.base.UnitConverter.formatValue(temAntenna.getAntennaHeight(), 3, false);
        et_AntennaHeight.setText(antennaHeightString);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Every cancel and back id simply closes the screen, dropping the changes in
            // temAntenna.
            case R.id.button_Cannel:
            case R.id.activity_antenna_setting_button_cancel:
            case R.id.button_back:
                finish();
                break;
            case R.id.activity_antenna_setting_button_ok:
                // Only the model and the measuring height are stored, because the shown antenna
                // height comes from the model.
                CubeConfig.getInstance().setAntennaModel(temAntenna.getAntennaModel());
                CubeConfig.getInstance().setMeasureHeight(temAntenna.getMeasureHeight());
                CubeConfig.getInstance().save();
                finish();

                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_antenna_setting);
        setOnClickListenerOfChildsToThis();

        // Loaded before the views are filled, because the fields and the spinner selection below
        // read from temAntenna.
        temAntenna.setAntennaModel(CubeConfig.getInstance().getAntennaModel());
        temAntenna.setMeasureHeight(CubeConfig.getInstance().getMeasureHeight());

        et_MeasureHeight = findViewById(R.id.editText_Measuringheight);
        et_AntennaHeight = findViewById(R.id.edittext7);

        // The watcher is attached before setText, so it also sees the initial value written just
        // below.
        et_MeasureHeight.addTextChangedListener(new MeasureHeightWatcher(this));

        String measureHeightString = com.bratania.base.UnitConverter.formatValue(temAntenna.getMeasureHeight(), 3, false);
        et_MeasureHeight.setText(measureHeightString);
        String antennaHeightString = com.bratania.base.UnitConverter.formatValue(temAntenna.getAntennaHeight(), 3, false);
        et_AntennaHeight.setText(antennaHeightString);

        GeoDropDownSpinner antennancTypeSpinnter = (GeoDropDownSpinner) findViewById(R.id.activity_antenna_setting_spinner_type);
        antennancTypeSpinnter.setOnItemSelectListener(this);
        
        // Fill the spinner with the antenna type names
        mDisplayIndexList = temAntenna.getTypeIndexes();
        String[] typeNames = temAntenna.getTypeNames();
        int i = 0;
        for (String type : typeNames) {
            // Each item's value is its position as a string, the form that onItemSelected parses.
            antennancTypeSpinnter.addItem(type, String.valueOf(i));
            i++;
        }
        antennancTypeSpinnter.setSelectedValue(String.valueOf(temAntenna.getTypeIndex()));
    }
}
