/*
 * Search dialog over the revision graph's rows. It holds a five-column table, a search field, four
 * checkboxes that choose which fields the text is matched against, and a checkbox for selecting
 * directly in the graph. The rows are read once at construction; every change to the search text
 * or a field checkbox refilters that full list into the table. Table selection changes reach
 * updateButtons through SelectionListener7. That method enables Select and, when direct selection
 * is on, pushes the selected row to the controller. SelectButton hands all selected rows to the
 * controller.
 */
package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class RevisionGraphPanel2 extends DefaultActionPane implements MessageListener {

  private final TextFieldItem searchField;
  private final RevisionGraphController source;
  /**
   * Unfiltered snapshot of the graph's rows; each filter pass starts from it, so both narrowing
   * and widening the search work.
   */
  private final List allRows;

  private final ApproveAction selectButton;
  private final CheckBoxField revisionCheck;
  private final CheckBoxField authorCheck;
  private final CheckBoxField branchCheck;
  private final CheckBoxField messageCheck;
  private final CheckBoxField directSelectCheck;

  /**
   * Package-visible so SelectButton can read the selected rows.
   */
  final FilteredColumnModel table;

  public RevisionGraphPanel2(RevisionGraphController source, DateFormatProvider dateFormats) {
    this.source = Preconditions.checkNotNull(source);
    allRows = source.getCurrentGraph().getRows();
    setTitle(GraphStrings.getSearchName());

    List columns = new ArrayList();
    columns.add(new RevisionColumn3(this, "Revision"));
    columns.add(new BranchColumn(this, "Branch"));
    columns.add(new MessageColumn(this, "Commit Message"));
    columns.add(new AuthorColumn2(this, "Author"));
    columns.add(new TimeColumn(this, "Time", dateFormats));
    table = FilteredColumnModel.create(columns, true);
    FileTable model = FileTable.of(table);
    // Column 1 is the Branch column, hidden at start; rows begin sorted by the Revision column.
    model.setColumnVisible(1, false);
    model.setSortColumn(0, true);
    model.getSelectionModel().addListSelectionListener(new SelectionListener7(this));

    searchField = new TextFieldItem("Search For");
    searchField.listenChanges();
    searchField.addListener(this);
    searchField.getTextComponent().addKeyListener(SearchableList.createKeyListener(model));
    // createCheckBox starts each field checked, so by default the search covers all four fields.
    authorCheck = createCheckBox("Author");
    branchCheck = createCheckBox("Branch Name");
    messageCheck = createCheckBox("Commit Message");
    revisionCheck = createCheckBox("Revision Number");

    directSelectCheck = new CheckBoxField("Directly select revision in graph");
    // Not made with createCheckBox, because it must start unchecked.
    directSelectCheck.setSelected(false);
    directSelectCheck.addListener(this);

    // Must exist before the calls below, because updateButtons calls setEnabled on it.
    selectButton = new SelectButton(this, "Select", 0, source);
    applyFilter();
    updateButtons();
  }

  /**
   * Unchecking direct selection does nothing; checking it calls updateButtons, which at once
   * pushes the current selection to the graph.
   */
  public void onMessage(ChangeEvent2 c) {
    if (c == searchField || c == authorCheck || c == branchCheck || c == messageCheck || c == revisionCheck) {
      applyFilter();
    } else if (c == directSelectCheck) {
      if (directSelectCheck.isSelected()) {
        updateButtons();
      }
    }
  }

  @Override
  protected JButton createPrimaryButton(ButtonBar buttonFactory) {
    // The Select button is returned as the primary one, with a cancel button added after it.
    JButton selectButtonComp = buttonFactory.addButton(selectButton, ButtonType.affirmation);
    buttonFactory.addButton(new ApproveAction(this, Messages2.getCancelText(), 0), ButtonType.cancel);
    return selectButtonComp;
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    FormRegistry formRegistry = FormRegistry.create();
    searchField.addTo(formRegistry);
    revisionCheck.addTo(formRegistry);
    branchCheck.addTo(formRegistry);
    messageCheck.addTo(formRegistry);
    authorCheck.addTo(formRegistry);
    directSelectCheck.addTo(formRegistry);
    formRegistry.build();

    EditorLayouts editorLayouts = new EditorLayouts();
    editorLayouts.addColumnNoStretch();
    editorLayouts.addColumnBetweenEditorComponents();
    editorLayouts.addColumnNoStretch();
    editorLayouts.addColumnBetweenComponents();
    editorLayouts.addColumnStretchOnResize();

    editorLayouts.addRowNoStretch();
    editorLayouts.addRowBetweenComponents();
    editorLayouts.addRowNoStretch();
    editorLayouts.addRowBetweenComponents();
    editorLayouts.addRowNoStretch();
    editorLayouts.addRowBetweenComponents();
    editorLayouts.addRowStretchOnResize();
    editorLayouts.addRowBetweenComponents();
    editorLayouts.addRowNoStretch();

    // Grid arguments are row, column, row span and column span. Rows 0, 2, 4, 6 and 8 hold the
    // search field, two checkbox rows, the table and the direct-select box; odd rows and columns
    // are spacers, and only row 6 and column 4 stretch.
    editorLayouts.addEditor(searchField, 0, 0, 1, 3);
    editorLayouts.addComponent(Messages2.create("Search In"), 2, 0);
    editorLayouts.addComponent(branchCheck.getComponent(), 2, 2, 1, 1, true, true, true, false);
    editorLayouts.addComponent(authorCheck.getComponent(), 4, 2, 1, 1, true, true, true, false);
    editorLayouts.addComponent(revisionCheck.getComponent(), 2, 4, 1, 1, true, true, true, false);
    editorLayouts.addComponent(messageCheck.getComponent(), 4, 4, 1, 1, true, true, true, false);
    editorLayouts.addComponent(UnpatchableList.create(table.getComponent(), new Dimension(400, 200)), 6, 0, 1, 5);
    editorLayouts.addComponent(directSelectCheck.getComponent(), 8, 0, 1, 5, true, true, true, false);

    return editorLayouts.getContainer();
  }

  private CheckBoxField createCheckBox(String text) {
    CheckBoxField result = new CheckBoxField(text);
    result.setSelected(true);
    result.addListener(this);
    return result;
  }

  /**
   * Package-visible for SelectionListener7. Select is enabled only with at least one selected row;
   * direct selection uses the single row from getSelectedRow, which is null when none is selected.
   */
  final void updateButtons() {
    selectButton.setEnabled(table.getComponent().getSelectedRowCount() > 0);
    if (directSelectCheck.isSelected()) {
      TreeBranch revision = (TreeBranch)SelectionUtils.getSelectedRow(table.getComponent());
      if (revision != null) {
        source.setSelection(revision);
      }
    }
  }

  /**
   * A null filter keeps every row; otherwise only matching rows reach the table, in allRows order.
   */
  private void applyFilter() {
    final TextFilter filter = getFormatterContext();
    List filtered = new ArrayList(allRows.size());
    for (int i = 0; i < allRows.size(); i++) {
      TreeBranch revision = (TreeBranch) allRows.get(i);
      if (filter == null || matchesFilter(revision, filter)) {
        filtered.add(revision);
      }
    }
    table.setRows(filtered);
  }

  /**
   * Returns null for empty text, which turns filtering off. Text without '*' or '?' gets a
   * trailing '*': e.g. "fix" is built as "fix*", while "f?x" is used as typed.
   */
  private TextFilter getFormatterContext() {
    String text = searchField.getTextField().getText();
    if (Strings.nullIfEmpty(text) == null) {
      return null;
    }
    if (!Strings.containsChar(text, '*') && !Strings.containsChar(text, '?')) {
      text += '*';
    }

    TextFilter match = TextFilterFactory.create(false, false, true).build(text);
    return new NullSafeFilter(this, match);
  }

  /**
   * Any checked field that matches makes the row match. With all four fields unchecked, a
   * non-empty search shows no rows. Revision numbers are tested as decimal text, e.g. 1234 as
   * "1234".
   */
  private boolean matchesFilter(TreeBranch revision, TextFilter query) {
    EntryOrigin entry = (EntryOrigin) revision.getValue();
    LogRevision2 graph = entry.getGraph();
    if (revisionCheck.isSelected() && query.matches(String.valueOf(graph.getRevision()))) {
      return true;
    }
    if (messageCheck.isSelected() && query.matches(graph.getMessage())) {
      return true;
    }
    if (branchCheck.isSelected()) {
      if (query.matches(entry.getMessage())) {
        return true;
      }
      // Branch search also tries the origin revision number of each of the entry's NodeOrigin
      // entries.
      for (int j = 0; j < entry.getEntries().size(); j++) {
        NodeOrigin branchEntry = (NodeOrigin)entry.getEntries().get(j);
        if (query.matches(String.valueOf(branchEntry.getOrigin().getRevision()))) {
          return true;
        }
      }
    }
    if (authorCheck.isSelected() && query.matches(graph.getAuthor())) {
      return true;
    }
    return false;
  }
}
