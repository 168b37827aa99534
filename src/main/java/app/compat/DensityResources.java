/*
 * Static pass-through to Resources.getValueForDensity that fills the caller's TypedValue with the
 * resource value for the given density.
 */
package app.compat;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DensityResources {

  public static void getValueForDensity(final Resources resources, final int id, final int density, final TypedValue outValue, final boolean resolveRefs) {
    resources.getValueForDensity(id, density, outValue, resolveRefs);
  }

}
