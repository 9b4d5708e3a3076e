/*
 * Swing view of a revision log. A tree-table model feeds a FileTable grid, and a SearchableList
 * wraps that model to supply search and selection events. The constructor builds the standard
 * columns, then the model, the grid and the list, because each step needs the result of the one
 * before. Selection changes reach EntrySelectionListeners later on the event thread through
 * NotifyListenersTask2. Filter changes notify ValueListeners. LogViewState holds the selection and
 * the filter flag, and the list is created with it.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public final class LogView
  implements ViewHost, SelectionListener9
{
  /**
   * Shared with the tree-table model and rebuilt from every selection passed to setSelection.
   */
  private final ParentIndex columnModel;
  /**
   * Passed to the SearchableList at creation, so list refreshes reflect the selection and filter
   * flag stored here.
   */
  private final LogViewState state;
  private final DateFormatProvider settings;
  private final SearchableList table;
  private final LabelProvider2 repository;
  private final MessageFormatter context;
  private final List extraItems;
  /**
   * Package-visible so NotifyListenersTask2 can iterate it; entries are added by
   * setSelectionListener and not removed in this class.
   */
  final List listeners;
  private final ListenerList changeListeners;
  private final TreeTableModel tableModel;
  private final FileTable grid;

  public LogView(final LabelProvider2 aRepository, final MessageFormatter aFactory,
                 final DateFormatProvider aSettings, final List aExtraItems)
  {
    columnModel = new ParentIndex();
    state = new LogViewState();

    if (aRepository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (aFactory == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (aSettings == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (aExtraItems == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    repository = aRepository;
    context = aFactory;
    settings = aSettings;
    extraItems = aExtraItems;
    // addColumns fills this list with the standard columns and returns the date column, which is
    // installed on the grid once the grid exists.
    final List columns = new ArrayList();
    final DateCellRenderer dateColumn = PropertyTableModel.addColumns(aRepository, aFactory, aSettings, columns);

    tableModel = createTableModel(columns, columnModel);
    grid = FileTable.create(tableModel);
    dateColumn.install(grid);
    table = SearchableList.create(state, tableModel, LogText.getSearchHint());
    // The view listens to its own list so that its selection changes reach selectionChanged.
    table.addListener(this);

    listeners = new ArrayList();
    changeListeners = new ListenerList();
    // Initial layout: seven visible rows, sorting on column 0, and several separate row ranges
    // selectable at once.
    grid.setVisibleRowCount(7);
    grid.setSortOrder(0, false);
    grid.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  public void selectionChanged(final Selection aModel)
  {
    // The selection is cast to a single LogRevision, and delivery is deferred with invokeLater so
    // listeners run after the current event, on the event thread.
    final LogRevision revision = (LogRevision)aModel.getSelection();
    SwingUtilities.invokeLater(new NotifyListenersTask2(this, revision));
  }

  public void setSelectionListener(final EntrySelectionListener aListener)
  {
    listeners.add(aListener);
  }

  public ViewPane createPanel(final TableGridGroup aDimension, final Events aEvents)
  {
    table.setColumns(20);
    final ChangeDetailPanel gap = ChangeDetailPanel.wrap(grid);
    gap.setPreferredWidth(600);
    final JComponent scrollPane = table.getListComponent();
    return ViewPane.create(LogText.getRevisions(), scrollPane, gap, Collections.singleton(grid), Collections.singleton(table.getSearchComponent()), aDimension, "revision", aEvents);
  }

  public void refresh()
  {
    grid.requestFocusInWindow();
  }

  public List getRows()
  {
    return table.getItems();
  }

  public List getSelection()
  {
    return state.getSelectedEntries();
  }

  public boolean hasFilter()
  {
    return state.isFiltering();
  }

  /**
   * The flag is stored first, then ValueListeners are told, then the list refreshes, so both
   * listeners and refresh see the new value.
   */
  public void setFiltering(final boolean aFiltering)
  {
    state.setFiltering(aFiltering);
    changeListeners.fire(this);
    table.refresh();
  }

  public void setSelection(final List aSelection)
  {
    // The selection is stored and the column index rebuilt from it before the refresh, so the
    // refresh uses both.
    state.setSelection(aSelection);
    columnModel.rebuild(aSelection);
    table.refresh();
  }

  public void setPopupMenu(final JPopupMenu aMenu)
  {
    grid.installPopupMenu(new PopupMenuHolder(aMenu));
  }

  public void installDropTarget(final StatusBar aContext)
  {
    DropTargetSupport.install(grid, new BrowserLauncher(), aContext);
  }

  public PropertyTableModel createPropertyModel()
  {
    // Each call builds a new model that shares this view's tree-table model and extra columns.
    final PropertyTableModel propertyModel = new PropertyTableModel(repository, context, tableModel, settings, extraItems);
    if (propertyModel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return propertyModel;
  }

  public void addSelectionListener(final SelectionListener9 aListener)
  {
    table.addListener(aListener);
  }

  public void addTableListener(final ValueListener aListener)
  {
    changeListeners.addListener(aListener);
  }

  public void setRowRenderer(final Action2 aListener)
  {
    // A null action returns early, so this call installs no double-click handler.
    if (aListener == null) {
      return;
    }
    DoubleClickAdapter.install(grid, aListener);
  }

  public void refreshTable()
  {
    table.refresh();
  }

  public LabelProvider2 getRepository()
  {
    final LabelProvider2 labels = repository;
    if (labels == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return labels;
  }

  private static TreeTableModel createTableModel(final List aColumns, final ParentIndex aColumnModel)
  {
    final RevisionColumn2 nameColumn = new RevisionColumn2();
    final IconSource nameLayout = new IconSource(Icons.getDirectoryChangesIcon(), 16, 9, 0);
    // The first column is the name column, shown with the directory-changes icon layout built
    // above.
    final TreeTableModel tableModel = new TreeTableModel(nameColumn, new RevisionColumn2(), aColumns,
                                                         aColumnModel,
                                                         nameLayout.layout(0, 2));
    // RevisionSelectionSync reapplies the selection by revision number and tree position when the
    // model calls capture and then restore.
    tableModel.setSyncHandler(new RevisionSelectionSync(tableModel));
    return tableModel;
  }
}
