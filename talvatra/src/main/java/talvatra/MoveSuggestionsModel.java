/*
 * Model and view builder for the move suggestion table. setMoves turns each MoveGroup into a
 * MoveRow. getSelectedMoves returns the current candidate of each checked row, while
 * getCurrentMoves and getSelectedMove follow the table's row selection instead. createComponent
 * assembles the table, a detail panel, compare and resolve buttons and an optional close button in
 * a grid. addSelectionListener reports the selected row's current candidate on both data and
 * selection changes.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class MoveSuggestionsModel {
  /**
   * Package-private because SelectionChangeListener5 and TableChangeListener2 read the selected
   * row through it.
   */
  final FilteredColumnModel table;
  /**
   * Sets the detail panel's preferred width and caps its minimum width.
   */
  private final int width;
  private final ValueSource cache;
  private final WorkingCopyContext2 workingCopy;
  private final TaskRunner queue;
  private final StateListener options;
  private final ClientContext session;
  private final FrameFactory listener;
  private final ActionContext2 monitor;

  public MoveSuggestionsModel(int width, WorkingCopyContext2 workingCopy, TaskRunner queue, StateListener options, ClientContext session, FrameFactory listener, ActionContext2 monitor, ValueSource cache) {
    this.workingCopy = workingCopy;
    this.queue = queue;
    this.options = options;
    this.session = session;
    this.listener = listener;
    // checkNotNull returns its argument, so a null cache fails here rather than later in the
    // actions.
    this.cache = Preconditions.checkNotNull(cache);
    this.width = width;
    this.monitor = monitor;

    List columns = new ArrayList();
    columns.add(new SuggestionColumn());
    columns.add(new DelegatingItemColumn(new SimilarityColumn()));
    columns.add(new PathLabelProvider());
    columns.add(new DelegatingItemColumn(new OwnerColumn()));
    columns.add(new SourceCountColumn());
    columns.add(new HeadLabelProvider());
    columns.add(new DelegatingItemColumn(new ValueColumn()));

    // Column 0 is SuggestionColumn, the checkbox column, which createComponent sorts on.
    table = FilteredColumnModel.create(columns, true);
  }

  /**
   * Uses each row's checkbox state, not the table's row selection.
   */
  public Set getSelectedMoves() {
    List rows = table.getRows();
    Set moves = new HashSet();
    for (Iterator i = rows.iterator(); i.hasNext();) {
      MoveRow row = (MoveRow)i.next();
      if (row.isSelected()) {
        moves.add(row.getCurrent());
      }
    }
    return moves;
  }

  /**
   * Replaces every row, so earlier checkbox states and candidate choices are lost; each new row
   * starts checked on its group's first candidate.
   */
  public void setMoves(Set moves) {
    List data = new ArrayList();
    for (Iterator i = moves.iterator(); i.hasNext();) {
      data.add(new MoveRow((MoveGroup)i.next()));
    }
    table.setRows(data);
  }

  public List getCurrentMoves() {
    List moves = new ArrayList();
    Iterator rows = SelectionUtils.getSelectedItems(table.getTable()).iterator();
    while (rows.hasNext()) {
      MoveRow row = (MoveRow)rows.next();
      moves.add(row.getCurrent());
    }
    return moves;
  }

  public MoveCandidate getSelectedMove() {
    MoveRow row = (MoveRow)SelectionUtils.getSelectedItem(table.getTable());
    return row != null ? row.getCurrent() : null;
  }

  /**
   * Matches by identity against each row's current candidate; if no row matches, the table
   * selection is cleared.
   */
  public void selectMove(MoveCandidate selection) {
    for (Iterator i = table.getRows().iterator(); i.hasNext();) {
      MoveRow row = (MoveRow)i.next();
      if (row.getCurrent() == selection) {
        SelectionUtils.selectItem(table.getTable(), row);
        return;
      }
    }
    SelectionUtils.clearSelection(table.getTable());
  }

  public JComponent createComponent(Action2 close) {
    FileTable t = FileTable.create(table);
    // SuggestionColumn compares all rows as equal, so sorting on column 0 adds no ordering of its
    // own.
    t.setSortColumn(0, false);
    TableRowFinder.install(t, new NameColumn3(this, t));
    TableSelection selection = TableSelection.create(t);

    // The compare action is created before DoubleClickAdapter so the same instance serves both the
    // button and double-clicks.
    MoveRowAction move = new MoveRowAction(selection, workingCopy, queue, options, session, cache, listener, monitor);
    ResolveAction2 resolve = new ResolveAction2(table, cache, selection);

    DoubleClickAdapter.install(t, move);

    ChangeDetailPanel detailPanel = ChangeDetailPanel.create(t);
    // The minimum width is capped at 200 and the preferred size is raised to at least the minimum.
    // With width 400, the minimum is 200×150 and the preferred size 400×200; with width 100, the
    // minimum is 100×150 and the preferred size 100×200.
    detailPanel.setMinimumSize(new Dimension(Math.min(width, 200), 150));
    UiUtils.setPreferredSizeAtLeastMin(detailPanel, new Dimension(width, 200));

    // Three columns and six rows, with the between-components rows and columns acting as gaps.
    TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnStretchOnResize();
    factory.addColumnBetweenComponents();
    factory.addColumnNoStretch();

    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowStretchOnResize();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();

    factory.addComponent(detailPanel, 0, 0, 4, 1);
    factory.addComponent(WrappingTextLabel.createLabel(DetectMovesStrings.getEmptyColumnsHint(), SystemFonts.getSmallFont()), 5, 0);

    factory.addComponent(ButtonFactory.createButton(move), 0, 2);
    factory.addComponent(ButtonFactory.createButton(resolve), 2, 2);
    factory.addComponent(close != null ? ButtonFactory.createButton(close) : new JPanel(), 5, 2);

    return factory.getContainer();
  }

  /**
   * Both adapters report the selected row's current candidate, or null, so the listener can hear
   * from a data change and from a selection change alike.
   */
  public void addSelectionListener(SuggestionSelectionListener listener) {
    table.addTableModelListener(new TableChangeListener2(this, listener));
    table.getTable().getSelectionModel().addListSelectionListener(new SelectionChangeListener5(this, listener));
  }
}
