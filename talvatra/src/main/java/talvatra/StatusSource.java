package talvatra;

import java.util.List;

/**
 * Tells the state of each listed transaction and whether it may be merged into the working copy.
 */
public interface StatusSource {
  /**
   * Prepares the states of the given transactions, before they are asked for.
   */
  void refresh(List revisions);

  WorkingCopyStatus getStatus(TransactionRevision revision);

  boolean isEligible(TransactionRevision revision);
}
