package com.bratania.custom;

/**
 * A screen that hosts paged button rows and wants to know when the page changes (it must also
 * be a PageCallback).
 */
public interface PagesHostActivity {
}
