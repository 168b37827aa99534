/*
 * Handles the result of an authorization step. On success it either shows the returned
 * authorization arrays at once or passes them to StxSoftDeployAuthRequest for a further request,
 * whose result goes to AuthRequestHandler. On any other result code it shows the error message and
 * detail taken from the extras.
 */
package com.bratania.cube;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.software.register.StxSoftDeployAuthRequest;

public final class AuthResultCallback extends ActivityResultListener {

    final Bratania_CubeA_v4_AuthActivity activity;

    public AuthResultCallback(Bratania_CubeA_v4_AuthActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public final void onResult(int result, Intent data) {
        super.onResult(result, data);

        if (result == Activity.RESULT_OK) {
            String[] cubeAAuthArray = data.getStringArrayExtra("{03CD878C-11B9-4681-B61C-D3D4D11D0167}");
            String[] cpogAuthArray = data.getStringArrayExtra("{C521900E-13D4-4F2A-A0BC-0F5280F4E91B}");

            // A missing count defaults to 1, so that case takes the request branch; only an
            // explicit 0 shows the result directly, with "none" passed.
            int nRequestTimes = data.getIntExtra("{94DB8B3F-C9BE-4ECF-8BBB-DBB4E9D1620B}", 1);

            if (nRequestTimes == 0) {
                Bratania_CubeA_v4_AuthActivity.showAuthResult(activity, "", "", cubeAAuthArray, cpogAuthArray, "none", "", "", "", "", "");
            } else {
                Intent registerIntent = new Intent(activity, StxSoftDeployAuthRequest.class);
                registerIntent.putExtra("{94DB8B3F-C9BE-4ECF-8BBB-DBB4E9D1620B}", nRequestTimes);
                registerIntent.putExtra("{03CD878C-11B9-4681-B61C-D3D4D11D0167}", cubeAAuthArray);
                registerIntent.putExtra("{C521900E-13D4-4F2A-A0BC-0F5280F4E91B}", cpogAuthArray);
                // Uses request code 2, and the activity sends that result to a new
                // AuthRequestHandler.
                activity.startActivityForResultWithHandler(registerIntent, 2
                        , this.activity.new AuthRequestHandler());
            }
        } else {
            String errMessage = "";
            String errDetail = "";
            // data may be null here, and the message then stays empty; errDetail may also be null
            // when its extra is absent.
            if (data != null) {
                errMessage = data.getStringExtra("{09CD542A-C42B-4F5B-B4C8-8C511837E16E}");
            }
            if (data != null) {
                errDetail = data.getStringExtra("{64408314-D213-48F1-81EE-B0089303F6D8}");
            }
            // An empty or missing message is replaced, so some text is always shown.
            if (errMessage == null || errMessage.isEmpty()) {
                errMessage = "Unknown error details";
            }

            // 将错误请求结果显示出来
            Bratania_CubeA_v4_AuthActivity.showAuthResult(activity, errMessage, errDetail, null, null, "", "", "", "", "", "");
        }
    }
}
