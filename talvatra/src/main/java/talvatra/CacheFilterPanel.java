/*
 * Builds a dialog that offers four radio choices and a project tree, and reports which choice and
 * projects were picked. Projects that the window manager already shows are collected once into an
 * excluded set and seeded into the tree's filter model. The OK button is enabled unless the filter
 * choice is on and the tree selection is empty or holds an excluded project. The listener classes
 * call updateOkButton on radio or tree changes, and they steer the choice to the filter option
 * when the tree is used.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public final class CacheFilterPanel extends InstructionDialog {

  private final ProjectTree entryTree;
  private final RadioButtonItem allRadio;
  private final RadioButtonItem selectedRadio;
  private final RadioButtonItem customRadio;
  final RadioButtonItem filterRadio;

  private final ProjectList entries;
  /**
   * Projects that already have a window, fixed at construction and not refreshed while the dialog
   * is open.
   */
  private final Set excluded;

  public CacheFilterPanel(ProjectList projects, ProjectFrameSettings projectFrameSettings, WindowManager windowManager) {
    super(WelcomeTexts.whatToDoQuestion(), WelcomeTexts.whatToDoDescription(), Icons.getSymbol48Icon());

    this.entries = Preconditions.checkNotNull(projects);

    setTitle(WelcomeTexts.welcomeTitle());

    final ButtonGroup buttonGroup = new ButtonGroup();

    allRadio = new RadioButtonItem(WelcomeTexts.checkoutOption(), buttonGroup);
    selectedRadio = new RadioButtonItem(WelcomeTexts.openWorkingCopyOption(), buttonGroup);
    customRadio = new RadioButtonItem(WelcomeTexts.importOption(), buttonGroup);
    filterRadio = new RadioButtonItem(WelcomeTexts.openProjectOption(), buttonGroup);

    getHeader().getComponent().setBorder(Messages2.getBorder());

    // Computed before the tree exists, because the filter model is seeded from this set.
    excluded = filterEntries(projects, windowManager);

    FileFilterModel filter = new FileFilterModel();
    filter.setSelected(excluded);
    entryTree = new ProjectTree(filter, false);

    // One listener serves all four radios, so any choice change re-checks the OK button.
    CacheFilterPanelListener selectionListener = new CacheFilterPanelListener(this);
    allRadio.addListener(selectionListener);
    selectedRadio.addListener(selectionListener);
    customRadio.addListener(selectionListener);
    filterRadio.addListener(selectionListener);

    setWindowState(projectFrameSettings.getWelcomeDialog());
    refreshState();
  }

  @Override
  protected JComponent createContentPanel() {
    BrowserTree treeTree = entryTree.getTree();
    treeTree.getSelectionModel().addTreeSelectionListener(new FilterTreeSelectionListener(this));
    ComponentBinder.bind(treeTree, getCloseButton());
    treeTree.addFocusListener(new FilterTreeFocusListener(this, treeTree));

    LayoutContext layoutContext = LayoutContext.create();
    allRadio.addTo(layoutContext);
    selectedRadio.addTo(layoutContext);
    customRadio.addTo(layoutContext);
    filterRadio.addTo(layoutContext);
    layoutContext.complete();

    ChangeTreeScrollPane treeScrollPane = entryTree.createScrollPane();
    // Fixed at 420 by 200 pixels, so the tree does not resize with the dialog.
    UiUtils.setFixedSize(treeScrollPane, new Dimension(420, 200));

    // Two columns: an indent, then a stretching column. Rows 0, 2, 4 and 6 hold the radios across
    // both columns, with spacer rows between them. The stretching row 8 holds the tree in column
    // 1, indented under the radios and taking any extra height.
    TableGridLayoutFactory tableGridLayoutFactory = new TableGridLayoutFactory();
    tableGridLayoutFactory.addColumnIndentation();
    tableGridLayoutFactory.addColumnStretchOnResize();

    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowBetweenComponents();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowBetweenComponents();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowBetweenComponents();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowBetweenComponents();
    tableGridLayoutFactory.addRowStretchOnResize();

    tableGridLayoutFactory.addComponent(allRadio.getComponent(), 0, 0, 1, 2, true, true, true, false);
    tableGridLayoutFactory.addComponent(selectedRadio.getComponent(), 2, 0, 1, 2, true, true, true, false);
    tableGridLayoutFactory.addComponent(customRadio.getComponent(), 4, 0, 1, 2, true, true, true, false);
    tableGridLayoutFactory.addComponent(filterRadio.getComponent(), 6, 0, 1, 2, true, true, true, false);

    tableGridLayoutFactory.addComponent(treeScrollPane, 8, 1);

    JComponent contentTree = tableGridLayoutFactory.getContainer();

    if (null == contentTree) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    else {
      return contentTree;
    }
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();

    // The project model is attached only when the window opens, not in the constructor.
    entryTree.setProjectModel(entries);

    // With no projects, the dialog falls back to the first choice and disables the filter choice
    // and the tree. Otherwise it prefers the filter choice and focuses the tree.
    if (entries.getProjects().isEmpty()) {
      allRadio.selectIfFirst();
      filterRadio.setEnabled(false);
      entryTree.getTree().setEnabled(false);
    }
    else {
      filterRadio.selectIfFirst();
      filterRadio.setEnabled(true);
      entryTree.getTree().setEnabled(true);
      entryTree.getTree().requestFocusInWindow();
    }

    // Run after the defaults above, since they change which choice is selected.
    updateOkButton();
  }

  /**
   * Returns an empty list unless the filter choice is selected.
   */
  public List getFormatter() {
    return !filterRadio.isSelected() ? Collections.emptyList() : entryTree.getSelectedProjects(true);
  }

  public boolean getFormatterContext() {
    return allRadio.isSelected();
  }

  public boolean isSelectedChosen() {
    return selectedRadio.isSelected();
  }

  final void updateOkButton() {
    this.getCloseButton().setEnabled(this.hasSelectableEntries());
  }

  // With the filter option chosen, at least one entry must be selected and none of them may be excluded.
  private boolean hasSelectableEntries() {
    if (!filterRadio.isSelected())
      return true;
    else {
      List files = entryTree.getSelectedProjects(true);
      if (files.isEmpty())
        return false;
      else {
        // Returns true once every selected project has been checked, and false at the first
        // excluded one. For example, a selection of A and B with B excluded gives false.
        Iterator iterator = files.iterator();
        Project3 file;
        do {
          if (!iterator.hasNext())
            return true;

          file = (Project3) iterator.next();
        } while (!excluded.contains(file));

        return false;
      }
    }
  }

  /**
   * Linear scan over the projects; an empty list gives an empty set.
   */
  private static Set filterEntries(ProjectList projects, WindowManager windowManager) {
    HashSet set = new HashSet();
    Iterator iterator = projects.getProjects().iterator();

    while (iterator.hasNext()) {
      Project3 project = (Project3) iterator.next();
      if (windowManager.containsWindow(project)) {
        set.add(project);
      }
    }

    return set;
  }
}
