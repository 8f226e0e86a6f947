/*
 * Holds localized strings that NLS fills from the messages bundle at class load, matching each
 * public field by name.
 */
package com.ps.consul.eclipse.sdk.javascript;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ps.consul.eclipse.sdk.javascript.messages"; //$NON-NLS-1$
	public static String JSLaunchSortcut_0;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
