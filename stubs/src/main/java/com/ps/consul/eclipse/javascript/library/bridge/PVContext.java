package com.ps.consul.eclipse.javascript.library.bridge;

import com.ps.consul.eclipse.javascript.library.JSContext;
import com.ps.consul.eclipse.ui.javascript.JSMessageConsole;

/**
 * Stand-in for the host product's class of the same name: what a running script can reach.
 */
public class PVContext {

	private final JSMessageConsole console;

	public PVContext(JSContext context, Object resource, Object model, Object element, Object variant,
			JSMessageConsole console) {
		this.console = console;
	}

	public JSMessageConsole getConsole() {
		return console;
	}
}
