package com.ps.object;

/**
 * Stand-in for the host product's class of the same name: writes what is logged to standard
 * error.
 */
public class Logger {

	public static void log(Throwable t) {
		t.printStackTrace();
	}
}
