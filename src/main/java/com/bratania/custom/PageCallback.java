/*
 * Single-method callback; implementers put their action in trigger().
 */
package com.bratania.custom;

public interface PageCallback {

	void trigger();
}
