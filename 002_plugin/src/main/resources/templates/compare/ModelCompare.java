package PLUGINID;

import java.io.File;

import org.eclipse.core.resources.IFile;

import PLUGINID.manipulate.ToolManipulatorRegistry;

public class ModelCompare {

	public void compare(IFile model, File source) {
		// Copied with MANIPULATOR_REGISTRY as ToolManipulatorRegistry or SyncPlugin, by the
		// Manipulation checkbox.
		Object registry = MANIPULATOR_REGISTRY.getDefault();
		// TODO: read the source file, change it by the registry's manipulators and compare it with the model.
	}
}
