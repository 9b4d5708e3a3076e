/*
 * Builds a two-list chooser with an available table and a selected table, plus add, remove,
 * move-up and move-down actions, drag-and-drop rules and a grid layout. Both tables are backed by
 * ObservableList instances held by SelectionBinder objects, and the actions, validators and
 * listeners all change those two lists through this panel. Subclasses supply the column through
 * createTable and may mark items as transferable. Transferable items are replaced with new items
 * by convertAll on the way into the selected list and are kept out of the available list by
 * addToAvailable.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the user move items between an "available" table and a "selected" table.
 */
public abstract class TransferPanel {
  /**
   * Field initialisers run before any subclass constructor body, so createTable must not rely on
   * subclass fields.
   */
  final SelectionBinder availableModel = createModel(Messages2.getAvailableTitle());
  final SelectionBinder selectedModel = createModel(Messages2.getSelectedTitle());
  final TableSelection selectedSelection;

  private final TableRowAction addAction;
  private final TableRowAction removeAction;
  private final TableRowAction upAction;
  private final TableRowAction downAction;

  public SelectionBinder getAvailableModel() {
    return availableModel;
  }

  public SelectionBinder getSelectedModel() {
    return selectedModel;
  }

  public List getSelectedItems() {
    // A read-only view over the live list, so it reflects later changes.
    return Collections.unmodifiableList(selectedModel.getSelection());
  }

  public TableSelection getSelectedSelection() {
    return selectedSelection;
  }

  /**
   * Returns a panel with both tables and the add and remove buttons between them.
   * Further action buttons are put in a column on the right, a <code>null</code> entry
   * stands for a separator. An optional text is shown below.
   */
  public JComponent buildPanel(@NotNull List actions, @NotNull LayoutContext layoutContext, String subColumnText) {
    final JButton addButton = createButton(addAction, layoutContext);
    // The arrow on add points toward the selected table on the right, and the arrow on remove
    // points toward the available table on the left.
    addButton.setText(addButton.getText() + " >>");

    final JButton removeButton = createButton(removeAction, layoutContext);
    removeButton.setText("<< " + removeButton.getText());

    final List buttons = new ArrayList();
    for (final Object action : actions) {
      // A null entry stays null and becomes a separator in the button column; an entry that is not
      // an Action2 fails the cast.
      final Action2 action2 = (Action2) action;
      if (action2 == null) {
        buttons.add(null);
      } else {
        buttons.add(createButton(action2, layoutContext));
      }
    }
    final JComponent buttonColumn = buildButtonColumn(buttons);

    availableModel.getTable().setPopupMenuProvider(createAvailableMenu());
    selectedModel.getTable().setPopupMenuProvider(createSelectedMenu());

    TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();

    // Five columns: available table, gap, button column, gap, selected table; the two outer
    // columns stretch on resize.
    layoutFactory.addColumnStretchOnResize();
    layoutFactory.addColumnBetweenComponents();
    layoutFactory.addColumnStretchIfRequired();
    layoutFactory.addColumnBetweenComponents();
    layoutFactory.addColumnStretchOnResize();

    // Five rows: the stretching first and last rows centre the add and remove buttons vertically,
    // with a gap row between them.
    layoutFactory.addRowStretchOnResize();
    layoutFactory.addRowNoStretch();
    layoutFactory.addRowBetweenComponents();
    layoutFactory.addRowNoStretch();
    layoutFactory.addRowStretchOnResize();

    // The arguments read as row, column, row span, column span, so the available table fills
    // column 0 across all five rows.
    layoutFactory.addComponent(createScrollPane(availableModel.getTable()), 0, 0, 5, 1);

    // Add sits in row 1 and remove in row 3, both in the middle column.
    layoutFactory.addComponent(addButton, 1, 2);
    layoutFactory.addComponent(removeButton, 3, 2);

    layoutFactory.addComponent(createScrollPane(selectedModel.getTable()), 0, 4, 5, 1);

    // Extra buttons go in a new column after a gap and span every row.
    if (buttonColumn != null) {
      layoutFactory.addColumnBetweenComponents();
      layoutFactory.addColumnNoStretch();
      layoutFactory.addComponent(buttonColumn, 0, layoutFactory.getLastColumnIndex(), layoutFactory.getLastRowIndex() + 1, 1);
    }

    // The optional text gets a new bottom row that spans all columns, wrapped at width 500.
    if (subColumnText != null) {
      layoutFactory.addRowBetweenComponents();
      layoutFactory.addRowNoStretch();
      layoutFactory.addComponent(
          WrappingTextLabel.createWrapped(subColumnText, SystemFonts.getSmallFont(), 500),
          layoutFactory.getLastRowIndex(), 0, 1, layoutFactory.getLastColumnIndex() + 1);
    }

    return layoutFactory.getContainer();
  }

