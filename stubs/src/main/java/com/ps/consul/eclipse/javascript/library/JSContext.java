package com.ps.consul.eclipse.javascript.library;

/**
 * Stand-in for the host product's class of the same name: the context a script runs in.
 */
public enum JSContext {
	NO
}
