package androidx.appcompat.app;

import android.content.Context;

/**
 * The program's own dialog type under its shrunk name: an AlertDialog that the survey screens
 * hand to their dismiss listeners.
 */
public class j_2 extends AlertDialog {

	protected j_2(Context context) {
		super(context);
	}
}
