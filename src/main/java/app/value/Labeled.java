/*
 * Anything that can report a text label.
 */
package app.value;

public interface Labeled {

  String getLabel();

}
