/*
 * Named rule pairing a path-field pattern with a file acceptance test.
 */
package talvatra;

import java.io.File;

public interface FileRule extends NamedItem2 {
  String getPattern();

  boolean accepts(File file);
}
