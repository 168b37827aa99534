package radio;

/**
 * Why a radio link was closed.
 */
public enum DisconnectReason {
    /** Closed by the program, e.g. because the data link settings no longer use the radio. */
    Programmatic
}
