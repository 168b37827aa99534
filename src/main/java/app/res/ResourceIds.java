/*
 * Holds two fixed integer resource IDs as compile-time constants.
 */
package app.res;

public final class ResourceIds {
  public static final int abc_action_bar_embed_tabs = 2131034112;
  public static final int abc_config_actionMenuItemAllCaps = 2131034113;
}
