/*
 * Restores a previously used patch source as a runnable entry. create searches the change-set list
 * for the profile whose SVN URL equals the remembered one and builds a task from the remembered
 * from and to paths. The task's title reads "name: from - to". run selects that profile in the
 * list, then loads the from path into the source tree and the to path into the target tree.
 */
package talvatra;

import java.util.Iterator;

final class PatchApplyTask extends Action2 {

    private final RepositoryProfile entry;

    private final RepositoryPath sourceUrl;

    private final RepositoryPath targetUrl;

    private final ChangeSetListModel patchesList;

    private final RepositoryTree sourceOutput;

    private final RepositoryTree targetOutput;

    /**
     * Returns null when the remembered profile or from path is missing, or when no change set in
     * the list has a matching URL; the first match wins.
     */
    public static PatchApplyTask create(PatchSourceSpec lastSource, ChangeSetListModel patchesList, RepositoryTree source, RepositoryTree target) {
        RepositoryLocation lastSourceUrl = lastSource.getProfile();
        if (lastSourceUrl != null && lastSource.getFrom() != null) {
            for (Iterator iterator = patchesList.getChangeSets().iterator(); iterator.hasNext();) {
                RepositoryProfile changeSet = (RepositoryProfile) iterator.next();
                if (changeSet.getSvnUrl().equals(lastSourceUrl)) {
                    return new PatchApplyTask(changeSet, lastSource.getFrom(), lastSource.getTo(), patchesList, source, target);
                }
            }
            return null;
        }
        return null;
    }

    private PatchApplyTask(RepositoryProfile entry, RepositoryPath sourceUrl, RepositoryPath targetUrl, ChangeSetListModel patchesList, RepositoryTree sourceOutput,
                           RepositoryTree targetOutput) {
        this.entry = entry;
        this.sourceUrl = sourceUrl;
        this.targetUrl = targetUrl;
        this.patchesList = patchesList;
        this.sourceOutput = sourceOutput;
        this.targetOutput = targetOutput;

        StringBuilder builder = new StringBuilder();
        builder.append(entry.getName());
        builder.append(": ");
        builder.append(FileUtils.toDisplayString(sourceUrl));
        builder.append(" - ");
        // A null to path shows the from path a second time, so name "R" with from "/a" reads "R:
        // /a - /a" after display conversion.
        builder.append(FileUtils.toDisplayString(targetUrl != null ? targetUrl : sourceUrl));
        setTitle(builder.toString());
    }

    @Override
    public void run() {
        // The change set is selected in the list before either tree loads its path.
        this.patchesList.setSelectedChangeSet(this.entry);
        this.sourceOutput.loadPath(this.sourceUrl);
        // The target tree is given the to path as stored, even when it is null.
        this.targetOutput.loadPath(this.targetUrl);
    }

}
