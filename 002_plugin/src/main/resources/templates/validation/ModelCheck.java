package PLUGINID;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ModelCheck {

	public void check(IResource model) throws CoreException {
		// TODO: check the model's elements and flag each invalid one.
	}

	/** Flags an invalid element with a problem marker. */
	protected void flag(IResource model, String problem) throws CoreException {
		// Each call adds a new marker, so flagging one problem twice shows it twice.
		model.createMarker(IMarker.PROBLEM).setAttribute(IMarker.MESSAGE, problem);
	}
}
