/*
 * Builds a new plug-in's template sources from the checkboxes on one TemplateWizardPage.
 * performFinish copies one template per checked part and chooses the manipulator registry name.
 * getDependencies reads the same checkboxes to list the bundles those sources import.
 */
package com.ps.pvesdk.pde.template.plugin;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.pde.core.plugin.IPluginModelBase;
import org.eclipse.pde.core.plugin.IPluginReference;

/**
 * Content wizard of a new plug-in: copies the templates of the parts checked on the
 * {@link TemplateWizardPage} into the plug-in's source tree.
 */
public class TemplateContentWizard extends PluginContentWizard {

	private final TemplateWizardPage m_Page = new TemplateWizardPage("templates");

	@Override
	public void addPages() {
		addPage(m_Page);
	}

	/** The bundles that the templates of the checked parts import. */
	@Override
	public IPluginReference[] getDependencies(final String schemaVersion) {
		// Insertion order is kept, so dependencies come out as ui, core.resources, sync.
		final Set<IPluginReference> dependencies = new LinkedHashSet<>();
		if (m_Page.addImport()) {
			dependencies.add(new PluginReference("org.eclipse.ui"));
		}
		if (m_Page.addCompare() || m_Page.addValidation()) {
			dependencies.add(new PluginReference("org.eclipse.core.resources"));
		}
		// Without the manipulator part, importer and compare templates use SyncPlugin, so its
		// bundle is needed; with it, nothing is added.
		if ((m_Page.addImport() || m_Page.addCompare()) && !m_Page.addManipulator()) {
			dependencies.add(new PluginReference("com.ps.consul.eclipse.sync"));
		}
		return dependencies.toArray(new IPluginReference[0]);
	}

	@Override
	public String[] getNewFiles() {
		// No files are listed here; performFinish writes them itself.
		return new String[0];
	}

	@Override
	public boolean performFinish(final IProject project, final IPluginModelBase model,
			final IProgressMonitor monitor) {
		m_ManipulatorPresent = m_Page.addManipulator();
		// Example: with Manipulation unchecked, the registry is "SyncPlugin" and the tests find "=
		// SyncPlugin.getDefault();" in the copied compare template.
		m_ManipulatorRegistry = m_ManipulatorPresent ? "ToolManipulatorRegistry" : "SyncPlugin";
		try {
			if (m_Page.addImport()) {
				copySrcFile(project, new Path("importer"), "ImportWizard.java");
			}
			if (m_Page.addCompare()) {
				copySrcFile(project, new Path("compare"), "ModelCompare.java");
			}
			if (m_ManipulatorPresent) {
				copySrcFile(project, new Path("manipulate"), "ToolManipulatorRegistry.java");
			}
			if (m_Page.addValidation()) {
				copySrcFile(project, new Path("validation"), "ModelCheck.java");
			}
			if (m_Page.addTransformation()) {
				copySrcFile(project, new Path("transformation"), "TransformationModule.java");
			}
			// The files are written past the workspace, which sees them only after a refresh.
			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		} catch (final IOException | CoreException e) {
			// Copying stops at the first failure; files already written stay, and no refresh runs.
			return false;
		}
		return true;
	}
}
