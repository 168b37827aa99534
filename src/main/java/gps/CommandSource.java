package gps;

/**
 * Who sent a command to the GNSS receiver: the user on the command screen, or the program.
 */
public enum CommandSource {
	User,
	Programmatic
}
