/*
 * Pairs a tab title with its component; both must be non-null.
 */
package talvatra;

import javax.swing.JComponent;

class TabEntry {
  final String title;

  final JComponent component;

  public TabEntry(String title, JComponent component) {
    Preconditions.checkNotNull((Object) title);
    Preconditions.checkNotNull(component);
    this.title = title;
    this.component = component;
  }
}
