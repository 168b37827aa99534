/*
 * Extends AppContext and adds one constant, DEFAULT, equal to zero.
 */
package com.bratania.base;

public final class Defaults extends AppContext {
    public final static int DEFAULT = 0;
}
