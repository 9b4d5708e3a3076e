/*
 * Brings browser tree nodes up to date with the repository. The given container nodes are sorted
 * and scanned in turn. Each one is listed at one head revision, fetched on the first node and
 * shared by all, so the whole pass sees one snapshot. Existing child nodes are reused, new entries
 * become nodes and vanished ones are removed. The listener brackets each node, and the root's
 * title carries any error or cancellation message.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;

public final class RepositoryTreeScanner {
  private final RepositoryRootNode context;
  private final ScanListener listener;

  public RepositoryTreeScanner(RepositoryRootNode repositoryNode, ScanListener listener) {
    // Both the root node and the listener are required.
    this.context = Preconditions.checkNotNull(repositoryNode);
    this.listener = Preconditions.checkNotNull(listener);
  }

  public void scan(Collection nodes, RepositoryFactory repositoryFactory, ExecutionSettings context, CancelFlag2 cancelFlag)
    throws SVNException, CommitException, ClientException {
    CommitException.checkCancelled(cancelFlag, true);
    // The title is cleared first, so a stale message from an earlier scan does not remain.
    this.context.setTitle(null);
    // An empty collection returns after clearing the title and without opening a repository.
    if(nodes.isEmpty()) {
      return;
    }
    try {
      // Sorting a copy leaves the caller's collection unchanged.
      List list = new ArrayList(nodes);
      Collections.sort(list, new NodeEntryComparator());

      SVNRepository repository = repositoryFactory.createRepository(this.context.getLocation(), true);
      Long headRevision = null;
      Iterator iterator = (new SettingsIterable(list, context)).iterator();

      ContainerNode node;
      while(iterator.hasNext()) {
        node = (ContainerNode)iterator.next();
        // Cancellation is checked before each node, ahead of enterNode.
        CommitException.checkCancelled(cancelFlag);
        this.listener.enterNode(node);

        try {
          // The head revision is fetched inside the try, so a failure there still reaches
          // leaveNode.
          if(headRevision == null) {
            headRevision = new Long(fetchHeadRevision(this.context, repositoryFactory, repository));
          }

          scanDirectory(repository, headRevision.longValue(), node, context);
        } finally {
          // Every enterNode is matched by a leaveNode, even when the scan of that node throws.
          this.listener.leaveNode(node);
        }
      }
    } catch(SVNException e) {
      // A CommitException thrown by this check skips the title below, because one catch clause
      // does not catch what a sibling clause throws.
      CommitException.checkCancelled(cancelFlag);
      this.context.setTitle(e.getMessage());
      throw e;
    } catch(CommitException cancelled) {
      // A title that is already set is kept, and the default text is used only when there is none.
      if(!this.context.hasTitle()) {
        this.context.setTitle("Scanning cancelled");
      }

      throw cancelled;
    }
  }

  /**
   * Updates the branch location from the repository root. It returns the cached head revision, or
   * else queries the latest revision and stores it as the latest (a null head means HEAD is shown).
   */
  private static long fetchHeadRevision(RepositoryRootNode rootNode, RepositoryFactory repositoryFactory, SVNRepository repository)
    throws SVNException {
    // The branch location is set from the repository root on every call, before the head revision
    // is consulted.
    rootNode.setBranchLocation(RepositoryQueries.getRepositoryRoot(rootNode.getLocation(), repositoryFactory));
    Long revision = rootNode.getHeadRevision();
    if(revision == null) {
      long latestRevision = repository.getLatestRevision();
      rootNode.setLatestRevision(latestRevision);
      revision = new Long(latestRevision);
    }

    return revision.longValue();
  }

  private static void scanDirectory(SVNRepository repo, long headRevision, ContainerNode node, ExecutionSettings progress) throws SVNException {
    // A node whose parent no longer lists it is skipped, for example when it was removed while its
    // parent was scanned earlier in this pass.
    ContainerNode parentNode = node.getParentNode();
    if(parentNode != null && !parentNode.containsSubNode(node)) {
      return;
    }
    RepositoryPath path = node.getRepositoryEntry();
    RepositoryLocation location = RepositoryLocation.of(repo
            .getLocation());
    // The node's repository path is resolved against the URL the repository was opened at.
    RepositoryLocation resolvedLocation = location.resolve(path);

    progress.report(Messages2.format("Scanning " + FileUtils.getDisplayPath(resolvedLocation.relativeTo(location))));
    // Opening at the fixed head revision keeps every listing in the pass at the same revision.
    RepositoryNode repoNode = RepositoryNode.openAt(repo, new FixedRevisionLocation(resolvedLocation, headRevision));
    if(!repoNode.isDirectory()) {
      // A missing top-level node is emptied and reported as an error, while a missing child is
      // simply detached from its parent.
      if(parentNode == null) {
        Iterator item;
        // Iterating over copies keeps the removals from changing the lists being iterated.
        for(item = (new ArrayList(node.getChildNodes())).iterator(); item.hasNext(); node.removeSubNode((ContainerNode) item.next())) {
          ;
        }

        for(item = (new ArrayList(node.getLeaves())).iterator(); item.hasNext(); node.removeRevision((RevisionNode) item.next())) {
          ;
        }

        // A negative head is shown as HEAD. For example, -1 gives "at revision HEAD", and 57 gives
        // "at revision 57".
        throw new ClientException("Directory " + repoNode.getLocation().getPath().getValue() + " does not exist in repository at revision " + (headRevision<0?"HEAD":String.valueOf(headRevision)));
      }

      parentNode.removeSubNode(node);
    } else {
      Collection children = repoNode.getDirectory(null, new ArrayList());
      // Each matched entry is removed from this map, so whatever remains after the loop has
      // vanished from the repository.
      Map childMap = indexChildrenByName(node);
      Iterator iterator = children.iterator();

        while(iterator.hasNext()) {
            SVNDirEntry entry = (SVNDirEntry)iterator.next();
            SVNNodeKind kind = entry.getKind();
            String relativePath = entry.getRelativePath();
            long revision = entry.getRevision();
            NodeBase childNode;
            if(kind == SVNNodeKind.DIR) {
                RepositoryLocation childPath = RepositoryPath.child(path, relativePath);
                // A directory entry reuses only an existing ContainerNode stored under the same path.
                if(!(childMap.get(childPath) instanceof ContainerNode)) {
                    // A file node stored under this path is not reused. It stays in the map and is
                    // removed after the loop.
                    childNode = ContainerNode.createChild(node, childPath);
                }  else {
                    childNode = (NodeBase)childMap.remove(childPath);
                }
            } else {
                // Any kind other than directory or file aborts the scan with ClientException.
                if(kind != SVNNodeKind.FILE) {
                    throw new ClientException("Can\'t handle node kind " + kind);
                }
                RepositoryLocation revNode = RepositoryPath.child(path, relativePath);
                RevisionNode fileNode;
                if(!(childMap.get(revNode) instanceof RevisionNode))  {
                    fileNode = RevisionNode.createRevision(node, revNode);
                } else {
                    fileNode = (RevisionNode)childMap.remove(revNode);
                }

                // Size, author and date are refreshed for reused file nodes as well as new ones.
                fileNode.setDetails(entry.getSize(), entry.getAuthor(), entry.getDate());
                childNode = fileNode;
            }
            // SVNDirEntry's revision is the entry's last-changed revision, while the weight
            // records the head the scan ran at.
            childNode.setRevision(revision);
            childNode.setWeight(headRevision);
        }

        // whatever is left in the map no longer exists in the repository
        Iterator pathIterator = childMap.keySet().iterator();

        while(pathIterator.hasNext()) {
            RepositoryPath childPath = (RepositoryPath)pathIterator.next();
            NodeBase childNode = (NodeBase)childMap.get(childPath);
            if(childNode instanceof ContainerNode) {
                // Leftover nodes are removed according to their type.
                node.removeSubNode((ContainerNode) childNode);
            } else {
                node.removeRevision((RevisionNode) childNode);
            }
        }

        // Sorting waits until all children have been reconciled.
        node.sort();
        node.setWeight(headRevision);
    }
  }

  /**
   * Subnodes and leaves are keyed by their entry. Leaves are inserted second, so a leaf with the
   * same key replaces a subnode in the map.
   */
  private static Map indexChildrenByName(ContainerNode node) {
    HashMap map = new HashMap();
    Iterator iterator = node.getChildNodes().iterator();

    ContainerNode child;
    while(iterator.hasNext()) {
       child = (ContainerNode)iterator.next();
      map.put(child.getEntry(), child);
    }

    iterator = node.getLeaves().iterator();

    while(iterator.hasNext()) {
      RevisionNode leaf = (RevisionNode)iterator.next();
      map.put(leaf.getEntry(), leaf);
    }

    return map;
  }
}
