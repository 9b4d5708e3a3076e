/*
 * Panel that shows the comparator rules in a reorderable table with pattern, kind and parameter
 * columns. Rules are added and edited through FileComparatorEditor dialogs. The table's selection
 * list, set from a FileComparatorList, also serves as the panel's list of items.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import org.jetbrains.annotations.NotNull;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public final class FileComparatorTablePanel implements ItemSource {
  @NotNull
  private final ValueSource owner;

  /**
   * Wrap width for the help text above the table.
   */
  private final int columnWidth;

  @NotNull
  private final SelectionBinder table;

  public FileComparatorTablePanel(@NotNull final ValueSource owner,
                                  final int columnWidth) {
    this.owner = Preconditions.checkNotNull(owner);
    this.columnWidth = columnWidth;

    final List columns = new ArrayList();
    // Column order: pattern, then kind under the command header, then parameters under the
    // arguments header.
    columns.add(new FilePatternColumn(this, FileComparatorMessages.getFilePatternLabel()));
    columns.add(new ComparatorKindColumn(this, CommandMessages.getCommandLabel()));
    columns.add(new CommandColumn(this, CommandMessages.getArgumentsLabel()));

    table = SelectionBinder.create(columns);
  }

  @NotNull
  public ObservableList getComparators() {
    return table.getSelection();
  }

  public ObservableList getItems() {
    return getComparators();
  }

  /**
   * Opens an add dialog and returns its getValue result as the new rule.
   */
  public FileComparator getFile(final ActionPanelBase actionPanel) {
    return (FileComparator) new FileComparatorEditor(
      "Add external file comparator",
      Messages2.getAddComparatorHeader(),
      owner).getValue();
  }

  @SuppressWarnings("ConstantConditions")
  public boolean acceptItem(@NotNull final Object value, final ActionPanelBase actionPanel) {
    return editComparator((FileComparator) value, actionPanel);
  }

  /**
   * Returns setValue's result, which acceptItem passes on to its caller.
   */
  public boolean editComparator(@NotNull final FileComparator comparator,
                                final ActionPanelBase actionPanel) {
    return new FileComparatorEditor("Edit external file comparator",
      Messages2.getEditComparatorHeader(), owner).setValue(comparator);
  }

  public void resetComparators(@NotNull final FileComparatorList comparators) {
    // ignored
  }

  public void setComparators(@NotNull final FileComparatorList comparators) {
    final ObservableList comparatorList = comparators.getComparators();
    table.setSelection(comparatorList);
    // Row 0 is selected only when rows exist, since JTable rejects a selection interval beyond its
    // rows.
    if (comparatorList.size() > 0) {
      table.getTable().setRowSelectionInterval(0, 0);
    }
  }

  public JComponent buildPanel(@NotNull final LayoutContext layoutContext) {
    // ReorderPanel wraps the table with its buttons; the scroll pane's preferred size is 180 by
    // 120.
    final ReorderPanel mover = new ReorderPanel(table, this);
    final ChangeDetailPanel tablePanel = ChangeDetailPanel.createScrollPane(mover.getTable());
    tablePanel.setPreferredSize(new Dimension(180, 120));

    final JComponent buttons = mover.buildComponent(tablePanel, layoutContext);

    // One stretching column holding the help text row, a separator, then the button panel in a row
    // that takes any extra height.
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnStretchOnResize();
    factory.addComponent(
      WrappingTextLabel.createWrapped(FileComparatorMessages.getFileComparatorHelp(),
        SystemFonts.getSystemFont(), columnWidth),
      factory.addRowNoStretch(),
      0);
    factory.addRowSeparator();
    factory.addComponent(buttons, factory.addRowStretchOnResize(), 0);

    return factory.getContainer();
  }
}
