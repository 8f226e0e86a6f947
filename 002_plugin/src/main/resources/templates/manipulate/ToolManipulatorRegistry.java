/*
 * Holds one eagerly created instance that getDefault always answers.
 */
package PLUGINID;

public class ToolManipulatorRegistry {

	private static final ToolManipulatorRegistry DEFAULT = new ToolManipulatorRegistry();

	public static ToolManipulatorRegistry getDefault() {
		return DEFAULT;
	}
}
