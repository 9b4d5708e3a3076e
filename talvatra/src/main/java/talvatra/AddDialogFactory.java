/*
 * Lets AddAction build its add dialog through EdtChecks.callOnEdt, from the session's status cache
 * and the given value source.
 */
package talvatra;

class AddDialogFactory implements Factory {
  final SessionContext target;
  final ValueSource context;
  final AddAction owner;

  AddDialogFactory(AddAction owner, SessionContext target, ValueSource context) {
    this.owner = owner;
    this.target = target;
    this.context = context;
  }
  public AddDialog create() {
    return new AddDialog(target.getStatusCache(), context);
  }
}
