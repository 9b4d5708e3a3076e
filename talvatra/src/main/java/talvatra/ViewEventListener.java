package talvatra;

/**
 * Told by the project window about its directory tree and file table: refreshTree when a rescan of
 * the working copy has finished and the nodes are to take over its state, onUpdate once the views
 * show it, so that what depends on them follows.
 */
public interface ViewEventListener {
  void refreshTree(BrowserViews views);

  void onUpdate(BrowserViews views);
}
