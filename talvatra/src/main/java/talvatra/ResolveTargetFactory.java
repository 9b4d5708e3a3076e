/*
 * Factory that builds a ResolveDialog from the stored target's session and value source;
 * ResolveAction hands it to EdtChecks.callOnEdt to create the dialog.
 */
package talvatra;

class ResolveTargetFactory implements Factory {
    final SessionContext target;
    final ValueSource context;
    final ResolveAction action;

    ResolveTargetFactory(ResolveAction action, SessionContext target, ValueSource context) {
        this.action = action;
        this.target = target;
        this.context = context;
    }

    public ResolveDialog create() {
        return new ResolveDialog(this.target.getSession(), this.context);
    }
}
