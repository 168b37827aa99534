/*
 * Declares an empty interface that asks nothing of its implementers.
 */
package com.bratania.Fieldbook;

public interface FieldbookListener {
}
