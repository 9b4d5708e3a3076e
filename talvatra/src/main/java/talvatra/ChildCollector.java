package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Collects the refresh requests a directory subtree needs from the index: a directory without
 * index, or not yet indexed, needs a recursive pass; an obsolete one a pass over itself.
 */
final class ChildCollector {

  private ChildCollector() {
  }

  /**
   * With deep set, versioned subdirectories visible under the externals policy are visited too.
   * With all set, every indexed directory gets a request, up to date or not.
   */
  public static Collection collect(AbsolutePath root, boolean deep, ExternalsPolicy policy, StateNotifier snapshot, boolean all) {
    List requests = new ArrayList();
    LinkedList toVisit = new LinkedList();
    toVisit.add(root);
    while (!toVisit.isEmpty()) {
      AbsolutePath dir = (AbsolutePath) toVisit.removeFirst();
      DirectoryIndex index = snapshot.findExact(dir);
      if (index == null || index.getIndexState() == IndexState.NOT_YET_INDEXED) {
        if (dir.toFile().isDirectory()) requests.add(new WatchRequest(dir, true));
        continue;
      }
      if (all || index.getIndexState() == IndexState.OBSOLETE_SELF) {
        requests.add(new WatchRequest(dir, false));
      }
      if (!deep) continue;
      for (Iterator it = index.getChildren().iterator(); it.hasNext();) {
        NodeStatus2 child = (NodeStatus2) it.next();
        SVNStatusType status = child.getStatus();
        if (child.getKind() != SVNNodeKind.DIR || status == SVNStatusType.STATUS_UNVERSIONED || status == SVNStatusType.STATUS_IGNORED) continue;
        if (ExternalsPolicy.isVisible(policy, child)) toVisit.add(child.getPath());
      }
    }
    return requests;
  }
}
