/*
 * Supplies a database cursor for a given content URI.
 */
package app.data;

import android.database.Cursor;
import android.net.Uri;

public interface CursorProvider {

  public Cursor query(Uri uri);

}
