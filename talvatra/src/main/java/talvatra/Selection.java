package talvatra;

/** A current selection. */
public interface Selection {
  /**
   * May be null. ListSelection returns null unless exactly one item is selected.
   */
  Object getSelection();
}
