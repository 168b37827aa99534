/*
 * A single-constant enum naming the only wait phase: exporting.
 */
package progress;

public enum WaitPhase {
    Exporting
}
