/*
 * Reports whether a revision is known by asking the transaction store about its URL and number.
 * refresh takes no action, and every revision counts as eligible.
 */
package talvatra;

import java.util.List;

public final class TransactionFilter implements StatusSource {
  private final TransactionStore store;

  public TransactionFilter(TransactionStore store) {
    this.store = store;
  }

  public void refresh(List preferredRoots) {
  }

  public WorkingCopyStatus getStatus(TransactionRevision revision) {
    if (store.isKnown(revision.getUrl(), revision.getRevisionNumber())) {
      return WorkingCopyStatus.KNOWN;
    } else {
      return WorkingCopyStatus.UNKNOWN;
    }
  }

  public boolean isEligible(TransactionRevision transactionNode) {
    return true;
  }
}