  private PopupMenuProvider createAvailableMenu() {
    final PopupMenu menu = new PopupMenu("Available", false);
    menu.addAction(addAction);
    return new PopupMenuHolder(menu.getMenu().getPopupMenu());
  }

  private PopupMenuProvider createSelectedMenu() {
    final PopupMenu menu = new PopupMenu("Selected", false);
    configureMenus(menu);
    return new PopupMenuHolder(menu.getMenu().getPopupMenu());
  }

  public TransferPanel(boolean allowAtSelectionForAdding) {
    final TreeComponent selectedTable = TreeComponent.create(selectedModel.getModel());
    selectedTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    configureTable(selectedTable);

    // selectedSelection must exist before createRemoveAction and the move actions run, because
    // they use it.
    selectedSelection = new TableSelection(selectedTable);

    final FileTable availableTable = FileTable.create(availableModel.getModel());
    availableTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    configureTable(availableTable);

    final TableSelection availableSelection = new TableSelection(availableTable);

    installListeners();

    addAction = createAddAction(availableSelection, allowAtSelectionForAdding);
    removeAction = createRemoveAction();
    upAction = new MoveUpAction3(selectedModel.getSelection(), selectedSelection);
    downAction = new MoveDownAction3(selectedModel.getSelection(), selectedSelection);

    // Double-click or Enter on the available table adds; on the selected table it removes.
    DoubleClickAdapter.install(availableTable, addAction);
    DoubleClickAdapter.install(selectedTable, removeAction);

    availableSelection.setEnabled(true);
    selectedSelection.setEnabled(true);
  }


  public void setItems(List items, List availableItems) {
    final List alternative = new ArrayList(availableItems);
    // With items [B] and availableItems [A, B, C], selected becomes [B] and available becomes [A,
    // C]; items not in availableItems are still placed in the selected list.
    alternative.removeAll(items);
    CollectionUtil.replaceAll(selectedModel.getSelection(), items);
    CollectionUtil.replaceAll(availableModel.getSelection(), alternative);
  }

  /**
   * Subclasses may override this to change the selected table's menu. Besides filling the menu, it
   * registers remove, up and down on the selected table, and it runs when buildPanel builds the
   * popup.
   */
  protected void configureMenus(PopupMenu menu) {
    menu.addAction(removeAction);
    menu.addSeparator();
    menu.addAction(upAction);
    menu.addAction(downAction);

    final TreeComponent selectedTable = selectedModel.getTable();
    selectedTable.registerAction(removeAction);
    selectedTable.registerAction(upAction);
    selectedTable.registerAction(downAction);
  }

  protected abstract Column createTable(String headerText);


  void addToAvailable(Collection items) {
    final Collection addable = filterAddable(items);

    // The added items are then selected and scrolled into view in the available table.
    availableModel.getSelection().addAll(addable);
    SelectionUtils.selectItems(availableModel.getTable(), addable);
    SelectionUtils.scrollToItems(availableModel.getTable(), addable);
  }

  /**
   * Keeps only items that are not transferable; with the default isTransferable, every item is
   * kept.
   */
  private Collection filterAddable(Collection items) {
    final Collection result = new ArrayList(items.size());
    for (final Object item : items) {
      if (!isTransferable(item)) {
        result.add(item);
      }
    }
    return result;
  }

  /**
   * Returns false by default, so convertAll passes every item through and convertItem is never
   * called.
   */
  protected boolean isTransferable(Object item) {
    return false;
  }

  /**
   * Creates a replacement for an item. This method is only called for items
   * that return <code>true</code> for {@link #isTransferable(Object)}.
   *
   * @param item an item accepted by {@link #isTransferable(Object)}
   * @return a new item that is also accepted by {@link #isTransferable(Object)}
   */
  @NotNull
  protected Object convertItem(@NotNull Object item) {
    // Subclasses that let isTransferable return true must override this.
    throw new UnsupportedOperationException();
  }

