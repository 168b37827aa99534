/*
 * Screen for choosing the reference-frame conversion applied by CoordinateSystemManager: a toggle
 * for whether it is used and a dropdown listing every frame from RefFrameRegistry. onCreate shows
 * the manager's current parameters, with the frame picked by guid. The OK button maps the chosen
 * runtime id back to a frame, stores the result and finishes with RESULT_OK. Back closes the
 * screen without storing anything.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.stxrefsys.refframe.RefFrameConvParams;
import com.bratania.stxrefsys.refframe.RefFrameRegistry;
import com.bratania.stxrefsys.refframe.ReferenceFrame;

import java.util.ArrayList;
import java.util.HashMap;

public class RefFrameConvParametersActivity extends GeoBaseActivityNoIMUPopups {

    //Use ITRF
    ToggleButton mUseToggle;
    //Dropdown with type of ITRF
    GeoDropDownSpinner mSpinnerIRTFType;

    @Override
    public final void onBackPressed() {
        // No result is set, so the caller receives Android's default cancelled result.
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.ViewIds.button_Back) {
            finish();
        } else if (id == R.ViewIds.button_ok) {
            int id_ref_frame = mSpinnerIRTFType.getSelectedIdAsInt();
            ReferenceFrame selected_frame = null;
            //Search selected frame by id

            HashMap<String, ReferenceFrame> map = RefFrameRegistry.getFrameMap();
            // Linear search of the registry map: null entries are skipped, and the first frame
            // whose runtimeID equals the selected id wins.
            for (String key : map.keySet()) {
                ReferenceFrame frame = map.get(key);
                if (frame != null) {
                    if (frame.runtimeID == id_ref_frame) {
                        selected_frame = frame;
                        break;
                    }
                }
            }

            boolean is_used = mUseToggle.isChecked();

            // If no frame has the selected id, only the use flag on the manager's existing
            // parameters changes, and its frame stays as it was.
            if (selected_frame != null) {
                // A new params object replaces the manager's current one, carrying the chosen
                // frame and the toggle state.
                RefFrameConvParams ref_conv_params = new RefFrameConvParams();
                ref_conv_params.setFrame(false, selected_frame);
                ref_conv_params.flgUse = is_used;
                CoordinateSystemManager.getInstance().setRefFrameConvParams(ref_conv_params);
            } else {
                CoordinateSystemManager.getInstance().getRefFrameConvParams().flgUse = is_used;
            }

            Intent resultIntent = new Intent();
            //Activity.RESULT_OK or others
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coor_sys_common_reffrmconv);

        mUseToggle = (ToggleButton) findViewById(R.ViewIds.mTogBtn_UseITRF);

        mSpinnerIRTFType = (GeoDropDownSpinner) findViewById(R.ViewIds.geo_spinner_irtf_type);

        setOnClickListenerToThis(new int[]{R.ViewIds.button_Back});
        setOnClickListenerToThis(new int[]{R.ViewIds.button_ok});

        RefFrameConvParams current_ref_frm_params = CoordinateSystemManager.getInstance().getRefFrameConvParams();

        //Set checked based on is RefFrameConvParams.flgUse
        mUseToggle.setChecked(current_ref_frm_params.flgUse);

        //Set elements of RefFrameConvParams dropdown
        {
            // -1 marks no match; the check below treats any negative id the same way, falling back
            // to the first item.
            int item_id_selected = -1;

            ArrayList<ReferenceFrame> refFrames = RefFrameRegistry.getFrameList();
            mSpinnerIRTFType.clearItems();
            for (ReferenceFrame ref_frame : refFrames) {
                // The label is the two frame names joined by a dash, e.g. nameFrom X and nameTo Y
                // give "X-Y". The item value is the runtime id as text, which onClick reads back.
                String string_name = ref_frame.nameFrom + "-" + ref_frame.nameTo;
                int id = ref_frame.runtimeID;
                mSpinnerIRTFType.addItem(string_name, String.valueOf(id));
                //In guid there is selected reference frame
                if (ref_frame.guid.equals(current_ref_frm_params.guid)) {
                    item_id_selected = ref_frame.runtimeID;
                }
            }

            if (item_id_selected >= 0) {
                mSpinnerIRTFType.selectByValue(String.valueOf(item_id_selected));
            } else {
                mSpinnerIRTFType.selectByPosition(0);
            }
        }
    }
}
