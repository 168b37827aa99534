/*
 * Holds fixed integer identifiers as public constants, one for each card view attribute name:
 * corner, elevation, padding, style and background color.
 */
package cardview;

public final class CardViewAttrs {
  /**
   * Each value is a static final int with a constant initializer, so the compiler copies it into
   * code that uses it, and that code must be recompiled if a value changes.
   */
  public static final int cardBackgroundColor = 2130968778;
  public static final int cardCornerRadius = 2130968779;
  public static final int cardElevation = 2130968780;
  public static final int cardMaxElevation = 2130968782;
  public static final int cardPreventCornerOverlap = 2130968783;
  public static final int cardUseCompatPadding = 2130968784;
  public static final int cardViewStyle = 2130968785;
  public static final int contentPadding = 2130968951;
  public static final int contentPaddingBottom = 2130968952;
  public static final int contentPaddingLeft = 2130968954;
  public static final int contentPaddingRight = 2130968955;
  public static final int contentPaddingTop = 2130968957;
}
