package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class TransactionListProvider extends AbstractChangeSets {
  private final TransactionPreferences settings;
  private final LayoutStore model;
  private boolean locationsShown = true;

  public TransactionListProvider(final TransactionPreferences settings, final LayoutStore model, final DebugSettings monitor) {
    super(monitor);
    this.settings = settings;
    this.model = model;
  }

  /**
   * Both getters rebuild first, so they reflect the current locations.
   */
  public synchronized Set getItems() {
    rebuild();
    return getAllFiles();
  }

  public synchronized Set getSelectedItems() {
    rebuild();
    return getFiles();
  }

  /**
   * Whether the configured locations are listed; the project window's Additional Locations turns
   * them off and on.
   */
  public synchronized void setLocationsShown(final boolean shown) {
    locationsShown = shown;
  }

  /**
   * Rebuilds the sets from the configured locations, none while they are not shown, with an empty
   * second set. The result tells setState whether a refresh must be queued.
   */
  public synchronized boolean rebuild() {
    final Set newStores = new HashSet();

    for (final Iterator jgIterator = settings.getLocations().toList().iterator(); locationsShown && jgIterator.hasNext(); ) {
      final TransactionLocation l = (TransactionLocation) jgIterator.next();

      newStores.add(
          TransactionTargets.createRevisionInfo(l, model, false)
      );
    }

    final Set emptySet = new HashSet();

    return updateSets(newStores, emptySet);
  }
}
