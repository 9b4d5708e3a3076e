/*
 * Compares with the revision just before the one in which the entry's node last changed.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNDirEntry;

class PreviousRevisionCompare extends BaseCompareTask {
  final long revision;
  final ConflictEntry entryNode;
  final RevisionCompareHandler owner;

  PreviousRevisionCompare(RevisionCompareHandler revisionCompareHandler, RepoPath path, StateListener fileComparatorFactory, boolean usePristine, RevisionLocation revisionSpec, ProjectView repositoryAccess, WorkingCopyContext2 comparatorProvider, LabelProvider2 nodeKindName, Context taskContext, ProjectContext taskRunner, boolean swapped, long revision, ConflictEntry entry) {
    super(path, fileComparatorFactory, usePristine, revisionSpec, repositoryAccess, comparatorProvider, nodeKindName, taskContext, taskRunner, swapped);
    owner = revisionCompareHandler;
    this.revision = revision;
    entryNode = entry;
  }

  @Override
  @lombok.SneakyThrows
  protected long resolveRevision(RevisionLocation revisionSpec, ClientFactory clientFactory) {

    // find current revision
    SVNDirEntry dirEntry = clientFactory.createRepository(revisionSpec.getLocation(), true).info("", revision);
    // A node missing at that revision stops the task, with the entry's URL in the message.
    if (dirEntry == null) {
      throw new ClientException("No entry found for " + entryNode.getUrlInfo() + ".");
    }
    // SVNDirEntry reports the node's last changed revision, so for an entry at revision 120 last
    // changed in 115 the compare uses 114.
    return dirEntry.getRevision() - 1;
  }
}
