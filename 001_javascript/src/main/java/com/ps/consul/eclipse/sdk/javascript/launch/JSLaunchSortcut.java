/*
 * Runs a JavaScript file on a launch request from either a workbench selection or an open editor.
 * Both public entry points reduce their input to an IResource, and the private launch builds a
 * script context writing to the JavaScript message console, then executes the file; the launch
 * mode is ignored.
 */
package com.ps.consul.eclipse.sdk.javascript.launch;

import com.ps.consul.eclipse.javascript.library.JSContext;
import com.ps.consul.eclipse.javascript.library.JSScriptRunner;
import com.ps.consul.eclipse.javascript.library.bridge.PVContext;
import com.ps.consul.eclipse.sdk.javascript.Messages;
import com.ps.consul.eclipse.ui.dialogs.ConsulMessageDialog;
import com.ps.consul.eclipse.ui.javascript.JSMessageConsole;
import com.ps.object.Logger;

import org.eclipse.core.resources.IResource;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;

public class JSLaunchSortcut implements ILaunchShortcut {

	@Override
	public void launch(ISelection selection, String mode) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sselection = (IStructuredSelection) selection;
			// Only the first selected element is considered; if it is not a resource, nothing
			// runs.
			Object object = sselection.getFirstElement();
			if (object instanceof IResource) {
				IResource file = (IResource) object;
				launch(file);
			}
		}
	}

	@Override
	public void launch(IEditorPart editor, String mode) {
		// Adapting the editor input yields a resource only when the input offers one; otherwise
		// nothing runs.
		Object adapter = editor.getEditorInput().getAdapter(IResource.class);
		if (adapter instanceof IResource) {
			IResource file = (IResource) adapter;
			launch(file);
		}
	}

	private void launch(IResource file) {
		try {
			PVContext pvcontext = new PVContext(JSContext.NO, file, null, null, null,
					JSMessageConsole.getConsole());
			// The script is located by the file's location URI, not its workspace path.
			JSScriptRunner runner = new JSScriptRunner(JSScriptRunner.DefaultLabel, file.getLocationURI(), pvcontext,
					null);
			runner.execute();
		} catch (Throwable t) {
			Logger.log(t);
			ConsulMessageDialog.openError(null, Messages.JSLaunchSortcut_0, t.getMessage());
		}
	}
}
