/*
 * Edit screen for a fieldbook's GPS base, whose move button starts a correction toward the
 * currently selected base. The base's name, latitude, longitude and quote are packed into a Bundle
 * for a CorrectionRunnable. That runnable is handed to a stored-bases warning dialog rather than
 * run directly. When a later result comes back with REQ_CODE and RESULT_OK, the registered
 * updatable listener is asked to rescan the database.
 */
package com.bratania.Fieldbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.cube.DialogHelper;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.CoordinateConversionType;
import com.bratania.setting.correct.CorrectionRunnable;

import java.util.Objects;

public class ActivityFieldbookGPSBaseEdit extends ActivityFieldbookEdit
{
    protected static final int REQ_CODE = 1000;

    @Override
    public final void InitUIEx(Bundle oSavedInstanceState)
    {
        super.InitUIEx(oSavedInstanceState);
        // Clicks on btn_move are routed to this class's onClick.
        int[] aButtonIds = { R.id.btn_move };
        setOnClickListenerToThis(aButtonIds);
    }

    @Override
    public final void onCreate(Bundle oSavedInstanceState)
    {
        // Assigned before super.onCreate so the layout choice is already in place while the
        // inherited creation runs.
        mContentResId = R.layout.activity_fieldbook_gpsbase_edit;

        super.onCreate(oSavedInstanceState);
    }

    @Override
    public void onClick(View oView)
    {
        int iId = oView.getId();

        if(iId == R.id.btn_move)
        {
            FieldbookData oFieldbook = m_oFieldbook;
            // Throws NullPointerException if the inherited fieldbook was never set.
            Objects.requireNonNull(oFieldbook);
            int iBaseIndexSelected = oFieldbook.m_iBaseIndexSelected;
            GpsBase oBase = null;
            // An index outside the list, such as -1 or one equal to the list size, leaves oBase
            // null, so the click does nothing.
            if ((iBaseIndexSelected >= 0) && (iBaseIndexSelected < oFieldbook.mGPSBasesList.size()))
                oBase = oFieldbook.mGPSBasesList.get(oFieldbook.m_iBaseIndexSelected);
            if (oBase != null)
            {
                Bundle oOptions = new Bundle();
                oOptions.putString("BASE-NAME", oBase.getName());
                oOptions.putDouble("BASE-LATITUDE", oBase.getLatitude());
                oOptions.putDouble("BASE-LONGITUDE", oBase.getLongitude());
                oOptions.putDouble("BASE-QUOTE", oBase.getQuote());

                CoordinateConversionType eCoordConv = ProjectManager.getInstance().getCoordinateConversion();
                // Network and RTCM coordinate conversions are rejected with a message before any
                // dialog opens.
                if ((eCoordConv == CoordinateConversionType.unsupported_NetworkCoorinateConversion) || (eCoordConv == CoordinateConversionType.RTCMCoordinateConversion))
                {
                    makeTextString(R.string.err_notcompatiblewithnetworkrefsys, false);
                    return;
                }

                CorrectionRunnable oPendingCorrection = new CorrectionRunnable(oOptions, this);
                // The correction runs only through the warning dialog, not immediately here.
                DialogHelper.showStoredBasesWarning(this, oPendingCorrection);
            }
        }
        else
        {
            // Clicks on any other view fall back to the superclass handler.
            super.onClick(oView);
        }

    }

    @Override
    public final void onActivityResult(int iRequestCode, int iResultCode, Intent oIntent)
    {
        super.onActivityResult(iRequestCode, iResultCode, oIntent);

        // A cancelled result, or any other request code, skips the rescan.
        if ((iRequestCode == REQ_CODE) && (iResultCode == RESULT_OK))
        {
            // Without a registered updatable listener, nothing is refreshed.
            if (m_oUpdatable != null)
            {
                m_oUpdatable.onUpdate(new Object[] { ActivityFieldbook.RESCAN_DATABASE }, this);
            }
        }
    }
}
