package talvatra;

import java.io.File;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

/**
 * The working copies of a project: their roots, the tree of their nodes, the change set and the
 * status scans that fill them. ChangeHandler is the implementation; the static helpers lead to
 * the working-copy utilities.
 */
public interface WorkingCopy extends ChangeSetCallback {

  static RepositoryLocation getUrl(File file) throws SVNException {
    return WorkingCopyUtils.getUrl(file);
  }

  static RepositoryLocation requireUrlOf(RepoPath entry) throws SVNException {
    return WorkingCopyUtils.requireUrlOf(entry);
  }

  static File findWorkingCopyRoot(File file, boolean outsideWorkingCopy) throws SVNException {
    return WorkingCopyUtils.findWorkingCopyRoot(file, outsideWorkingCopy);
  }

  static RepositoryLocation firstRootUrl(WorkingCopy workingCopy) throws SVNException {
    return ChangeHandler.firstRootUrl(workingCopy);
  }

  static void ensureVersioned(RootNode tree, ClientFactory client) throws SVNException {
    ChangeHandler.ensureVersioned(tree, client);
  }

  static boolean hasUnresolvedChild(NodeInfo node) {
    return ChangeHandler.hasUnresolvedChild(node);
  }

  StatusListener2 getOptions();

  FileRootSet getRoots();

  NodeList getNodes();

  TreeRoot getWatcher();

  ChangeSetModel getChangeSet();

  void setChangeSet(ChangeSetModel changeSet);

  void setStatusSource(Entries statusSource);

  Entries getHostStatusSource();

  RootNameAllocator getRootNames();

  Object getLock();

  boolean hasChanges();

  boolean isStale();

  void recomputeChanges();

  List<LocationEntry2> createRootNodes();

  List collectStatus(ClientFactory client);

  List collectAndSetRoots(FileRootSet roots, ClientFactory client, ScanListener2 scanListener);

  void refreshStatus(ClientFactory client);

  void refreshStatusMap(ClientFactory client);
}
