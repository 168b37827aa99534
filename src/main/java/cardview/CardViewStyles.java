/*
 * Fixed integer identifiers for four card view style names, kept as public constants.
 */
package cardview;

public final class CardViewStyles {
  public static final int Base_CardView = 2131951646;
  public static final int CardView = 2131951984;
  public static final int CardView_Dark = 2131951985;
  public static final int CardView_Light = 2131951986;
}
