/*
 * Holds the location entry and the four files of a text conflict: base, mine, theirs and merged.
 * The fields are not null-checked. AutoMergeAction tolerates a null mine or merged file, while
 * ConflictSolverAction passes all four on, labelling theirs as Latest.
 */
package talvatra;

import java.io.File;

public final class ConflictFiles2 {
  private final LocationEntry2 info;
  private final File base;
  private final File mine;
  private final File theirs;
  private final File merged;

  public ConflictFiles2(LocationEntry2 info, File base, File mine, File theirs, File merged) {
    this.info = info;
    this.base = base;
    this.mine = mine;
    this.theirs = theirs;
    this.merged = merged;
  }

  public LocationEntry2 getInfo() {
    return info;
  }

  public File getBase() {
    return base;
  }

  public File getMine() {
    return mine;
  }

  public File getTheirs() {
    return theirs;
  }

  public File getMerged() {
    return merged;
  }
}
