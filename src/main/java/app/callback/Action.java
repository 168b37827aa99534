/*
 * Callback with a single execute method that takes no arguments and returns nothing.
 */
package app.callback;

public interface Action {

  public void execute();

}
