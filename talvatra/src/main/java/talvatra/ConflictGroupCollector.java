/*
 * Finds three-way conflict groups among recorded file paths and statuses, and a path added twice
 * keeps its latest status. collectConflicts sorts the paths with PathComparator and cuts them into
 * runs that share the run's first path as a string prefix. It passes each run of two or more to
 * ThreeWayConflict.detect and returns the non-null results.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collector for conflicting three way groups.
 */
public final class ConflictGroupCollector {
  private final Map pathStates = new HashMap();

  public void addState(RepoPath path, NodeStatus3 status) {
    pathStates.put(path, status);
  }

  public Set collectConflicts() {
    List states = new ArrayList(pathStates.keySet());
    Collections.sort(states, PathComparator.INSTANCE);

    Set groups = new HashSet();

    RepoPath rootPath = null;
    Map groupStates = new HashMap();

    for (Iterator iterator = states.iterator(); iterator.hasNext();) {
      RepoPath path = (RepoPath)iterator.next();
      // A run ends at the first path whose string lacks the root's prefix. For example, dir/a.txt,
      // dir/a.txt.base and dir/a.txt.local stay together until dir/b.txt starts a new run.
      if (rootPath == null || !path.getPathString().startsWith(rootPath.getPathString())) {
        addGroup(rootPath, groupStates, groups);

        rootPath = path;
        groupStates.clear();
      }

      groupStates.put(path, pathStates.get(path));
    }

    addGroup(rootPath, groupStates, groups);
    return groups;
  }

  private static void addGroup(RepoPath rootPath, Map groupStates, Set groups) {
    if (rootPath == null || groupStates.size() < 2) {
      // not at least two entries
      return;
    }

    ThreeWayConflict group = ThreeWayConflict.detect(rootPath, groupStates);
    if (group != null) {
      groups.add(group);
    }
  }
}
