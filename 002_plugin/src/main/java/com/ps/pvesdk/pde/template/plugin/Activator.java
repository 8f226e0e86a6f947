/*
 * Keeps the running plug-in in a static field from start until stop, so getDefault answers null
 * before start and after stop.
 */
package com.ps.pvesdk.pde.template.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Keeps the started plug-in, whose bundle holds the templates.
 */
public class Activator extends AbstractUIPlugin {

	private static Activator m_Plugin = null;

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		m_Plugin = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		// Cleared before super.stop, so callers never get an instance that is stopping.
		m_Plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return m_Plugin;
	}
}