  Collection convertAll(Collection items) {
    final Collection result = new ArrayList(items.size());
    for (final Object item : items) {
      if (!isTransferable(item)) {
        result.add(item);
      } else {
        final Object converted = convertItem(item);
        // Each conversion must produce a different object that is still transferable.
        Preconditions.assertTrue(converted != item);
        Preconditions.assertTrue(isTransferable(converted));
        result.add(converted);
      }
    }
    return result;
  }

  /**
   * Shallow copy: the list is new, but the items are the same objects.
   */
  static List copyList(List files) {
    final List result = new ArrayList(files.size());
    for (final Object file : files) {
      result.add(file);
    }
    return result;
  }

  private SelectionBinder createModel(String headerText) {
    SelectionBinder model = SelectionBinder.create(Collections.singletonList(createTable(headerText)));
    // Each model starts with an empty ObservableList as its live list.
    model.setSelection(new ObservableList());
    return model;
  }

  private void configureTable(TreeComponent table) {
    // The column model must be a FilteredColumnModel; a max weight that is not positive leaves the
    // default row height.
    final int maxWeight = ((FilteredColumnModel) table.getColumnTableModel()).getMaxWeight();
    if (maxWeight > 0) {
      table.setRowHeight(maxWeight);
    }
  }

  private JButton createButton(Action2 action, LayoutContext layoutContext) {
    final JButton button = ButtonFactory.createButton(action);
    layoutContext.register(button);
    return button;
  }

  private TransferAction createAddAction(TableSelection availableSelection, boolean allowAtSelectionForAdding) {
    // Add has no default keystroke; it is reached by button, menu, double-click or Enter.
    return new InsertSelectedAction(this, Messages2.getAddLabel(), null, availableSelection, allowAtSelectionForAdding);
  }

  private TransferAction createRemoveAction() {
    // Remove uses the Delete key and works on the selected table's selection.
    return new RemoveAction2(this, Messages2.getRemoveLabel(), KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), selectedSelection);
  }

  private void installListeners() {
    final ChangeFilter defaultRule = new DefaultRowRule(this);
    // Both tables accept move drops through the same rule; the available table also checks adds,
    // and the selected table checks moves.
    RowFilterInstaller.install(availableModel.getTable(), DnDConstants.ACTION_MOVE, defaultRule);
    AddRuleInstaller.install(availableModel.getTable(), createAddValidator());

    RowFilterInstaller.install(selectedModel.getTable(), DnDConstants.ACTION_MOVE, defaultRule);
    MoveRuleInstaller.install(selectedModel.getTable(), createMoveValidator());
  }

  private AddRule createAddValidator() {
    return new AddValidator(this);
  }

  private MoveRule createMoveValidator() {
    return new MoveValidator(this);
  }

  /**
   * Returns null when the list holds no buttons. Buttons stack in one column with a gap between
   * neighbours, or a separator where one or more nulls stood between them, so [A, null, null, B]
   * gives A, separator, B.
   */
  private static JComponent buildButtonColumn(final List list) {
    TableGridLayoutFactory layoutFactory = null;
    boolean rowWasAdded = false;

    boolean requiresSeparator = false;
    for (final Object aList : list) {
      final JButton button = (JButton) aList;
      if (button == null) {
        requiresSeparator = true;
      } else {
        if (layoutFactory == null) {
          layoutFactory = new TableGridLayoutFactory();
          layoutFactory.addColumnNoStretch();
        }
        if (rowWasAdded) {
          if (requiresSeparator) {
            layoutFactory.addRowSeparator();
            requiresSeparator = false;
          } else {
            layoutFactory.addRowBetweenComponents();
          }
        }
        final int rowIndex = layoutFactory.addRowNoStretch();
        layoutFactory.addComponent(button, rowIndex, 0);
        rowWasAdded = true;
      }
    }

    return layoutFactory != null ? layoutFactory.getContainer() : null;
  }

  private static ChangeDetailPanel createScrollPane(TreeComponent table) {
    final ChangeDetailPanel scrollPane = ChangeDetailPanel.create(table);
    // Each table's scroll pane is fixed at 150 by 250.
    UiUtils.setFixedSize(scrollPane, new Dimension(150, 250));

    return scrollPane;
  }
}
