/*
 * Copies template files bundled under this plugin's "templates" folder into a new project,
 * rewriting placeholders line by line, for PDE plugin content wizards. init must run before any
 * copy, because it stores the lowercased plugin ID and source folder that getSrcPath and the
 * placeholder replacement read. copyFile also reads the manipulator fields, so they should hold
 * their values before copying starts. PluginReference lets the wizard describe a required plugin
 * by ID alone.
 */
package com.ps.pvesdk.pde.template.plugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.pde.core.plugin.IPluginReference;
import org.eclipse.pde.ui.IFieldData;
import org.eclipse.pde.ui.IPluginContentWizard;

public abstract class PluginContentWizard extends Wizard implements
		IPluginContentWizard {

	/**
	 * Reference that carries only a plugin ID. There is no version and the match rule is NONE, so
	 * only the ID is compared.
	 */
	protected class PluginReference implements IPluginReference {

		private String m_ID = null;

		public PluginReference(final String id) {
			this.m_ID = id;
		}

		@Override
		public int hashCode() {
			// The hash uses the ID alone, so references that are equal by ID also hash alike.
			return m_ID.hashCode();
		}

		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof IPluginReference) {
				// Any IPluginReference with the same ID counts as equal, whatever its version,
				// match rule or class.
				return m_ID.equals(((IPluginReference) obj).getId());
			} else {
				// This is identity comparison, so it is always false here, since this object is
				// itself an IPluginReference.
				return super.equals(obj);
			}
		}

		@Override
		public int getMatch() {
			return NONE;
		}

		@Override
		public String getVersion() {
			return null;
		}

		/**
		 * Setting the match rule or the version has no effect, so getMatch stays NONE and
		 * getVersion stays null.
		 */
		@Override
		public void setMatch(final int match) throws CoreException {
		}

		@Override
		public void setVersion(final String version) throws CoreException {
		}

		@Override
		public String getId() {
			return this.m_ID;
		}

		@Override
		public void setId(final String id) throws CoreException {
			this.m_ID = id;
		}
	}
	protected String m_PluginID = null;

	protected String m_SrcFolder = null;

	// replacement for the MANIPULATOR_REGISTRY placeholder in the templates
	protected String m_ManipulatorRegistry = null;

	// flag to determine if manipulator is present, otherwise the import of
	// the manipulator registry will be substituted by the syncplugin import
	protected boolean m_ManipulatorPresent = false;

	@Override
	public boolean performFinish() {
		return true;
	}

	@Override
	public void init(final IFieldData data) {
		// The ID is lowercased because it becomes package names and directories; "Com.Example"
		// gives "com.example".
		this.m_PluginID = data.getId().toLowerCase();
		this.m_SrcFolder = data.getSourceFolderName();
	}

	protected URL getPluginURL() {
		return Activator.getDefault().getBundle().getEntry("/");
	}

	protected void copySrcFile(final IProject project, final IPath packageName,
			final String name) throws IOException {
		// With source folder "src", ID "com.x" and package "io", the file is read from
		// templates/io/<name> and written to src/com/x/io/<name> in the project.
		this.copyFile(project, packageName, name, this.getSrcPath().append(
				packageName));
	}

	protected void copyFile(final IProject project, final IPath packageName,
			final String fileName, final IPath targetPath) throws IOException {

		final File file = project.getLocation().append(targetPath)
				.append(fileName).toFile();
		// Missing parent directories are created first, because FileOutputStream cannot create
		// them.
		this.createDirectory(file.getParentFile());
		final URL url = new URL(this.getPluginURL() + "/templates/"
				+ packageName + "/" + fileName);
		// Try-with-resources closes both streams even when reading or writing throws; both use the
		// platform default charset.
		try (final BufferedReader reader = new BufferedReader(
				new InputStreamReader(url.openStream()));
				final BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(file)))) {
			String line = reader.readLine();
			while (line != null) {
				line = line.replaceAll("MANIPULATOR_REGISTRY", this.m_ManipulatorRegistry);
				if(!m_ManipulatorPresent){
					// This runs before the PLUGINID replacement because the pattern itself
					// contains the literal PLUGINID.
					line = line.replaceAll("import PLUGINID.manipulate.ToolManipulatorRegistry;", "import com.ps.consul.eclipse.sync.SyncPlugin;");
				}
				// The package line gets the ID plus the package, so ID "com.x" with package "io"
				// gives "package com.x.io;". Other lines, and every line when the package path is
				// empty, get the bare ID.
				if (line.startsWith("package") && !packageName.toOSString().equals("")) {
					line = line.replaceAll("PLUGINID", this.m_PluginID + "." + packageName);
				}else{
					line = line.replaceAll("PLUGINID", this.m_PluginID);
				}
				// Lines are written with the platform line separator, whatever the template used.
				writer.write(line);
				writer.newLine();

				line = reader.readLine();
			}
		}
	}

	protected IPath getSrcPath() {
		IPath src = new Path(this.m_SrcFolder);
		// Each dot-separated segment of the ID becomes one directory: "com.x.y" under "src" gives
		// src/com/x/y.
		for (final String pack : this.m_PluginID.split("\\.")) {
			src = src.append(pack);
		}
		return src;
	}

	private void createDirectory(final File file) throws IOException {
		// Ancestors are created recursively from the top down, since mkdir creates only a single
		// level.
		if (!file.exists()) {
			this.createDirectory(file.getParentFile());
			file.mkdir();
		}
	}

}
