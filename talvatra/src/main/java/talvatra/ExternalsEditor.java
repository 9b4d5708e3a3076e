/*
 * Editable table of external definitions with path, revision and peg columns, sorted by the path
 * column. The ObservableList installed as the table's selection serves as the row list, so
 * getSelection, getItems, getExternals and setExternals all work on that one list. Adding and
 * editing open SvnExternalDialog, and the ModelSource callbacks getFile, acceptItem and editRow
 * route to those two operations.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/** Represents an externals editor table. */
final class ExternalsEditor implements ModelSource {

  /**
   * table owns the row list, and tableView is the panel that shows it and calls back into this
   * object.
   */
  private final SelectionBinder table;
  private final FileListPanel tableView;

  private final WorkingCopyHolder repositoryUrl;
  private final ViewContext dialogs;
  private final RevisionChooserContext repositoryBrowser;
  private final ValueSource context;
  private final ExternalUrlResolver urlResolver;

  /**
   * Creates a new externals editor.
   *
   * @param repositoryUrl currentUrl for the external's root path
   * @param dialogs the view context for dialogs
   * @param repositoryBrowser browser for the repository
   * @param urlResolver provider for relative urls
   * @param context the context to use
   */
  public ExternalsEditor(final WorkingCopyHolder repositoryUrl,
                         final ViewContext dialogs,
                         final RevisionChooserContext repositoryBrowser,
                         final ExternalUrlResolver urlResolver,
                         final ValueSource context) {
    this.repositoryUrl = repositoryUrl;
    this.dialogs = dialogs;
    this.repositoryBrowser = repositoryBrowser;
    this.context = context;
    this.urlResolver = urlResolver;

    final List columnModels = new ArrayList();
    columnModels.add(new ExternalPathColumn());
    columnModels.add(new ExternalRevisionColumn());
    columnModels.add(new ExternalPegColumn());

    this.table = SelectionBinder.create(columnModels);
    this.tableView = new FileListPanel(this.table, this);
    // Sorts on column 0, the path column added first above.
    this.tableView.getListModel().sortBy(0, false);

    // Installs a fresh empty list that then serves as the table's row data.
    this.table.setSelection(new ObservableList());
  }

  public ObservableList getSelection() {
    return this.table.getSelection();
  }

  /**
   * The dialog receives the current rows as well as the repository context.
   */
  public ExternalDefinition addExternal(final ActionPanelBase ui) {
    final SvnExternalDialog dialog = new SvnExternalDialog("Add external definition", Messages2.addTitle(), this.repositoryUrl, this.dialogs, this.repositoryBrowser, this.urlResolver, this.context);

    return dialog.show(this.getSelection());
  }

  public boolean editExternal(final ExternalDefinition external, final ActionPanelBase ui) {
    return new SvnExternalDialog("Edit external definition", Messages2.editTitle(), this.repositoryUrl, this.dialogs, this.repositoryBrowser, this.urlResolver, this.context).show(external, this.getSelection());
  }

  public Collection getExternals() {
    // Read-only view of the rows; callers change them through setExternals.
    return Collections.unmodifiableList(this.table.getSelection());
  }

  /**
   * Replaces the contents in place rather than swapping the list, so the table stays bound to the
   * same ObservableList.
   */
  public void setExternals(final List externals) {
    this.table.getSelection().clear();
    this.table.getSelection().addAll(externals);
  }

  public JComponent createComponent() {
    final ChangeDetailPanel view = ChangeDetailPanel.create(this.tableView.getListModel());
    // The details view is fixed at 400 by 120 pixels.
    UiUtils.setFixedSize(view, new Dimension(400, 120));

    final LayoutContext cxt = LayoutContext.create();
    final JComponent result = this.tableView.buildComponent(view, cxt);
    // finish is called only after buildComponent has used cxt.
    cxt.finish();

    return result;
  }

  public ObservableList getItems() {
    return getSelection();
  }

  public Object getFile(final ActionPanelBase ui) {
    return addExternal(ui);
  }

  public boolean acceptItem(final Object object, final ActionPanelBase ui) {
    return editRow(object, ui);
  }

  public boolean editRow(final Object object, final ActionPanelBase ui) {
    return this.editExternal((ExternalDefinition) object, ui);
  }
}
