package com.ps.consul.eclipse.ui.javascript;

/**
 * Stand-in for the host product's class of the same name: writes to standard output.
 */
public class JSMessageConsole {

	private static final JSMessageConsole CONSOLE = new JSMessageConsole();

	public static JSMessageConsole getConsole() {
		return CONSOLE;
	}

	public void println(String line) {
		System.out.println(line);
	}
}
