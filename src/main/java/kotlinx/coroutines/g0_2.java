package kotlinx.coroutines;

/**
 * Branch end marker of the shrunk build: CustomFormatExporter calls Q() after the coordinate
 * fields; it has no effect.
 */
public final class g0_2 {

    private g0_2() {
    }

    public static void Q() {
    }
}
