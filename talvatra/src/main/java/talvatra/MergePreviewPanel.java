/*
 * Shows a table of merge rows with a set of choices that decide where each selected row is merged
 * to, and turns the rows into a MergeTarget on request. A selection change calls refreshButtons,
 * which enables choices and fills path fields from a single selected row, or enables a broad set
 * for several rows. Changing a choice calls updateIgnoreState, then applyChoices, which writes the
 * choice into every selected row; the row's change event then redraws the table while keeping the
 * selection. lookup reads the rows back into merge steps, returns null when no row has a target,
 * and refuses unless licensed.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

class MergePreviewPanel implements RevisionLookup {

  /**
   * Model over the rows with four columns; its table is the selection source for every handler
   * here.
   */
  final FilteredColumnModel table;

  /**
   * All six radio items share one ButtonGroup. In applyChoices local and merged clear the target,
   * theirs uses the base path, and mine and unified use the target base path.
   */
  private final RadioButtonItem localChoice;

  private final RadioButtonItem mergedChoice;

  private final RadioButtonItem theirsChoice;

  /**
   * Shows the selected row's base path beside theirsChoice.
   */
  private final ReadOnlyField localField;

  private final RadioButtonItem mineChoice;

  /**
   * Shows the target base path beside mineChoice.
   */
  private final ReadOnlyField mergedField;

  /**
   * When enabled and selected together with mineChoice, marks the row with
   * CopyMode.ADAPT_COPY_FROM.
   */
  private final CheckBoxItem ignoreCheck;

  /**
   * Shows the copy-from path on the mine row.
   */
  private final ReadOnlyField theirsField;

  private final RadioButtonItem unifiedChoice;

  /**
   * Shows the copy-from path on the unified row.
   */
  private final ReadOnlyField ancestorField;

  /**
   * Shows the target base path on the unified row.
   */
  private final ReadOnlyField mineField;

  private final MergeRelations mergeContext;

  private final RepoInfo mergeResolver;

  /**
   * Warning shown below the controls, or null when createPreviewWarning finds no case for it;
   * createPanel picks its layout by this.
   */
  private final JComponent extraPanel;

  /**
   * Only LicenseType.LICENSED lets lookup return a MergeTarget.
   */
  private final LicenseType license;

  /**
   * Builds the columns and controls and wires listeners, then loads the rows and selects the
   * first. refreshButtons and updateIgnoreState run before rows are set, so every control starts
   * disabled and every field empty.
   */
  public MergePreviewPanel(final List rows, final MergeRelations relations, final RepoInfo resolver,
                           final LabelProvider2 labels, final MergeSettings2 settings, final LicenseType license, final boolean showAll) {
    this.license = license;

    mergeContext = Preconditions.checkNotNull(relations);
    mergeResolver = Preconditions.checkNotNull(resolver);

    final List columns = new ArrayList();
    columns.add(new SourceColumn());
    columns.add(new ResolutionColumn());
    columns.add(new TargetColumn());
    columns.add(new CopyFromColumn(resolver, labels));

    table = FilteredColumnModel.create(columns, true);

    final ButtonGroup grp = new ButtonGroup();
    localChoice = new RadioButtonItem(MergeStrings.getLocalLabel(), grp);
    mergedChoice = new RadioButtonItem(MergeStrings.getMergedLabel(), grp);
    theirsChoice = new RadioButtonItem(LabelFactory.withColon(MergeStrings.getTheirsLabel()), grp);
    localField = ReadOnlyField.create("");
    localField.setColumns(10);
    mineChoice = new RadioButtonItem(LabelFactory.withColon(MergeStrings.getMineLabel()), grp);
    mergedField = ReadOnlyField.create("");
    mergedField.setColumns(10);
    ignoreCheck = new CheckBoxItem(LabelFactory.withColon(MergeStrings.getIgnoreLabel()));
    theirsField = ReadOnlyField.create("");
    theirsField.setColumns(10);
    unifiedChoice = new RadioButtonItem(LabelFactory.withColon(MergeStrings.getUnifiedLabel()), grp);
    ancestorField = ReadOnlyField.create("");
    ancestorField.setColumns(10);
    mineField = ReadOnlyField.create("");
    mineField.setColumns(10);

    final FileTable content = FileTable.create(table);
    content.setSortOrder(0, false);

    content.getSelectionModel().addListSelectionListener(new SelectionChangeListener4(this));

    final PreviewChangeListener listener = new PreviewChangeListener(this);
    localChoice.addListener(listener);
    mergedChoice.addListener(listener);
    theirsChoice.addListener(listener);
    mineChoice.addListener(listener);
    ignoreCheck.addListener(listener);
    unifiedChoice.addListener(listener);

    refreshButtons();
    updateIgnoreState();

    final PreviewRefreshListener refreshListener = new PreviewRefreshListener(this);
    // Every row gets the refresh listener, so a change written by applyChoices redraws the table.
    for (Iterator rowIterator = rows.iterator(); rowIterator.hasNext();) {
      final MergeRow mr = (MergeRow)rowIterator.next();
      mr.addChangeListener(refreshListener);
    }

    table.setRows(rows);

    // Selecting the first row reaches refreshButtons through the selection listener, filling the
    // controls for it.
    if (table.getRowCount() > 0) {
      SelectionUtils.select(table.getTable(), 0);
    }

    extraPanel = createPreviewWarning(rows, settings, showAll);
  }

  /**
   * Rows with no target add nothing and do not count as a merge; if no row has a target the method
   * returns null before the license check. For a row with a target, its source ranges are sorted;
   * the first becomes the step carrying the target, copy-from location, copy relation and MERGE
   * flag, and the rest carry only the target. Its target ranges become steps built from the range
   * alone. Equal steps collapse in the HashSet.
   */
  public MergeTarget lookup(final ValueSource errorHandler) throws InvalidFormatException {

    boolean hasMerge = false;
    final Set entries = new HashSet();
    for (Iterator it = table.getRows().iterator(); it.hasNext();) {
      final MergeRow row = (MergeRow)it.next();
      final RepositoryPath target = row.getTargetPath();
      // The copy-from path counts only when the row has a merge mode; a row with mode null passes
      // no copy-from location.
      final RepositoryPath copyFromPath = row.getMergeMode() != null ? row.getCopyFromPath() : null;

      List ranges = new ArrayList(row.getSourceRanges());
      // Sorting fixes which range comes first, and only that one gets the copy details.
      Collections.sort(ranges, PathRevisionComparator.INSTANCE);

      final Set targetRanges;
      if (target == null) {
        for (Iterator iterator = ranges.iterator(); iterator.hasNext();) {
          final PathRevision3 pair = (PathRevision3)iterator.next();
          final MergeStep me = MergeEntryFactory.create(pair);
        }

        continue;
      }
      hasMerge = true;

      final RepositoryLocation copyFrom = copyFromPath != null ? mergeResolver.getLocator().toLocation(copyFromPath) : null;
      for (Iterator iterator = ranges.iterator(); iterator.hasNext();) {
        final PathRevision3 pair = (PathRevision3)iterator.next();
        // Compared by identity with the head of the sorted list.
        if (pair == ranges.get(0)) {
          final MergeStep me = MergeEntryFactory.create(pair, target, copyFrom, row.isCopyRelated(), row.getMergeMode() == CopyMode.MERGE);
          entries.add(me);
        } else {
          final MergeStep me = MergeEntryFactory.create(pair, target);
          entries.add(me);
        }
      }

      targetRanges = new HashSet(row.getTargetRanges());
      // Excluded ranges are dropped only when the target is the target base path object itself, no
      // copy-from applies, and the row is copy related.
      if (target == row.getTargetBasePath() && copyFromPath == null && row.isCopyRelated()) {
        targetRanges.removeAll(row.getExcludedRanges());
      }
      for (Iterator iterator = targetRanges.iterator(); iterator.hasNext();) {
        final PathRevision3 pair = (PathRevision3)iterator.next();
        final MergeStep me = MergeEntryFactory.create(pair);
        entries.add(me);
      }
    }

    if (!hasMerge) {
      return null;
    }

    // An unlicensed panel shows the explanation and throws, so the caller gets no target; this is
    // reached only after some row has a target.
    if (license != LicenseType.LICENSED) {
      Dialogs.showError(MergeStrings.getXMergeTitle(), "xMerge must be licensed to proceed.",
        "This preview shows how the merge result would look like when processed by xMerge. You may proceed with the merge by selecting either '" +
          MergeStrings.getLocalLabel() + "' or '" +
          MergeStrings.getMergedLabel() + "' for all unresolved sources." +
          "\n\nTo disable the xMerge preview, you may deselect '" + MergeStrings.getXMergeLabel() + "' in the Merge dialog.",
        errorHandler);
      throw new InvalidFormatException();
    }

    Preconditions.checkState(license == LicenseType.LICENSED);

    return new MergeTarget(entries, mergeContext, LoggerFactory2.getLogger("talvatra.merge.extended"));
  }

  public JComponent getComponent() {
    return table.getTable();
  }

  public MergeRow getSelectedEntry() {
    return (MergeRow)SelectionUtils.getSelectedItem(table.getTable());
  }

  /**
   * Lays out the detail panel on top, then rows for the local, merged, theirs, mine and unified
   * choices. Row indexes count the gap rows: 0 detail, 2 local, 4 merged, 6 theirs panel, 8 mine
   * panel, 10 unified panel, and with a warning a separator at 11 and the warning at 12. The label
   * and field groups are shared by the three sub-panels so their columns line up.
   */
  public JComponent createPanel() {

    final ChangeDetailPanel detailPanel = ChangeDetailPanel.create(table.getTable());
    detailPanel.setPreferredSize(new Dimension(300, 120));
    final TableGridGroup labelGroup = new TableGridGroup();
    final TableGridGroup fieldGroup = new TableGridGroup();

    final JComponent componentPanel;
    if (extraPanel != null) {
      final EditorLayouts builder = new EditorLayouts();
      builder.addColumnNoStretch(2);
      builder.addColumnStretchOnResize();
      builder.addRowStretchOnResize();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addRowSeparator();
      builder.addRowNoStretch();
      builder.addComponent(detailPanel, 0, 0, 1, 2);
      builder.addComponent(localChoice.getComponent(), 2, 1, 1, 1, true, true, true, false);
      builder.addComponent(mergedChoice.getComponent(), 4, 1, 1, 1, true, true, true, false);
      builder.addComponent(buildChoicePanel(labelGroup, fieldGroup), 6, 1);
      builder.addComponent(buildFieldPanel(labelGroup, fieldGroup), 8, 1);
      builder.addComponent(buildNamePanel(labelGroup, fieldGroup), 10, 1);
      builder.addComponent(extraPanel, 12, 0, 1, 2);
      componentPanel = builder.getContainer();
    } else {
      final EditorLayouts builder = new EditorLayouts();
      builder.addColumnNoStretch(2);
      builder.addColumnStretchOnResize();
      builder.addRowStretchOnResize();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addRowBetweenComponents();
      builder.addRowNoStretch();
      builder.addComponent(detailPanel, 0, 0, 1, 2);
      builder.addComponent(localChoice.getComponent(), 2, 1, 1, 1, true, true, true, false);
      builder.addComponent(mergedChoice.getComponent(), 4, 1, 1, 1, true, true, true, false);
      builder.addComponent(buildChoicePanel(labelGroup, fieldGroup), 6, 1);
      builder.addComponent(buildFieldPanel(labelGroup, fieldGroup), 8, 1);
      builder.addComponent(buildNamePanel(labelGroup, fieldGroup), 10, 1);
      componentPanel = builder.getContainer();
    }
    componentPanel.setBorder(new EmptyBorder(2, 2, 2, 2));

    return componentPanel;
  }

  /**
   * With nothing selected every radio item is disabled and every field cleared; one row fills the
   * controls from that row, and several rows enable a common set.
   */
  final void refreshButtons() {
    final List selected = SelectionUtils.getSelectedItems(table.getTable());

    if (selected.isEmpty()) {
      localChoice.setEnabled2(false);
      mergedChoice.setEnabled2(false);
      theirsChoice.setEnabled2(false);
      localField.setText(null);
      mineChoice.setEnabled2(false);
      mergedField.setText(null);
      theirsField.setText(null);
      unifiedChoice.setEnabled2(false);
      ancestorField.setText(null);
      mineField.setText(null);
      return;
    }

    if (selected.size() == 1) {
      showEntry((MergeRow)selected.get(0));
    } else {
      enableAllForMulti();
    }
  }

  /**
   * Enables each choice the row can use, fills the path fields, then preselects the choice
   * matching the row's current target. Local and merged exclude each other through isTargetNew.
   * The target is matched by identity against the base path and target base path, the same getters
   * applyChoices stores from; any other target throws UnexpectedStateException.
   */
  private void showEntry(final MergeRow row) {
    localChoice.setEnabled2(row.isTargetNew());
    mergedChoice.setEnabled2(!row.isTargetNew());

    final RepositoryPath basePath = row.getBasePath();
    if (basePath != null) {
      theirsChoice.setEnabled2(true);
      localField.setText(FileUtils.getDisplayPath(basePath));
    } else {
      theirsChoice.setEnabled2(false);
      localField.setText(null);
    }

    final RepositoryPath targetBase = row.getTargetBasePath();
    if (targetBase != null) {
      mineChoice.setEnabled2(true);
      mergedField.setText(FileUtils.getDisplayPath(targetBase));
    } else {
      mineChoice.setEnabled2(false);
      mergedField.setText(null);
    }

    final RepositoryPath copyFrom = row.getCopyFromPath();
    // Mine with a copy source and unified both need a target base and a copy-from path; without
    // them ignore is disabled and cleared.
    if (targetBase != null && copyFrom != null) {
      theirsField.setText(FileUtils.getDisplayPath(copyFrom));
      unifiedChoice.setEnabled2(true);
      mineField.setText(FileUtils.getDisplayPath(targetBase));
      ancestorField.setText(FileUtils.getDisplayPath(copyFrom));
    } else {
      ignoreCheck.setEnabled2(false);
      ignoreCheck.setSelected(false);
      theirsField.setText(null);
      unifiedChoice.setEnabled2(false);
      mineField.setText(null);
      ancestorField.setText(null);
    }

    final RepositoryPath target = row.getTargetPath();
    // With no target, isTargetNew picks local or merged, matching the one enabled above.
    if (target == null) {
      if (row.isTargetNew()) {
        Preconditions.checkState(localChoice.isEnabled());
        localChoice.selectIfFirst();
      } else {
        Preconditions.checkState(mergedChoice.isEnabled());
        mergedChoice.selectIfFirst();
      }
    } else if (target == basePath) {
      Preconditions.checkState(theirsChoice.isEnabled());
      theirsChoice.selectIfFirst();
    } else if (target == targetBase) {
      final CopyMode mode = row.getMergeMode();
      // A MERGE mode means unified; otherwise mine, with ignore ticked only for ADAPT_COPY_FROM.
      if (mode == CopyMode.MERGE) {
        Preconditions.checkState(unifiedChoice.isEnabled());
        unifiedChoice.selectIfFirst();
      } else {
        Preconditions.checkState(mineChoice.isEnabled());
        mineChoice.selectIfFirst();
        if (mode == CopyMode.ADAPT_COPY_FROM) {
          Preconditions.checkState(ignoreCheck.isEnabled());
          ignoreCheck.setSelected(true);
        } else {
          ignoreCheck.setSelected(false);
        }
      }
    } else {
      throw new UnexpectedStateException();
    }
    // Run last because the preselection above may have changed whether mine is selected.
    updateIgnoreState();
  }

  /**
   * For several rows every choice except merged is enabled, including ignore, because applyChoices
   * skips rows that lack the needed path; the fields keep whatever text they had.
   */
  private void enableAllForMulti() {
    localChoice.setEnabled2(true);
    mergedChoice.setEnabled2(false);
    theirsChoice.setEnabled2(true);
    mineChoice.setEnabled2(true);
    ignoreCheck.setEnabled2(true);
    unifiedChoice.setEnabled2(true);
  }

  /**
   * Ignore is usable only while mine is selected: always for several rows, and for one row only
   * when it has a copy-from path.
   */
  final void updateIgnoreState() {
    if (!mineChoice.isSelected()) {
      ignoreCheck.setEnabled2(false);
      return;
    }

    final List selected = SelectionUtils.getSelectedItems(table.getTable());
    if (selected.isEmpty()) {
      ignoreCheck.setEnabled2(false);
      return;
    }

    if (selected.size() > 1) {
      ignoreCheck.setEnabled2(true);
      return;
    }

    final MergeRow row = (MergeRow)selected.get(0);
    ignoreCheck.setEnabled2(row.getCopyFromPath() != null);
  }

  /**
   * Writes the selected choice to every selected row. Theirs, mine and unified skip rows lacking
   * the needed path, leaving their target as it was. Mine sets ADAPT_COPY_FROM only when ignore is
   * both enabled and selected, else sets the mode to null; unified sets MERGE; local and merged
   * clear the target and leave the mode. A row reached with no choice selected throws.
   */
  final void applyChoices() {
    for (Iterator it = SelectionUtils.getSelectedItems(table.getTable()).iterator(); it.hasNext();) {
      final MergeRow row = (MergeRow)it.next();

      if (localChoice.isSelected() || mergedChoice.isSelected()) {
        row.setTargetPath((RepositoryPath)null);
      } else if (theirsChoice.isSelected()) {
        final RepositoryPath basePath = row.getBasePath();
        if (basePath != null) {
          row.setTargetPath(basePath);
        }
      } else if (mineChoice.isSelected()) {
        final RepositoryPath targetBase = row.getTargetBasePath();
        if (targetBase != null) {
          row.setTargetPath(targetBase);
          row.setMergeMode(ignoreCheck.isEnabled() && ignoreCheck.isSelected() ? CopyMode.ADAPT_COPY_FROM : null);
        }
      } else if (unifiedChoice.isSelected()) {
        final RepositoryPath targetBase = row.getTargetBasePath();
        if (targetBase != null) {
          row.setTargetPath(targetBase);
          row.setMergeMode(CopyMode.MERGE);
        }
      } else {
        throw new UnexpectedStateException();
      }
    }
  }

  /**
   * One row: the theirs radio in the shared label column and the base path field at column 2.
   */
  private JComponent buildChoicePanel(final TableGridGroup labelGroup, final TableGridGroup fieldGroup) {
    final EditorLayouts builder = new EditorLayouts();
    builder.addColumnNoStretch(0, labelGroup);
    builder.addColumnBetweenEditorComponents();
    builder.addColumnStretchOnResize(0, fieldGroup);
    builder.addRowNoStretch();
    builder.addComponent(theirsChoice.getComponent(), 0, 0);
    builder.addComponent(localField.getComponent(), 0, 2);
    return builder.getContainer();
  }

  /**
   * Mine row: radio, target base field, ignore check, then the copy-from field at column 6.
   */
  private JComponent buildFieldPanel(final TableGridGroup labelGroup, final TableGridGroup fieldGroup) {
    final EditorLayouts builder = new EditorLayouts();
    builder.addColumnNoStretch(0, labelGroup);
    builder.addColumnBetweenEditorComponents();
    builder.addColumnStretchOnResize(0, fieldGroup);
    builder.addColumnBetweenEditorComponents();
    builder.addColumnNoStretch();
    builder.addColumnBetweenEditorComponents();
    builder.addColumnStretchOnResize();
    builder.addRowNoStretch();
    builder.addComponent(mineChoice.getComponent(), 0, 0);
    builder.addComponent(mergedField.getComponent(), 0, 2);
    builder.addComponent(ignoreCheck.getComponent(), 0, 4);
    builder.addComponent(theirsField.getComponent(), 0, 6);
    return builder.getContainer();
  }

  /**
   * Unified row: radio, copy-from field, the ancestor label, then the target base field.
   */
  private JComponent buildNamePanel(final TableGridGroup labelGroup, final TableGridGroup fieldGroup) {
    final EditorLayouts builder = new EditorLayouts();
    builder.addColumnNoStretch(0, labelGroup);
    builder.addColumnBetweenEditorComponents();
    builder.addColumnStretchOnResize(0, fieldGroup);
    builder.addColumnBetweenEditorComponents();
    builder.addColumnNoStretch();
    builder.addColumnBetweenEditorComponents();
    builder.addColumnStretchOnResize();
    builder.addRowNoStretch();

    builder.addComponent(unifiedChoice.getComponent(), 0, 0);
    builder.addComponent(ancestorField.getComponent(), 0, 2);
    builder.addComponent(new JLabel(MergeStrings.getAncestorLabel()), 0, 4);
    builder.addComponent(mineField.getComponent(), 0, 6);
    return builder.getContainer();
  }

  /**
   * Returns a warning only when there are rows, showAll is false, the warning is not switched off
   * in settings, and every row's target is new; otherwise null. Two rows that are both new give
   * the warning, and a single row that is not new suppresses it.
   */
  private static JComponent createPreviewWarning(final List rows, final MergeSettings2 settings, final boolean showAll) {
    if (rows.isEmpty() || showAll || settings.isSkipSimpleCopiesWarning()) {
      return null;
    }
    for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
      final MergeRow row = (MergeRow)iterator.next();
      if (!row.isTargetNew()) {
        return null;
      }
    }

    final HtmlContext htmlPanel = new HtmlContext();
    htmlPanel.setText("<html>All files can be merged by default SVN merge. Click <a href=\"skip-preview\">here</a> to " +
      "skip the Preview for similar merges in the future or <a href=\"skip-warning\">here</a> to skip this warning (you may " +
      "also configure the behavior on the 'Advanced' page of the merge dialog).</html>");
    // Link clicks go to PreviewSkipListener together with the settings and the panel.
    htmlPanel.addLinkListener(new PreviewSkipListener(settings, htmlPanel));

    final EditorLayouts builder = new EditorLayouts();
    builder.addColumnNoStretch();
    builder.addColumnBetweenComponents();
    builder.addColumnStretchOnResize();
    builder.addRowNoStretch();
    builder.addRowStretchOnResize();
    builder.addComponent(new JLabel(Icons.getWarningIcon()), 0, 0);
    builder.addComponent(htmlPanel.getComponent(), 0, 2, 2, 1);
    return builder.getContainer();
  }
}
