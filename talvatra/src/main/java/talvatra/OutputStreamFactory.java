/*
 * Opens an OutputStream on demand; open() may fail with FileNotFoundException.
 */
package talvatra;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public interface OutputStreamFactory {
	OutputStream open() throws FileNotFoundException;
}
