/*
 * Supplies the change set of the context's current working copy, or null while the context has no
 * working copy.
 */
package talvatra;

final class WorkingCopyProvider implements ChangeSetModelProvider {
    final Context workingCopy;

    WorkingCopyProvider(Context workingCopy) {
        this.workingCopy = workingCopy;
    }

    public ChangeSetModel getChangeSetModel() {
        return workingCopy.getWorkingCopy() != null ? workingCopy.getWorkingCopy().getChangeSet() : null;
    }
}
