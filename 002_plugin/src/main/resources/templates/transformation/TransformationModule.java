package PLUGINID;

import java.io.File;

/**
 * Generated into the transformation package only when Add Transformation is checked.
 */
public class TransformationModule {

	public void transform(Object variant, File output) {
		// TODO: write the variant to the output in the external data format.
	}
}
