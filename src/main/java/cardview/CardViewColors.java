/*
 * Fixed integer identifiers for four named card view colors, kept as public constants.
 */
package cardview;

public final class CardViewColors {
  public static final int cardview_dark_background = 2131099709;
  public static final int cardview_light_background = 2131099710;
  public static final int cardview_shadow_end_color = 2131099711;
  public static final int cardview_shadow_start_color = 2131099712;
}
