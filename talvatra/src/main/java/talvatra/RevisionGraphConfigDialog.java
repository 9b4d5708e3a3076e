/*
 * Modal dialog that collects revision graph options. It has a scope choice between the layout root
 * (only when built as combined), the repository root, or a chosen path under it, plus a log cache
 * mode and a checkbox. setInput must run before the getters: it stores the layout root and the
 * repository root, fills the path combo with ancestors of the base location, and resets the other
 * controls. getFormatter turns the selected scope into a single RepositoryLocation. The first
 * tab's grid has two more rows when the combined option exists.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

public final class RevisionGraphConfigDialog extends InstructionDialog {
  /**
   * Shared by the unit chooser and the advanced tab's first row, so both place their rows with the
   * same group.
   */
  private final TableGridGroup layoutGroup = new TableGridGroup();
  /**
   * Null when the dialog is not combined; every use checks for null first.
   */
  private final RadioButtonItem combinedOption;
  private final RadioButtonItem sourceOption;
  private final RadioButtonItem targetOption;
  private final ComboBoxField filterField;
  private final RadioGroup infoPanel;
  private final CheckBoxItem linesCheckbox;

  /**
   * Root of the tag/branch layout passed to setInput, or null when there is no layout; returned
   * when the combined option is chosen.
   */
  private RepositoryLocation mergeInfoUrl;
  /**
   * Repository root from setInput; getFormatter resolves the chosen path against it.
   */
  private RepositoryLocation sourceUrl;

  public RevisionGraphConfigDialog(final boolean combined) {
    super(
        "Configure Revision Graph",
        "Select the revision graph options.",
        Icons.getRevisionGraphIcon()
    );
    // One button group across all scope options, so exactly one of them can be selected at a time.
    final ButtonGroup group = new ButtonGroup();
    combinedOption = combined ? new RadioButtonItem(GraphStrings.getProjectRootTitle(), group) : null;
    sourceOption = new RadioButtonItem(GraphStrings.getRepositoryRootTitle(), group);
    targetOption = new RadioButtonItem(GraphStrings.getPathTitle(), group);
    filterField = new ComboBoxField("");
    filterField.requestFocus();
    infoPanel = LogDialog.createUnitChooser(layoutGroup);
    linesCheckbox = new CheckBoxItem(GraphStrings.getReportChildrenTitle());
    setTitle(GraphStrings.getRevisionGraphTitle());
    filterField.setWidth(200);
    EnablementBinder.bindEnabled(
        targetOption,
        new ResultCallback[]{EnablementBinder.targetFor(filterField)}
    );
    // Runs after every item is assigned, because createContentPanel reads the options, the filter
    // field and the checkbox.
    initDialog();
  }

  @Override
  @NotNull
  protected JComponent createContentPanel() {
    // Configuration tab first, advanced tab (cache mode) second; the first tab's layout depends on
    // whether the combined option exists.
    final JTabbedPane jTabbedPane = new JTabbedPane();
    final LayoutContext layoutContext = LayoutContext.create();
    if (combinedOption != null) {
      jTabbedPane.add(GraphStrings.getConfigurationTitle(), buildLayoutWithSources(layoutContext));
    } else {
      jTabbedPane.add(GraphStrings.getConfigurationTitle(), buildLayout(layoutContext));
    }
    jTabbedPane.add(LogStrings.getAdvancedLabel(), buildInfoTab());
    return jTabbedPane;
  }

  public RepositoryLocation getFormatter() {
    // Combined scope returns the layout root as is, which is null if setInput got no layout.
    if (combinedOption != null && combinedOption.isSelected()) {
      return mergeInfoUrl;
    }
    // Path scope: for example, with the repository root as sourceUrl and "trunk/lib" selected, the
    // result is sourceUrl.resolve("trunk/lib"); with nothing selected or no root it returns null.
    if (targetOption.isSelected()) {
      final RepositoryPath selectedPath = (RepositoryPath) filterField.getSelectedItem();
      if (selectedPath != null && sourceUrl != null) {
        return sourceUrl.resolve(selectedPath);
      }
      return null;
    }
    // Otherwise the repository-root option is selected, and the root itself is returned.
    return sourceUrl;
  }

  public LogCacheMode getFormatterContext() {
    // Cast is safe only while the chooser holds LogCacheMode values; setInput sets UPDATE.
    return (LogCacheMode) infoPanel.getValue();
  }

  public boolean isSaveLines() {
    return linesCheckbox.isSelected();
  }

  /**
   * Preconditions: source (the repository root) is non-null, base lies under it and under any layout
   * root. This call resets the cache mode and the checkbox every time.
   */
  public void setInput(
      final RepositoryLocation base,
      final RepositoryLocation source,
      final boolean saveLines,
      final TagBranchLayout layout) {
    Preconditions.checkNotNull(source);
    Preconditions.checkState(base.isUnder(source));

    // The layout root comes before the check below, which needs it.
    mergeInfoUrl = layout != null ? layout.getRoot() : null;
    sourceUrl = source;

    Preconditions.checkState(mergeInfoUrl == null || base.isUnder(mergeInfoUrl));

    // The combined option is enabled only when the dialog is combined and a layout root exists;
    // selectIfFirst chooses a default scope.
    if (combinedOption != null && mergeInfoUrl != null) {
      combinedOption.setEnabled(true);
      combinedOption.selectIfFirst();
    } else {
      if (combinedOption != null) {
        combinedOption.setEnabled(false);
      }
      sourceOption.selectIfFirst();
    }

    if (source != null) {
      targetOption.setEnabled(true);
      // Combo items are the ancestor paths of base relative to the repository root, so the user
      // can only pick a path that contains base.
      filterField.setItems(findMergeSources(base, source));
      // Preselects the layout root's path relative to the repository root when there is one, else
      // the repository root itself.
      filterField.setSelectedItem(mergeInfoUrl != null ? mergeInfoUrl.getRelativePath(source) : RepositoryPath.ROOT);
    } else {
      targetOption.setEnabled(false);
      filterField.setItems(Collections.emptyList());
    }

    // Restores defaults on each call; the checkbox is cleared and can be used only if saveLines is
    // true.
    infoPanel.setValue(LogCacheMode.UPDATE);
    linesCheckbox.setSelected(false);
    linesCheckbox.setEnabled(saveLines);
  }

  /**
   * Five columns (label, gap, stretch-if-needed, gap, stretch-on-resize) and five rows (three
   * content rows with gaps between them). Calls read as row then column, with row and column
   * spans.
   */
  private JComponent buildLayout(final LayoutContext layoutContext) {
    sourceOption.addTo(layoutContext);
    targetOption.addTo(layoutContext);
    linesCheckbox.addTo(layoutContext);
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnNoStretch();
    factory.addColumnBetweenEditorComponents();
    factory.addColumnStretchIfRequired();
    factory.addColumnBetweenComponents();
    factory.addColumnStretchOnResize();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addComponent(LabelFactory.create(GraphStrings.getLogScopeTitle()), 0, 0);
    // Repository-root option: row 0, column 2, spanning three columns to the stretching edge.
    factory.addComponent(sourceOption.getComponent(), 0, 2, 1, 3, true, true, true, false);
    factory.addComponent(targetOption.getComponent(), 2, 2);
    // The path combo sits to the right of the path option in row 2, in the column that stretches
    // on resize.
    factory.addComponent(filterField.getComponent(), 2, 4);
    // Checkbox: last row, spanning all five columns, under the label column.
    factory.addComponent(linesCheckbox.getComponent(), 4, 0, 1, 5, true, true, true, false);
    return factory.getContainer();
  }

  /**
   * Same grid as buildLayout with one more content row and gap: the combined option takes row 0,
   * and each later row moves down by two.
   */
  private JComponent buildLayoutWithSources(final LayoutContext layoutContext) {
    combinedOption.addTo(layoutContext);
    sourceOption.addTo(layoutContext);
    targetOption.addTo(layoutContext);
    linesCheckbox.addTo(layoutContext);
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnNoStretch();
    factory.addColumnBetweenEditorComponents();
    factory.addColumnStretchIfRequired();
    factory.addColumnBetweenComponents();
    factory.addColumnStretchOnResize();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addComponent(LabelFactory.create(GraphStrings.getLogScopeTitle()), 0, 0);
    factory.addComponent(combinedOption.getComponent(), 0, 2, 1, 3, true, true, true, false);
    factory.addComponent(sourceOption.getComponent(), 2, 2, 1, 3, true, true, true, false);
    factory.addComponent(targetOption.getComponent(), 4, 2);
    factory.addComponent(filterField.getComponent(), 4, 4);
    factory.addComponent(linesCheckbox.getComponent(), 6, 0, 1, 5, true, true, true, false);
    return factory.getContainer();
  }

  /**
   * Advanced tab: the cache mode chooser sits in the first row, which is tied to layoutGroup; the
   * second row takes any extra height.
   */
  private JComponent buildInfoTab() {
    infoPanel.addTo(LayoutContext.create());
    final EditorLayouts layout = new EditorLayouts();
    layout.addColumnNoStretch();
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchIfRequired();
    layout.addRowNoStretch(0, layoutGroup);
    layout.addRowStretchIfRequired();
    layout.addEditor(infoPanel, 0, 0, 2, 1);
    return layout.getContainer();
  }

  /**
   * Ancestors, as FileUtils.getAncestors returns them, of base's path relative to the repository
   * root; setInput's check keeps base under source.
   */
  private static List findMergeSources(final RepositoryLocation base, final RepositoryLocation source) {
    return FileUtils.getAncestors(base.getRelativePath(source));
  }
}
