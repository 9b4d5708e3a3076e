/*
 * Target that creates a new change set at the top of the model each time it is resolved. The
 * delete-empty option becomes the committable flag.
 */
package talvatra;

class NewChangeSetTarget implements ChangeSetTarget {
  final String name;
  final boolean deleteEmpty;
  final boolean committableOnly;
  final NewChangeSetChoice owner;

  NewChangeSetTarget(final NewChangeSetChoice owner,
                     final String name,
                     final boolean deleteEmpty,
                     final boolean committableOnly) {
    this.owner = owner;
    this.name = name;
    this.deleteEmpty = deleteEmpty;
    this.committableOnly = committableOnly;
  }

  public ChangeSet resolveChangeSet(final ChangeSetModel model) {
    return model.createChangeSet(name, true, deleteEmpty, committableOnly);
  }
}
