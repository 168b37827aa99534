package com.bratania.base;

/**
 * {@link AppContext} under the short name some classes use (App.getString, ...).
 */
public class App extends AppContext {

	protected App() {
	}
}
