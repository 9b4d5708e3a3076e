/*
 * Pairs two LocalTreeUpdater instances built over the same inputs and hands them out as caches.
 * The one returned by getCache gets no changelist map or added-file set and runs with forceRefresh
 * true. The one returned by getFallbackCache records both, and it is the only one that refresh and
 * getChangedNodes reach.
 */
package talvatra;

import java.util.Map;
import java.util.Set;

/**
 * Holds two working tree cache implementations; one without changelists and added files
 * and one recording them.
 */
public class LocalTreePair implements CacheProvider {
  private final LocalTreeUpdater statusTree;
  private final LocalTreeUpdater recordingTree;

  public LocalTreePair(NodeList workingCopies, StatusListener2 changeListener,
                       ChangeSetModel entryCache,
                       CancelFlag2 rootLocator,
                       Entries listProvider,
                       Finishable2 resource,
                       Map changelistMap,
                       Set addedFiles) {
    // With forceRefresh true the updater skips property providers and leaves the cached file flag
    // null. It also keeps the stored node kind and location when a status carries none.
    this.statusTree = new LocalTreeUpdater(workingCopies, changeListener, entryCache, rootLocator, listProvider, resource, null, null, true);
    this.recordingTree = new LocalTreeUpdater(workingCopies, changeListener, entryCache, rootLocator, listProvider, resource, changelistMap, addedFiles, false);
  }

  public StatusCache5 getFallbackCache() {
    return recordingTree;
  }

  public StatusCache5 getCache() {
    return statusTree;
  }

  public Set getChangedNodes() {
    return recordingTree.getLockedNodes();
  }

  public void refresh(ChangeSet2 todo) {
    recordingTree.refresh(todo);
  }
}
