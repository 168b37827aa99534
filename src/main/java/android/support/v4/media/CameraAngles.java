package android.support.v4.media;

/**
 * Angles of the total station camera screen.
 */
public final class CameraAngles {

    private CameraAngles() {
    }

    /**
     * Angle per pixel: the angle spread over the given number of pixels (0 for no pixels). The
     * first three values are the image size the callers pass along; they are not needed here.
     */
    public static double anglePerPixel(double size, double width, double height, double angle, double pixels) {
        return pixels > 0 ? angle / pixels : 0.0;
    }
}
