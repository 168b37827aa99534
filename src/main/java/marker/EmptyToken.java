/*
 * Final class with no fields or methods, usable only as a bare type or stateless instance.
 */
package marker;

public final class EmptyToken {
}
