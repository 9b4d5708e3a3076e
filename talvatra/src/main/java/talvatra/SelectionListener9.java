/*
 * Callback given the Selection whose items changed; ListSelection calls it after each real change.
 */
package talvatra;

public interface SelectionListener9 {
  void selectionChanged(Selection selection);
}
