/*
 * Shows the help index as a single-selection list in a scroll pane; picking an entry resolves its
 * target through the index and hands the URL to the navigator.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Index tab of the help window: the index entries by title; selecting one shows its page.
 */
final class HelpIndexPanel {
  private final JScrollPane component;

  HelpIndexPanel(final HelpIndex index, final Navigator navigator, DialogDisplayerHolder owner) {
    // The list gets a copy of the entries at construction, so a later load of the index does not
    // reach it.
    final JList list = new JList(index.getEntries().toArray());
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Skips adjusting events and a cleared selection.
        if (!e.getValueIsAdjusting() && list.getSelectedValue() != null) {
          navigator.navigateTo(index.resolve((TocEntry) list.getSelectedValue()));
        }
      }
    });
    component = new JScrollPane(list);
  }

  public JComponent getComponent() {
    return component;
  }
}
