/*
 * A single check that decides whether a given file is accepted.
 */
package talvatra;

import java.io.File;

public interface FileAcceptor {
  boolean accepts(File file);
}
