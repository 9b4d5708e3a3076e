/*
 * Lets the user pick one of several alternative move sources from a table with owner, similarity
 * and value columns. The affirm button is enabled only while a row is selected. SelectionRefresher
 * recomputes this on each selection change, setItems does so after loading new rows, and the
 * constructor does so once at the start. A double-click presses the affirm button.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

final class TargetSelectionPanel extends DefaultActionPane {

  private final FilteredColumnModel model = getFormatterContext();

  public TargetSelectionPanel() {
    setTitle(DetectMovesStrings.getAlternativeSourcesLabel());

    buildLayout();

    model.getTable().getSelectionModel().addListSelectionListener(new SelectionRefresher(this));
    // Sets the initial state, so the affirm button starts disabled while nothing is selected.
    refreshState();
  }

  @Override
  protected JComponent createContentPanel() {
    final FileTable table = FileTable.create(model);
    table.configure(1, false);
    DoubleClickAdapter.install(table, getAffirmButton());
    final ChangeDetailPanel changesPanel = ChangeDetailPanel.create(table);

    // Keeps the panel at least 500 by 200.
    UiUtils.setPreferredSizeAtLeastMin(changesPanel, new Dimension(500, 200));

    return changesPanel;
  }

  public MoveCandidate getFormatter() {
    return (MoveCandidate) SelectionUtils.getSelected(model.getTable());
  }

  public void setItems(final List items) {
    model.setRows(items);
    refreshState();
  }

  final void refreshState() {
    getAffirmButton().setEnabled(getFormatter() != null);
  }

  private static FilteredColumnModel getFormatterContext() {
    final List columns = new ArrayList();

    columns.add(new OwnerColumn());
    columns.add(new SimilarityColumn());
    columns.add(new ValueColumn());

    return FilteredColumnModel.create(columns, true);
  }
}
