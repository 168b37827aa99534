/*
 * Runtime-visible field annotation with two switches, both on by default, that say whether the
 * field is serialized and whether it is deserialized.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializationControl {

  boolean deserialize() default true;

  boolean serialize() default true;

}
