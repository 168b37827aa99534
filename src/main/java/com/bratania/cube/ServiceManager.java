package com.bratania.cube;

/**
 * Starts the app's background services once the main menu is up. No part of the program
 * registers a background service yet, so there is nothing to start.
 */
public final class ServiceManager {

	public ServiceManager() {
	}

	public void startServices() {
	}
}
