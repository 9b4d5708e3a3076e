package talvatra;

import java.util.List;

import javax.swing.JComponent;

/**
 * The body of the commit dialog's message page: the packets (ItemSelection) to edit, one shown at
 * a time in a ChangelistPanel, with or without a chooser between them.
 */
interface ChangeListPanel {

  JComponent getComponent();

  /** Writes the edits of the packet shown back into it. */
  void refresh();

  void setItems(List items);

  void setEntry(ItemSelection selection);

  ChangelistPanel getNode();

  /** The component that takes the focus. */
  JComponent getSecondaryComponent();

  /** Brings the editor's offers up to date. */
  void reset();
}
