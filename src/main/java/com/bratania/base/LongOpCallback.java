package com.bratania.base;

/**
 * A long operation's progress reporting, as the data loaders take it (a
 * LongOpProgressDialog.LongOpCallback is one).
 */
public interface LongOpCallback extends LongOpProgressDialog.DialogCallback {
}
