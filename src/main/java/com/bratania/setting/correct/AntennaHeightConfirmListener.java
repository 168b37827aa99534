/*
 * Confirms the antenna height dialog. It saves the activity's temporary antenna through
 * ConfigManager2. When a position solution exists, it also sets the current point's altitude from
 * that solution and refreshes the height text.
 */
package com.bratania.setting.correct;

import android.content.DialogInterface;

import com.bratania.base.UnitUtils;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.location.LocationService;

import formatting.StringFormat;

import java.util.Locale;

public final class AntennaHeightConfirmListener implements DialogInterface.OnClickListener
{
    final CorrectForBasePointActivity activity;
    
    public AntennaHeightConfirmListener(CorrectForBasePointActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Saving happens before the solution check, so the antenna is kept even when there is no
        // solution.
        ConfigManager2.getInstance().saveAntenna(activity.temAntenna);
        
        BaselineVector vector = LocationService.getInstance().getCurrentSolution();
        if (vector != null)
        {
            // Altitude is the solution height minus the corrected antenna height, e.g. 52.400 -
            // 1.800 = 50.600, shown to three decimals.
            CorrectForBasePointActivity.getCurrentPoint(activity).m_BLH_alt = vector.getHeight() - activity.temAntenna.getCorrectedHeight();
            CorrectForBasePointActivity.getTextH(activity).setText(StringFormat.format(Locale.ENGLISH, "%.3f",
                    UnitUtils.convertAngle(CorrectForBasePointActivity.getCurrentPoint(activity).m_BLH_alt)));
        } 

        dialog.dismiss();
    }

}
