/*
 * An ApproveAction that, when executed, first attaches a ConnectionSession to the dialog's owner
 * and then runs the inherited approve behaviour.
 */
package talvatra;

class ManagedSession extends ApproveAction {

    /*~ Fields
    ------------------------------------------------------------------------------------------------------------------*/

    private final ConnectionSession session;
    final ConnectionErrorDialog owner;

    /*~ Constructors
    -----------------------------------------------------------------------------------------------------------------*/

    ManagedSession(final ConnectionErrorDialog connectionErrorDialog, final String id, final int index) {
        super(connectionErrorDialog, id, index);
        owner = connectionErrorDialog;
        // The session is built once, from the dialog's extra, settings and owner fields, so
        // repeated executions attach the same object.
        session = new ConnectionSession(owner.extra, owner.settings, owner.owner);
    }

    /*~ Methods
    -------------------------------------------------------------------------------------------------------------------*/

    @Override
    public void execute() {
        // Attaching comes before super.execute, so the session is in place while the inherited
        // action runs.
        owner.owner.attachSession(session);
        super.execute();
    }
}
