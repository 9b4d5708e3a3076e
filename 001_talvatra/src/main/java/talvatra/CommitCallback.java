package talvatra;

import java.util.Set;

/**
 * Told by the commit collection (CommitTask) what it found: the commit packets (CommitContext) to
 * offer, null when there is nothing to offer, and whether the user must confirm them first.
 */
public interface CommitCallback {
  void onFinished(Set set, boolean confirm);
}
