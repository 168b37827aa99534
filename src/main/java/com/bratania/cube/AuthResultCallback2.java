/*
 * Turns the result of a registration screen into a call to
 * Bratania_CubeA_v5_AuthActivity.onRegistrationResult, or into a second request. On success it
 * either reports a std result at once, or forwards the same extras to StxSoftDeployAuthRequest and
 * waits for that result in the activity's DeployAuthResultListener. On failure it reports fail
 * with the error text and country code.
 */
package com.bratania.cube;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.software.register.StxSoftDeployAuthRequest;

public final class AuthResultCallback2 extends ActivityResultListener
{
    final Bratania_CubeA_v5_AuthActivity authActivity;
    public AuthResultCallback2(Bratania_CubeA_v5_AuthActivity authActivity)
    {
        this.authActivity = authActivity;
    }
    @Override
    public final void onActivityResult(int resultCode, Intent data)
    {
        // The base handler runs first, before either branch here.
        super.onActivityResult(resultCode, data);
        if( resultCode == Activity.RESULT_OK )
        {
            final String[] lastRowData = data.getStringArrayExtra("{03CD878C-11B9-4681-B61C-D3D4D11D0167}");
            final String[] infoRows = data.getStringArrayExtra("{C521900E-13D4-4F2A-A0BC-0F5280F4E91B}");
            // A missing extra counts as 1, so only an explicit 0 reports success at once; any
            // other value, such as 1 or 2, goes through the deploy request and is passed on
            // unchanged.
            int mustAdjustLater = data.getIntExtra("{94DB8B3F-C9BE-4ECF-8BBB-DBB4E9D1620B}", 1);
            if( mustAdjustLater == 0 )
            {
                Bratania_CubeA_v5_AuthActivity.onRegistrationResult(authActivity, "std", "", "", lastRowData, infoRows, "none", "",
                        "", "", "", "");
            }
            else
            {
                final Intent ncatIntent = new Intent(authActivity, StxSoftDeployAuthRequest.class);
                ncatIntent.putExtra("{94DB8B3F-C9BE-4ECF-8BBB-DBB4E9D1620B}", mustAdjustLater);
                ncatIntent.putExtra("{03CD878C-11B9-4681-B61C-D3D4D11D0167}", lastRowData);
                ncatIntent.putExtra("{C521900E-13D4-4F2A-A0BC-0F5280F4E91B}", infoRows);
                // Request code 2 ties the reply to DeployAuthResultListener, an inner instance
                // bound to this activity.
                authActivity.startActivityForResultWithHandler(ncatIntent, 2, authActivity.new DeployAuthResultListener());
            }
        }
        else
        {
            // The data Intent may be null here. The text then defaults to Unknown error details,
            // while the country code stays empty, or becomes null if the Intent lacks that extra.
            String errorDetails = "";
            if( data != null )
                errorDetails = data.getStringExtra("{09CD542A-C42B-4F5B-B4C8-8C511837E16E}");
            String countryCode = "";
            if( data != null )
                countryCode = data.getStringExtra("{64408314-D213-48F1-81EE-B0089303F6D8}");
            if( errorDetails == null || errorDetails.isEmpty() )
                errorDetails = "Unknown error details";
            Bratania_CubeA_v5_AuthActivity.onRegistrationResult(authActivity, "fail", errorDetails, countryCode,
                    null, null, "", "", "", "", "", "");
        }
    }
}
