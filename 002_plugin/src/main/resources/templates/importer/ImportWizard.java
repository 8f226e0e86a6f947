package PLUGINID;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

import PLUGINID.manipulate.ToolManipulatorRegistry;

public class ImportWizard extends Wizard implements IImportWizard {

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public boolean performFinish() {
		// When copied, this name and the import become ToolManipulatorRegistry, or SyncPlugin if
		// manipulation is unchecked.
		Object registry = MANIPULATOR_REGISTRY.getDefault();
		// TODO: read the source file and create the Family model, changed by the registry's manipulators.
		return true;
	}
}
