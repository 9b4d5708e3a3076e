/*
 * Gives access to the log revision that a list element holds.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface EntryHolder {
  @NotNull
  public LogRevision2 getEntry();
}
