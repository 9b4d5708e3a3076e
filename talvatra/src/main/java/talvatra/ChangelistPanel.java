package talvatra;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The editor of one commit packet on the commit dialog's message page: its message, with the
 * messages of earlier commits to pick from, and its items, each of which can be left out of the
 * commit (items that cannot be committed are always left out). Selecting an item shows its
 * changes in the dialog's compare panel.
 */
final class ChangelistPanel implements ActionListener, ListSelectionListener {
  private final CommitController controller;
  private final WorkspaceView view;
  private final CommitItemSource itemSource;
  private final JTextArea message = new JTextArea(6, 60);
  private final JComboBox recent = new JComboBox();
  private final Rows rows = new Rows();
  private final JTable table = new JTable(rows);
  private final JComponent component;
  /** The rows of each packet shown so far, so items left out can be taken in again. */
  private final Map rowsByEntry = new HashMap();
  private Row selected;

  ChangelistPanel(final CommitController controller, final ProjectEventSource eventSource, final WorkspaceView view, final CommitItemSource itemSource,
                  final WorkingCopyContext2 workingCopyContext, final StateListener stateListener, final RevisionChooserContext revisionContext,
                  final BrowserViews detailContext, final ValueSource valueSource) {
    this.controller = controller;
    this.view = view;
    this.itemSource = itemSource;
    message.setLineWrap(true);
    message.setWrapStyleWord(true);
    recent.addActionListener(this);
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(this);
    table.getColumnModel().getColumn(0).setMaxWidth(30);

    final JPanel messagePanel = new JPanel(new BorderLayout(0, 4));
    messagePanel.add(recent, BorderLayout.NORTH);
    messagePanel.add(new JScrollPane(message), BorderLayout.CENTER);
    // The split pane keeps the message area at its six lines.
    messagePanel.setMinimumSize(new Dimension(0, messagePanel.getPreferredSize().height));
    component = new JSplitPane(JSplitPane.VERTICAL_SPLIT, messagePanel, new JScrollPane(table));
  }

  public JComponent getComponent() {
    return component;
  }

  /** The message field, which takes the focus. */
  public JComponent getStateComponent() {
    return message;
  }

  /** Offers the messages of earlier commits, latest first. */
  public void refreshToolbar() {
    recent.removeActionListener(this);
    recent.removeAllItems();
    recent.addItem("");
    for (final Iterator it = view.getOperations().getItems().iterator(); it.hasNext();) {
      recent.addItem(it.next());
    }
    recent.setSelectedIndex(0);
    recent.addActionListener(this);
  }

  public void setEntry(final ItemSelection entry) {
    message.setText(entry.getMessage());
    List entryRows = (List) rowsByEntry.get(entry);
    if (entryRows == null) {
      entryRows = new ArrayList();
      for (final Iterator it = entry.getChildren().iterator(); it.hasNext();) {
        entryRows.add(new Row((ChangeAction) it.next()));
      }
      Collections.sort(entryRows, new RowOrder());
      rowsByEntry.put(entry, entryRows);
    }
    rows.setRows(entryRows);
    selected = null;
    // The compare panel follows this packet from now on, even before a row is chosen.
    controller.getFileTree().setSelection(null, itemSource);
  }

  /** Writes the message and the items taken along into the packet. */
  public void writeSelection(final ItemSelection entry) {
    entry.setMessage(message.getText());
    final List entryRows = (List) rowsByEntry.get(entry);
    if (entryRows == null) {
      return;
    }
    for (final Iterator it = entryRows.iterator(); it.hasNext();) {
      final Row row = (Row) it.next();
      if (row.included) {
        entry.getChildren().put(row.item);
      }
      else {
        entry.getChildren().removeIfSame(row.item);
      }
    }
  }

  /** The rows (CommitNode) of the packet shown. */
  public List getItems() {
    return rows.rows;
  }

  public CommitNode getSelected() {
    return selected;
  }

  public void select(final CommitNode node) {
    final int index = rows.rows.indexOf(node);
    if (index >= 0) {
      table.getSelectionModel().setSelectionInterval(index, index);
    }
  }

  public void actionPerformed(final ActionEvent e) {
    final Object text = recent.getSelectedItem();
    if (text != null && ((String) text).length() > 0) {
      message.setText((String) text);
    }
  }

  public void valueChanged(final ListSelectionEvent e) {
    final int index = table.getSelectedRow();
    selected = index >= 0 ? (Row) rows.rows.get(index) : null;
    controller.getFileTree().setSelection(selected, itemSource);
  }

  /** One item of the packet and whether it is taken along. */
  static final class Row implements CommitNode, ChangeItem {
    private static final StatusIconProvider2 icons = new StatusIconProvider2();
    final ChangeAction item;
    boolean included;

    Row(final ChangeAction item) {
      this.item = item;
      this.included = !(item instanceof UncommittableItem);
    }

    public RepositoryPath getNode() {
      return item.getNode().getUrlPath();
    }

    RepoPath getLocation() {
      return item.getNode().getLocation();
    }

    String getChange() {
      if (item instanceof CommittableChange) {
        // The kind in words, as the file table names the states: MODIFIED_CONTENT reads "Modified content".
        final String kind = ((CommittableChange) item).getKind().name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
      }
      if (item instanceof UncommittableItem) {
        return ((UncommittableItem) item).getReason();
      }
      return item instanceof UnversionedItem ? "Unversioned" : "Missing";
    }

    public ChangeAction getItem() {
      return item;
    }

    public ItemStatus getItemStatus() {
      return icons.getCategory(item);
    }

    public Icon getIcon() {
      return icons.getIcon(item);
    }

    public String getName() {
      return getLocation().getDisplayPath();
    }

    /** The text after the last dot of the file name, "" without one. */
    public String getExtension() {
      final String name = getLocation().getName();
      return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
    }

    /** Items that cannot be committed are always left out. */
    public boolean isSelected() {
      return !(item instanceof UncommittableItem);
    }

    public void setSelected(final boolean selected) {
      included = selected;
    }

    public boolean isVisible() {
      return included;
    }
  }

  private static final class RowOrder implements Comparator {
    public int compare(final Object left, final Object right) {
      return PathComparator.INSTANCE.compare(((Row) left).getLocation(), ((Row) right).getLocation());
    }
  }

  /** The items of the packet shown: taken along (editable unless uncommittable), path, change. */
  private static final class Rows extends AbstractTableModel {
    private List rows = Collections.EMPTY_LIST;

    void setRows(final List rows) {
      this.rows = rows;
      fireTableDataChanged();
    }

    public int getRowCount() {
      return rows.size();
    }

    public int getColumnCount() {
      return 3;
    }

    @Override
    public String getColumnName(final int column) {
      return column == 0 ? "" : column == 1 ? "Path" : "Change";
    }

    @Override
    public Class getColumnClass(final int column) {
      return column == 0 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
      return column == 0 && !(((Row) rows.get(row)).item instanceof UncommittableItem);
    }

    public Object getValueAt(final int row, final int column) {
      final Row value = (Row) rows.get(row);
      return column == 0 ? Boolean.valueOf(value.included) : column == 1 ? value.getLocation().getDisplayPath() : value.getChange();
    }

    @Override
    public void setValueAt(final Object value, final int row, final int column) {
      ((Row) rows.get(row)).included = ((Boolean) value).booleanValue();
      fireTableCellUpdated(row, column);
    }
  }
}
