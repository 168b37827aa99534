/*
 * Fixed integer identifiers for three card view dimension names, kept as public constants.
 */
package cardview;

public final class CardViewDimens {
  public static final int cardview_compat_inset_shadow = 2131165275;
  public static final int cardview_default_elevation = 2131165276;
  public static final int cardview_default_radius = 2131165277;
}
