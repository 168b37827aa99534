// Stands in for the capture callback of the AUSBC USB (UVC) camera library (com.jiangdg.ausbc, served from JitPack only).
package com.jiangdg.ausbc.callback;

/** Told about one capture: begun, failed (with a message) or done (with the file path). */
public interface ICaptureCallBack {
    void onBegin();

    void onError(String error);

    void onComplete(String path);
}
