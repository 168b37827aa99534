package control;

/**
 * Who made a change: the user, or the program itself.
 */
public enum ChangeSource {
    User,
    Programmatic
}
