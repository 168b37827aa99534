package com.bratania.survey.tps.uvccamera;

import com.bratania.survey.tps.TPSActionRequest;

/**
 * Told when the rotation started by a tap on the camera picture is done: the camera screen then
 * accepts the next tap.
 */
public final class RotationResultHandler implements TPSActionRequest.Handler {
    private final R180CameraActivity mActivity;

    public RotationResultHandler(R180CameraActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onActionDone(TPSActionRequest request, boolean ok) {
        mActivity.onRotationDone(request, ok);
    }
}
