package talvatra;

/**
 * Told by browser views when they show a tree again (a root was set or reloaded) and when the
 * user changes the selection of their tree.
 */
public interface BrowserViewListener {
  void onItemChosen(BrowserViews views);

  void onSelectionChanged(BrowserViews views);
}
