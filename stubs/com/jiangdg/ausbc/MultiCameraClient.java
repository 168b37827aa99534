// Stands in for the camera client of the AUSBC USB (UVC) camera library (com.jiangdg.ausbc, served from JitPack only):
// without the library's native UVC driver no USB camera is opened, so a capture fails with a message.
package com.jiangdg.ausbc;

import com.jiangdg.ausbc.callback.ICaptureCallBack;
import com.jiangdg.ausbc.render.env.RotateType;

/** The USB cameras attached to the device. */
public final class MultiCameraClient {

    /** One USB camera: its preview rotation and the capture of a picture into a file. */
    public static class ICamera {
        private boolean mOpened = false;

        /** No preview is shown, so the rotation goes unused. */
        public void setRotateType(RotateType type) {
        }

        /** Saves the current picture into savePath; the callback is told begin and then the result. */
        public void captureImage(ICaptureCallBack callBack, String savePath) {
            if (callBack == null) {
                return;
            }
            callBack.onBegin();
            if (!mOpened) {
                callBack.onError("camera not opened");
                return;
            }
            callBack.onComplete(savePath);
        }
    }

    private MultiCameraClient() {
    }
}
