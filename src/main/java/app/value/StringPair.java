/*
 * AutoValue-generated immutable value type that pairs a string key with a string value.
 */
package app.value;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class StringPair {

  public abstract String getKey();

  public abstract String getValue();

}
