package com.bratania.photoandsketch;

/**
 * The photo/sketch entry of the point record screens: the same request as
 * {@link PhotoAndSketchLauncher.PhotoRequest}, plus the choice of the USB camera.
 */
public final class PhotoSketch {

    public static class PhotoSketchParams extends PhotoAndSketchLauncher.PhotoRequest {
        public boolean useUSBCamera;
    }

    private PhotoSketch() {
    }

    public static void start(PhotoSketchParams params) {
        PhotoAndSketchLauncher.start(params,
                PhotoAndSketchLauncher.createIntent(params).putExtra(PhotoAndSketchLauncher.EXTRA_USE_USB_CAMERA, params.useUSBCamera));
    }
}
