/*
 * Android service that opens a TCP/IP link to a GPS camera through native bindings and keeps its
 * frames arriving while the service lives. onCreate sets the address and preview-stream port,
 * connects, attaches the connection to the camera under its connection lock and starts receiving.
 * onDestroy undoes these steps in reverse order. Callers read frames through lockTargetBitmap,
 * getTargetBitmap and unlockTargetBitmap, all of which use the camera created in onCreate.
 */
package com.bratania.survey.gps.camera;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.bratania.stxothersensors.swig.BrataniaGPSCamera;
import com.bratania.stxothersensors.swig.TCPIPConnection;
import com.bratania.stxothersensors.swig.stxothersensorsJNI;

import results.ConnectionResultChecker;
import results.StatusResultChecker;

public class GPSCameraManager extends Service {

    private static final String TAG = "GPSCamMgr";
    private static final int GPS_CAMERA_PREVIEWSTREAM_PORT = 6000;
    private static final int GPS_CAMERA_PHOTOSTREAM_PORT = 8000;
    /** Address of the GPS camera's TCP/IP connection */
    private static final String GPS_TCPIP_ADDRESS = "192.168.10.1";

    /**
     * Both handles are created in onCreate and used by every other method, so none of those
     * methods may run before onCreate.
     */
    private BrataniaGPSCamera mWebcam;
    private TCPIPConnection mTCPConnection;

    /**
     * An empty Binder; onBind hands the same instance to every client.
     */
    public final class CameraBinder extends Binder {}

    private final IBinder mBinder = new CameraBinder();

    @Override
    public final IBinder onBind(Intent intent) {
        Log.i(TAG, "Service binding in response to " + intent);
        return mBinder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        Log.i(TAG, "Service starting");

        mTCPConnection = new TCPIPConnection();
        // Host and port come from GPSCameraAddress, which is given this service and the defaults
        // above. Both must be set before connect is called.
        stxothersensorsJNI.TCPIPConnection_setAddress(mTCPConnection.swigCPtr, mTCPConnection, GPSCameraAddress.host(this, GPS_TCPIP_ADDRESS));
        stxothersensorsJNI.TCPIPConnection_setPort(mTCPConnection.swigCPtr, mTCPConnection, GPSCameraAddress.port(this, GPS_CAMERA_PREVIEWSTREAM_PORT));

        // open network connection
        ConnectionResultChecker.check(stxothersensorsJNI.TCPIPConnection_connect(mTCPConnection.swigCPtr, mTCPConnection));

        // attach connection to camera
        mWebcam = new BrataniaGPSCamera();
        // The camera's connection is changed only while its connection lock is held. A string tag
        // is passed to both the native lock and unlock calls.
        stxothersensorsJNI.BrataniaGPSCamera_LockConnection(mWebcam.swigCPtr, mWebcam, "onCreate");
        stxothersensorsJNI.BrataniaGPSCamera_setConnection(mWebcam.swigCPtr, mWebcam,
                mTCPConnection == null ? 0L : mTCPConnection.swigCPtr, mTCPConnection);
        stxothersensorsJNI.BrataniaGPSCamera_UnlockConnection(mWebcam.swigCPtr, mWebcam, "onCreate");

        // start camera capture
        StatusResultChecker.check(stxothersensorsJNI.BrataniaGPSCamera_startReceiving(mWebcam.swigCPtr, mWebcam));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "Service being destroyed");

        // Receiving stops before the connection is detached and closed, the reverse of the order
        // used in onCreate.
        StatusResultChecker.check(stxothersensorsJNI.BrataniaGPSCamera_stopReceiving(mWebcam.swigCPtr, mWebcam));
        // detach connection from camera
        stxothersensorsJNI.BrataniaGPSCamera_LockConnection(mWebcam.swigCPtr, mWebcam, "onCreate");
        // A 0 handle and a null object detach the connection from the camera.
        stxothersensorsJNI.BrataniaGPSCamera_setConnection(mWebcam.swigCPtr, mWebcam, 0L, null);
        stxothersensorsJNI.BrataniaGPSCamera_UnlockConnection(mWebcam.swigCPtr, mWebcam, "onCreate");
        // close network
        ConnectionResultChecker.check(stxothersensorsJNI.TCPIPConnection_disconnect(mTCPConnection.swigCPtr, mTCPConnection));
    }

    //Client code part
    public final void lockTargetBitmap(){
        stxothersensorsJNI.BrataniaGPSCamera_LockTargetBitmap(mWebcam.swigCPtr, mWebcam, "GPSCamPvw");
    }

    public final void unlockTargetBitmap() {
        stxothersensorsJNI.BrataniaGPSCamera_UnlockTargetBitmap(mWebcam.swigCPtr, mWebcam, "GPSCamPvw");
    }

    /**
     * Returns null when the camera has stopped receiving, and also asks Android to stop this
     * service, so callers must check for null. The lock and unlock calls around this method use
     * the tag GPSCamPvw.
     */
    public final Bitmap getTargetBitmap() {
        if (stxothersensorsJNI.BrataniaGPSCamera_isReceiving(mWebcam.swigCPtr, mWebcam)) {
            return (Bitmap) stxothersensorsJNI.BrataniaGPSCamera_getTargetBitmap(mWebcam.swigCPtr, mWebcam);
        } else {
            stopSelf();
            return null;
        }
    }

}
