/*
 * Wraps a change set for combo box display, where toString supplies the change set's summary.
 */
package talvatra;

final class ChangeSetItem {
  private final ChangeSet changeSet;

  public ChangeSetItem(final ChangeSet changeSet) {
    Preconditions.checkNotNull(changeSet);

    this.changeSet = changeSet;
  }

  public ChangeSet getChangeSet() {
    return changeSet;
  }

  @Override
  public String toString() {
    return changeSet.getSummary();
  }
}
