/*
 * Drives the launch shortcut that plugin.xml names the way the workbench would: it builds the
 * shortcut by reflection, wraps script files in proxy resources and editors, and calls launch in
 * run mode. The tests write a script into a temporary folder and send standard output and error
 * into one buffer. They then check what the script printed or, for a failing script, the error
 * dialog's texts and the logged exception.
 */
package com.ps.consul.eclipse.sdk.javascript.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.eclipse.core.resources.IResource;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Does the workbench's part of Run As › JavaScript: {@link #main} runs each script path given, and
 * the tests run scripts the same way.
 */
public class JSLaunchSortcutTest {

	/**
	 * Paths run one after another in the order given, each in its own launch call.
	 */
	public static void main(String[] args) throws Exception {
		ILaunchShortcut shortcut = shortcut();
		for (String path : args) {
			shortcut.launch(new StructuredSelection(file(path)), "run");
		}
	}

	/** The shortcut that plugin.xml registers, on the UI thread as in the workbench. */
	private static ILaunchShortcut shortcut() throws Exception {
		// Creating the default Display first makes the calling thread SWT's UI thread, which the
		// shortcut's error dialog needs.
		Display.getDefault();
		String xml = new String(JSLaunchSortcutTest.class.getResourceAsStream("/plugin.xml").readAllBytes());
		// The leading greedy (?s).* makes the last class attribute in plugin.xml win; with none,
		// the text stays whole and Class.forName throws.
		return (ILaunchShortcut) Class.forName(xml.replaceAll("(?s).*class=\"([^\"]*)\".*", "$1"))
				.getConstructor().newInstance();
	}

	/** A workspace file that answers only its location. */
	private static IResource file(String path) {
		// Making the path absolute resolves a relative argument against the working directory.
		return proxy(IResource.class, "getLocationURI", new File(path).getAbsoluteFile().toURI());
	}

	/** An instance of the interface that answers the one method and null otherwise. */
	private static <T> T proxy(Class<T> type, String method, Object answer) {
		// Methods returning a primitive, such as hashCode or equals, get null back and fail on
		// unboxing, so these proxies suit only callers that avoid them.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(self, m, a) -> m.getName().equals(method) ? answer : null));
	}

	/**
	 * Each test gets a fresh folder, deleted after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Standard output and error both land here, so console lines and logged stack traces can be
	 * checked together.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Captured when the instance is built, before setUp swaps the streams, so tearDown can put the
	 * real ones back.
	 */
	private final PrintStream stdout = System.out;

	private final PrintStream stderr = System.err;

	private ILaunchShortcut shortcut;

	@Before
	public void setUp() throws Exception {
		shortcut = shortcut();
		// Auto-flush makes each println visible in the buffer at once.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
		System.setErr(stderr);
	}

	private IResource script(String text) throws Exception {
		// newFile throws if the name exists, so each test may call this only once.
		File file = folder.newFile("script.js");
		Files.writeString(file.toPath(), text);
		return file(file.getPath());
	}

	@Test
	public void selectedScriptWritesToConsole() throws Exception {
		// 3 + 4 gives "sum 7"; trim drops the line separator that println adds.
		shortcut.launch(new StructuredSelection(script("var n = [3, 4];\nconsole.println('sum ' + (n[0] + n[1]));")),
				"run");
		assertEquals("sum 7", out.toString().trim());
	}

	@Test
	public void editorInputAdaptingToResourceRuns() throws Exception {
		// The proxy ignores the adapter class asked for and always answers the script resource.
		IEditorInput input = proxy(IEditorInput.class, "getAdapter", script("console.println(6 * 7);"));
		shortcut.launch(proxy(IEditorPart.class, "getEditorInput", input), "run");
		assertEquals("42", out.toString().trim());
	}

	@Test
	public void otherSelectionsRunNothing() throws Exception {
		// The expected empty output shows that the script beside the String element does not run
		// either.
		shortcut.launch(new StructuredSelection(new Object[] { "text", script("console.println('ran');") }), "run");
		// A selection that is not structured and reports itself non-empty.
		shortcut.launch((ISelection) () -> false, "run");
		assertEquals("", out.toString());
	}

	@Test
	public void failingScriptIsLoggedAndShown() throws Exception {
		StringBuilder shown = new StringBuilder();
		Display display = Display.getDefault();
		// Queued before launch, this runs once the error dialog spins the event loop, then closes
		// the dialog so that launch can return.
		display.asyncExec(() -> {
			// Takes the error dialog to be the only open shell.
			Shell dialog = display.getShells()[0];
			texts(dialog, shown.append(dialog.getText()).append('\n'));
			dialog.close();
		});
		shortcut.launch(new StructuredSelection(script("throw new Error('boom');")), "run");
		// Expects the title line, any label lines, then a line starting "Error: boom (".
		assertTrue(shown.toString(), shown.toString().matches("JavaScript Error\n(?s).*\nError: boom \\(.*"));
		assertTrue(out.toString(), out.toString().contains("JavaScriptException: Error: boom"));
	}

	/**
	 * Depth-first walk that appends only Label texts; other controls add nothing.
	 */
	private static void texts(Control control, StringBuilder texts) {
		if (control instanceof Label) {
			texts.append(((Label) control).getText()).append('\n');
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				texts(child, texts);
			}
		}
	}
}
