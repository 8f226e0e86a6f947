/*
 * Drives PDE's new-plug-in flow with this bundle's content wizard. The bundle is started by hand
 * if needed, and the wizard is built by reflection from plugin.xml and fed field data for a fixed
 * id. A proxy project then locates the output folder. Tests find the page's checkboxes by label,
 * toggle them with events as a click would, and compare the sorted files written and the bundles
 * required.
 */
package com.ps.pvesdk.pde.template.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.pde.core.plugin.IPluginReference;
import org.eclipse.pde.internal.ui.wizards.plugin.PluginFieldData;
import org.eclipse.pde.ui.IPluginContentWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Does PDE's part of File › New › Plug-in Project with this bundle's content wizard: {@link #main}
 * shows it and on Finish generates into the folder given; the tests drive it the same way.
 */
public class TemplateContentWizardTest {

	/**
	 * args[0] is the output folder; nothing is written unless the dialog closes with OK.
	 */
	public static void main(final String[] args) throws Exception {
		final IPluginContentWizard wizard = wizard();
		if (new WizardDialog(null, wizard).open() == Window.OK) {
			System.out.print(finish(wizard, new File(args[0])));
		}
	}

	/** The started bundle's wizard that plugin.xml registers, given a new plug-in's field data. */
	private static IPluginContentWizard wizard() throws Exception {
		Display.getDefault();
		// Starts the plug-in only once per JVM; the fake bundle answers getEntry with the
		// code-source location for any path asked.
		if (Activator.getDefault() == null) {
			final URL root = Activator.class.getProtectionDomain().getCodeSource().getLocation();
			new Activator().start(proxy(BundleContext.class, "getBundle", proxy(Bundle.class, "getEntry", root)));
		}
		final String xml = new String(Activator.class.getResourceAsStream("/plugin.xml").readAllBytes());
		// Same pattern as the launch test: the last class attribute in plugin.xml is taken.
		final IPluginContentWizard wizard = (IPluginContentWizard) Class
				.forName(xml.replaceAll("(?s).*class=\"([^\"]*)\".*", "$1")).getConstructor().newInstance();
		final PluginFieldData data = new PluginFieldData();
		// The tests expect package com.example.tool from this mixed-case id.
		data.setId("com.Example.Tool");
		data.setSourceFolderName("src");
		wizard.init(data);
		return wizard;
	}

	/** Finishes into a project in the folder; answers the files written and the bundles required. */
	private static String finish(final IPluginContentWizard wizard, final File folder) throws Exception {
		// The project answers only getLocation; refreshLocal and every other call get null.
		final IProject project = proxy(IProject.class, "getLocation", new Path(folder.getAbsolutePath()));
		// A false answer from performFinish puts "failed" first, ahead of whatever files were
		// written.
		final StringBuilder out = new StringBuilder(wizard.performFinish(project, null, null) ? "" : "failed\n");
		// Sorting gives a fixed order: compare, importer, manipulate, transformation, validation.
		Files.walk(folder.toPath()).filter(Files::isRegularFile).sorted()
				.forEach(file -> out.append(folder.toPath().relativize(file)).append('\n'));
		for (final IPluginReference reference : wizard.getDependencies(null)) {
			out.append("requires ").append(reference.getId()).append('\n');
		}
		return out.toString();
	}

	/** An instance of the interface that answers the one method and null otherwise. */
	private static <T> T proxy(final Class<T> type, final String method, final Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(self, m, a) -> m.getName().equals(method) ? answer : null));
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private IPluginContentWizard wizard;

	/**
	 * Keyed by label text, so a second button with the same label would replace the first.
	 */
	private final Map<String, Button> buttons = new LinkedHashMap<>();

	@Before
	public void setUp() throws Exception {
		wizard = wizard();
		// create builds the page controls without opening the dialog, so getControl is not null.
		new WizardDialog(null, wizard).create();
		collect(wizard.getPages()[0].getControl());
	}

	private void collect(final Control control) {
		if (control instanceof Button) {
			buttons.put(((Button) control).getText(), (Button) control);
		} else if (control instanceof Composite) {
			for (final Control child : ((Composite) control).getChildren()) {
				collect(child);
			}
		}
	}

	private void set(final String label, final boolean checked) {
		buttons.get(label).setSelection(checked);
		// setSelection fires no event, so listeners are notified by hand, as a click would do.
		buttons.get(label).notifyListeners(SWT.Selection, null);
	}

	private String read(final String part) throws Exception {
		return Files.readString(folder.getRoot().toPath().resolve("src/com/example/tool/" + part));
	}

	@Test
	public void atLeastOnePartMustBeChecked() {
		final WizardPage page = (WizardPage) wizard.getPages()[0];
		// Five checkboxes, all checked at first, leave the page complete.
		assertEquals(5, buttons.size());
		assertTrue(buttons.values().stream().allMatch(Button::getSelection) && page.isPageComplete());
		// With every box cleared, the page shows its error and the wizard cannot finish.
		buttons.keySet().forEach(label -> set(label, false));
		assertEquals("At least one template part has to be selected", page.getErrorMessage());
		assertFalse(page.isPageComplete() || wizard.canFinish());
		set("Add Compare", true);
		assertNull(page.getErrorMessage());
		assertTrue(page.isPageComplete());
	}

	@Test
	public void generatesCheckedPartsWithManipulator() throws Exception {
		set("Add Transformation", false);
		// Transformation is off and the manipulator is on: four files, ui for import,
		// core.resources for compare and validation, and no sync.
		assertEquals("src/com/example/tool/compare/ModelCompare.java\nsrc/com/example/tool/importer/ImportWizard.java\n"
				+ "src/com/example/tool/manipulate/ToolManipulatorRegistry.java\nsrc/com/example/tool/validation/ModelCheck.java\n"
				+ "requires org.eclipse.ui\nrequires org.eclipse.core.resources\n", finish(wizard, folder.getRoot()));
		final String importer = read("importer/ImportWizard.java");
		assertTrue(importer.startsWith("package com.example.tool.importer;"));
		assertTrue(importer.contains("import com.example.tool.manipulate.ToolManipulatorRegistry;"));
		assertTrue(importer.contains("= ToolManipulatorRegistry.getDefault();"));
	}

	@Test
	public void generatesSyncImportWithoutManipulator() throws Exception {
		set("Add Manipulation", false);
		// Without the manipulator no manipulate file is written, and sync is the last dependency
		// because import or compare is still checked.
		final String written = finish(wizard, folder.getRoot());
		assertFalse(written.contains("manipulate"));
		assertTrue(written.endsWith("requires com.ps.consul.eclipse.sync\n"));
		final String compare = read("compare/ModelCompare.java");
		assertTrue(compare.contains("import com.ps.consul.eclipse.sync.SyncPlugin;"));
		assertTrue(compare.contains("= SyncPlugin.getDefault();"));
		assertFalse(compare.contains("ToolManipulatorRegistry"));
	}

	@Test
	public void failedCopyAnswersFalse() throws Exception {
		// A plain file named src blocks the source folder, so copying fails.
		folder.newFile("src");
		assertTrue(finish(wizard, folder.getRoot()).startsWith("failed\n"));
	}
}
