package com.ps.consul.eclipse.javascript.library;

import com.ps.consul.eclipse.javascript.library.bridge.PVContext;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Stand-in for the host product's class of the same name: evaluates the script at a URI with
 * Rhino, where {@code console.println(text)} writes a line to the context's console.
 */
public class JSScriptRunner {

	public static final String DefaultLabel = "JavaScript";

	private final URI uri;

	private final PVContext context;

	public JSScriptRunner(String label, URI uri, PVContext context, Object monitor) {
		this.uri = uri;
		this.context = context;
	}

	public void execute() throws IOException {
		try (Context cx = Context.enter();
				Reader reader = new InputStreamReader(uri.toURL().openStream(), StandardCharsets.UTF_8)) {
			Scriptable scope = cx.initStandardObjects();
			ScriptableObject.putProperty(scope, "console", Context.javaToJS(context.getConsole(), scope));
			cx.evaluateReader(scope, reader, uri.toString(), 1, null);
		}
	}
}
