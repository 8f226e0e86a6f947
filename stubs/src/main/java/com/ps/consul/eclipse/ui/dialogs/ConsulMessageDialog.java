package com.ps.consul.eclipse.ui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the host product's class of the same name: hands on to JFace's message dialog.
 */
public class ConsulMessageDialog {

	public static void openError(Shell parent, String title, String message) {
		MessageDialog.openError(parent, title, message);
	}
}
