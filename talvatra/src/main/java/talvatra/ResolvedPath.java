/*
 * Pair returned by parsePath: an existing directory and the remaining text, which may be null.
 */
package talvatra;

import java.io.File;

final class ResolvedPath {
  private final File file;
  private final String remainder;

  ResolvedPath(final File file, final String remainder) {
    this.file = file;
    this.remainder = remainder;
  }

  final File getFile() {
    return this.file;
  }

  final String getRemainder() {
    return this.remainder;
  }
}
