package com.ps.consul.eclipse.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Stand-in for the host product's UI plug-in: no art ships, so every image is blank.
 */
public class UiPlugin {

	private static final UiPlugin DEFAULT = new UiPlugin();

	public static UiPlugin getDefault() {
		return DEFAULT;
	}

	public ImageManager getImageManager() {
		return new ImageManager();
	}

	/** Answers the images of the plug-in by key. */
	public static class ImageManager {

		public ImageDescriptor getImageDescriptor(String key) {
			return ImageDescriptor.createFromImageDataProvider(
					zoom -> new ImageData(1, 1, 1, new PaletteData(new RGB(255, 255, 255))));
		}
	}
}
