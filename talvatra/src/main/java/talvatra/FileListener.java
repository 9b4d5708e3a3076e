/*
 * Callback that receives the file a user has just picked in a file chooser field.
 */
package talvatra;

import java.io.File;

public interface FileListener {
	void fileChanged(File file);
}
