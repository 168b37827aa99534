/*
 * Shared Charset constants. csASCII and csUSASCII both hold US_ASCII, so the two names give the
 * same object.
 */
package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character sets the program writes with.
 */
public final class CharsetConstants {

	public static final Charset csASCII = StandardCharsets.US_ASCII;
	public static final Charset csUSASCII = StandardCharsets.US_ASCII;
	public static final Charset csUTF8 = StandardCharsets.UTF_8;

	private CharsetConstants() {
	}
}
