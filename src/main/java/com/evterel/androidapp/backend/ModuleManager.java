package com.evterel.androidapp.backend;

/**
 * Hands each API task the engine of its module: 1 tracking, 2 network, 3 my account.
 */
public class ModuleManager {

	public static Object getEngine(int module) {
		switch (module) {
		case 1:
			return new TrackingEngine();
		case 2:
			return new NetworkEngine();
		case 3:
			return new MyAccountEngine();
		default:
			return null;
		}
	}
}
