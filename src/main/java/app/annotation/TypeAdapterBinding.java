/*
 * Runtime-visible annotation that binds a type or field to an adapter class, with a null-safe flag
 * that defaults to true.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAdapterBinding {
  Class<?> value();
  boolean nullSafe() default true;
}
