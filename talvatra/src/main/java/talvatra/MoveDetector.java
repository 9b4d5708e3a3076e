/*
 * Keeps a client factory and a reader factory and forwards both, with the caller's execution
 * settings and cancel flag, to MoveMatcher.findMoves.
 */
package talvatra;

import java.util.List;
import java.util.Set;

public final class MoveDetector {
  private final ClientFactory context;
  private final ReaderFactory settings;

  public MoveDetector(ClientFactory context, ReaderFactory settings) {
    this.context = context;
    this.settings = settings;
  }

  public Set detect(List deletes, List adds, ExecutionSettings settings, CancelFlag2 monitor) {
    // this.settings is the reader factory; the parameter with the same name shadows it and is the
    // execution settings.
    return MoveMatcher.findMoves(deletes, adds, this.settings, context, settings, monitor);
  }
}
