/*
 * Holds one file to apply: its working-copy location, the merged file to write (null means the
 * file is deleted), and the original and patched files that the merge runs between.
 */
package talvatra;

import java.io.File;

class PatchEntry {
  private final LocationEntry2 change;
  private final File file;
  private final File originalFile;
  private final File patchedFile;

  public PatchEntry(LocationEntry2 change, File file, File originalFile, File patchedFile) {
    this.change = change;
    this.file = file;
    this.originalFile = originalFile;
    this.patchedFile = patchedFile;
  }

  public LocationEntry2 getChange() {
    return change;
  }

  public File getFile() {
    return file;
  }

  public File getOriginalFile() {
    return originalFile;
  }

  public File getPatchedFile() {
    return patchedFile;
  }
}
