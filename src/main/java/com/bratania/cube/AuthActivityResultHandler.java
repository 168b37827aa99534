/*
 * Handles the result of a sub-activity started by the auth activity. On RESULT_OK it reads edition
 * and feature lists and a selection number from the returned intent. Selection 0 reports a
 * standard activation at once. Any other value forwards the same extras to
 * StxSoftDeployAuthRequest with request code 2 and a further result handler. Any other result code
 * is reported as a failure, using a title and message from the intent when one is present.
 */
package com.bratania.cube;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.software.register.StxSoftDeployAuthRequest;

public final class AuthActivityResultHandler extends ActivityResultListener {

    final Bratania_CubeA_v7_AuthActivity authActivity;

    public AuthActivityResultHandler(Bratania_CubeA_v7_AuthActivity parent) {
        super();
        this.authActivity = parent;
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data) {
        super.onActivityResult(resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Intent callIntent = data;
            String[] newEditions = callIntent.getStringArrayExtra("{03CD878C-11B9-4681-B61C-D3D4D11D0167}");
            String[] newFeatures = callIntent.getStringArrayExtra("{C521900E-13D4-4F2A-A0BC-0F5280F4E91B}");
            // If the selection extra is missing it defaults to 1, so the request-activity path is
            // taken rather than automatic activation.
            int standardSelection = callIntent.getIntExtra("{94DB8B3F-C9BE-4ECF-8BBB-DBB4E9D1620B}", 1);
            boolean doAutomaticActivation = standardSelection == 0;
            if (doAutomaticActivation) {
                // For automatic activation the status is "std", the error texts are empty, the
                // arrays are passed as returned and the soft id is "none".
                Bratania_CubeA_v7_AuthActivity.reportActivationResult(this.authActivity, "std", "", "", newEditions, newFeatures, "none", "", "", "", "", "");
            } else {
                Intent intent = new Intent(this.authActivity, StxSoftDeployAuthRequest.class);
                intent.putExtra("{94DB8B3F-C9BE-4ECF-8BBB-DBB4E9D1620B}", standardSelection);
                intent.putExtra("{03CD878C-11B9-4681-B61C-D3D4D11D0167}", newEditions);
                intent.putExtra("{C521900E-13D4-4F2A-A0BC-0F5280F4E91B}", newFeatures);
                // The selection and both arrays go on unchanged, so the request activity receives
                // exactly what this handler got.
                this.authActivity.startActivityForResultWithHandler(intent, 2, this.authActivity.new AuthRequestResultHandler());
            }
        } else {
            String errorKey = "{09CD542A-C42B-4F5B-B4C8-8C511837E16E}";
            String idSoftClientCall = "{64408314-D213-48F1-81EE-B0089303F6D8}";
            // A cancelled or failed activity may return a null intent, in which case both texts
            // start empty. An intent without the extra yields null instead.
            String errorTitle = data != null ? data.getStringExtra(errorKey) : "";
            String errorMessage = data != null ? data.getStringExtra(idSoftClientCall) : "";
            String[] resultSubCodes = null;
            // A null or empty title falls back to a fixed text. The message gets no such default
            // and may still be null.
            errorTitle = errorTitle != null && !errorTitle.isEmpty() ? errorTitle : "Unknown error details";
            String idSoft = "";
            // Both array slots receive null because a failure returns no editions or features.
            Bratania_CubeA_v7_AuthActivity.reportActivationResult(this.authActivity, "fail", errorTitle, errorMessage, resultSubCodes, resultSubCodes, idSoft, "", "", "", "", "");
        }

    }
}
