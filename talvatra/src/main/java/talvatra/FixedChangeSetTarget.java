/*
 * Target that ignores the model and always yields the change set chosen in the combo box.
 */
package talvatra;

class FixedChangeSetTarget implements ChangeSetTarget {
  final ChangeSet changeSet;
  final ExistingChangeSetChoice owner;

  FixedChangeSetTarget(final ExistingChangeSetChoice owner,
                       final ChangeSet changeSet) {
    this.owner = owner;
    this.changeSet = changeSet;
  }

  public ChangeSet resolveChangeSet(final ChangeSetModel model) {
    return changeSet;
  }
}
