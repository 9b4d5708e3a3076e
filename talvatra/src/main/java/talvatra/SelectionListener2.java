package talvatra;

/**
 * Told each time the selection of the tag browser's branch tree changes.
 */
interface SelectionListener2 {
  void onSelectionChanged();
}
