/*
 * Factory that creates a new RevertDialog on each create call, passing the stored target's session
 * as the path source along with the stored value source.
 */
package talvatra;

class RevertDialogFactory implements Factory {
    final SessionContext target;
    final ValueSource context;
    final RevertAction action;

    RevertDialogFactory(RevertAction action, SessionContext target, ValueSource context) {
        this.action = action;
        this.target = target;
        this.context = context;
    }

    public RevertDialog create() {
        return new RevertDialog(this.target.getSession(), this.context);
    }
}
