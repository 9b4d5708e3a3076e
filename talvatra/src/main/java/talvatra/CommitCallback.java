package talvatra;

import java.util.Set;

/**
 * Told by the commit collection (CommitTask) what it found: the commit packets (CommitContext) to
 * offer, null when there is nothing to offer, and whether the user must confirm them first. The
 * collection asks it whether missing files are removed (canLockItems) and unversioned ones added
 * (canMergeLocks) by this commit.
 */
public interface CommitCallback {
  void onFinished(Set set, boolean confirm);

  boolean canLockItems();

  boolean canMergeLocks();
}
