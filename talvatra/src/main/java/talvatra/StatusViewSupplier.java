/*
 * Event-thread task that builds a StatusCacheDialog from the owner's refresh settings and project
 * context, plus the given holder.
 */
package talvatra;

final class StatusViewSupplier implements EdtTask {
    final SessionContext2 owner;
    final DialogDisplayerHolder hostKey;

    StatusViewSupplier(SessionContext2 owner, DialogDisplayerHolder holder) {
        this.owner = owner;
        this.hostKey = holder;
    }

    @Override
    public StatusCacheDialog call() {
        return new StatusCacheDialog(owner.getPreferences().getActionSettings().getRefreshSettings(), owner.getProjectContext(), hostKey);
    }
}
