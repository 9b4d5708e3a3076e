/*
 * Browser for a repository's branches and tags. It shows the branch and tag folders of the layout
 * that matches the selected location, loads the branch tree in a background operation, and
 * displays that tree both in a tag table and in a branch tree controller. setSelectedLocation must
 * come before reload, which needs the URL to find a layout. setRootBranch stores a tree, and
 * refreshSelection feeds both views, normally with a copy from which ended items have been pruned.
 * The constructor flag adds a refresh action to the table popup and a branch-only filter to the
 * table actions.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;

final class LayoutTreeBrowser {

  final BranchTreeController branchTree;

  /**
   * Shared by all instances and passed to the loader that each reload starts.
   */
  private static final EmptyHolder EMPTY_MODEL = new EmptyHolder();    
  private final ReadOnlyField labelField;
  private final ReadOnlyField revisionField;
  private final TagBrowserPanel branchTable;
  private final TagSelectionProvider branchTableModel;
  private final List extraActions;
  private final RefreshLayoutsAction fileSystemTreeWrapper;
  private final BrowserContext browserSettings;
  private final ValueSource progressOwner;
  private BranchNode rootBranch;
  /**
   * Layout used by the previous reload, which the next reload compares against to decide whether
   * the table must be cleared.
   */
  private TagBranchLayout lastBranchSnapshot;
  private RepositoryLocation selectedUrl;
  private String selectedName;

  public LayoutTreeBrowser(boolean flag, BrowserContext browsersettings,
                           ValueSource progressowner) {
    browserSettings = browsersettings;
    progressOwner = progressowner;
    labelField = ReadOnlyField
        .create(ActionIcons
                    .getBranchLabel());
    revisionField = ReadOnlyField
        .create(ActionIcons
                    .getRevisionLabel());
    ToolBar toolbar = ToolBar
        .createRow("branches", false);
    branchTable = new TagBrowserPanel(createDefaultActions(flag), new TagLabelProvider(), toolbar.getComponent());
    branchTableModel = new TagSelectionProvider(branchTable);
    // Without the flag there is no refresh action, so refreshSelection copies the tree every time.
    if (flag)
      fileSystemTreeWrapper = new RefreshLayoutsAction(this);
    else
      fileSystemTreeWrapper = null;
    extraActions = new ArrayList();
    branchTree = new BranchTreeController(this,
                                                        browsersettings);
    toolbar.addButton(new BranchSelectionHandler(this));
    if (fileSystemTreeWrapper != null) {
      // The table popup is emptied so that the refresh action becomes its only item.
      PopupMenu popupmenu = branchTable.getActions()
          .getAction();
      popupmenu.clear();
      popupmenu.addItem(fileSystemTreeWrapper);
    }
  }

  public void applyFilterMode(FilterMode filtermode) {
    branchTable.applyFilterMode(filtermode);
  }

  public void setFilterMode(FilterMode filtermode) {
    branchTable.setFilterMode(filtermode);
  }

  public void setRootBranch(BranchNode branchnode) {
    rootBranch = branchnode;
    refreshSelection();
  }

  public PathRevision getSelectedRevision() {
    BranchItem branchitem = Preconditions
        .checkNotNull(branchTable.getSelectedItem(false));
    // the last revision in which the item still existed
    Long lastRevision = null;
    // For example, an item whose end revision is 120 yields 119, and an item with no end revision
    // leaves null.
    if (branchitem.getEndRevision() != null)
      lastRevision = new Long(branchitem.getEndRevision().longValue() - 1L);
    return new PathRevision(
                                          new PathSpec(branchitem.getName(),
                                                         branchitem instanceof BranchNode),
                                          lastRevision);
  }

  public void addAction(Action2 action) {
    branchTable.attachAction(action);
  }

  public boolean hasSelection() {
    return branchTable.getSelectedItem(false) != null;
  }

  public TagSelectionProvider getTableModel() {
    return branchTableModel;
  }

  public void addNodeAction(NodeAction nodeaction) {
    // Also kept in extraActions so that createButtonPanel adds a button for it, which means
    // actions added after that panel is built get no button.
    extraActions.add(nodeaction);
    branchTableModel.addNodeAction(nodeaction);
  }

  public void setSelectedLocation(RepositoryLocation fullpath, String s) {
    selectedUrl = Preconditions
        .checkNotNull(fullpath);
    selectedName = s;
  }

  public void reload(boolean flag) {
    // A layout must exist for the selected URL, and its absence is rejected.
    TagBranchLayout tagbranchlayout = Preconditions
        .checkNotNull(browserSettings.getLayouts()
                          .findLayout(selectedUrl, true));
    // A changed layout clears the table first, while an unchanged layout in tree mode continues
    // only when the flag forces a reload.
    if (!TagBranchLayout.isSameLayout(tagbranchlayout,
                                                        lastBranchSnapshot)) {
      branchTable.setRootItem((ItemGroup) null);
    } else if (branchTable.isTreeMode() && !flag) {
      return;
    }
    lastBranchSnapshot = TagBranchLayout
        .copyLayout(tagbranchlayout);
    BranchTagResolver branchtagresolver = tagbranchlayout
        .getResolver();
    labelField.setText(PathFormatter2.FORMATTER
                           .format(branchtagresolver.getBranchFolder()));
    revisionField.setText(PathFormatter2.FORMATTER
                              .format(branchtagresolver.getTagFolder()));
    // The load runs as a "Please wait" operation on a serial wrapper of the settings' dispatcher
    // and receives the force flag.
    OperationDialog.show(new BranchLoader(this, EMPTY_MODEL,
                                                    selectedUrl, selectedName, browserSettings
                                                        .getRepository()
                                                        .getRepositoryRevision(), browserSettings
                                                        .getLayouts(), progressOwner, browserSettings
                                                        .getPresenter(), flag), SerialDispatcher
                             .wrap(browserSettings.getDispatcher()), "Please wait", true, progressOwner);
  }

  public void addSelectionListener(SelectionListener2 selectionlistener2) {
    branchTable.addSelectionListener(selectionlistener2);
  }

  public JComponent createButtonPanel() {
    // The button column holds the branch-from-entry button, then one button per extra action, then
    // the table's action button, each registered with the layout context before finish.
    LayoutContext layoutcontext = LayoutContext.create();
    EditorLayouts tablelayouteditor = new EditorLayouts();
    tablelayouteditor.addColumnNoStretch();
    JButton jbutton = ButtonFactory
        .create(new BranchFromEntryAction(this, browserSettings, progressOwner));
    tablelayouteditor.addRowNoStretch();
    tablelayouteditor.addComponent(jbutton, 0, 0);
    layoutcontext.register(jbutton);
    for (Iterator iterator = extraActions.iterator(); iterator.hasNext();) {
      Action2 action = (Action2) iterator.next();
      JButton actionButton = ButtonFactory.create(action);
      tablelayouteditor.addRowBetweenComponents();
      tablelayouteditor.addComponent(actionButton, tablelayouteditor
          .addRowNoStretch(), 0);
      layoutcontext.register(actionButton);
    }

    JButton tableActionButton = branchTable.getActions()
        .createButton();
    layoutcontext.register(tableActionButton);
    tablelayouteditor.addRowBetweenComponents();
    tablelayouteditor.addComponent(tableActionButton, tablelayouteditor
        .addRowNoStretch(), 0);
    layoutcontext.finish();
    // The panel has five columns and eight rows. The label and revision fields sit on rows 0 and 2
    // across columns 0 to 2, the table fills rows 4 to 7 across the same columns, and the button
    // column starts at row 4, column 4.
    EditorLayouts panelLayout = new EditorLayouts();
    panelLayout.addColumnNoStretch();
    panelLayout.addColumnBetweenEditorComponents();
    panelLayout.addColumnStretchOnResize();
    panelLayout.addColumnBetweenComponents();
    panelLayout.addColumnNoStretch();
    panelLayout.addRowNoStretch();
    panelLayout.addRowBetweenComponents();
    panelLayout.addRowNoStretch();
    panelLayout.addRowSeparator();
    panelLayout.addRowNoStretch();
    panelLayout.addRowBetweenComponents();
    panelLayout.addRowStretchIfRequired();
    panelLayout.addRowStretchOnResize();
    panelLayout.addEditor(labelField, 0, 0, 1, 3);
    panelLayout.addEditor(revisionField, 2, 0, 1, 3);
    panelLayout.addComponent(branchTable
                                                  .getComponent(), 4, 0, 4, 3);
    panelLayout.addComponent(
        tablelayouteditor.getContainer(), 4, 4, 3, 1);
    return panelLayout.getContainer();
  }

  void refreshSelection() {
    BranchNode branchnode;
    // While the refresh action is refreshing, the loaded tree is shown as it is, ended items
    // included, and otherwise a pruned copy is shown.
    if (fileSystemTreeWrapper == null || !fileSystemTreeWrapper.isRefreshing())
      branchnode = copyBranchTree(rootBranch);
    else
      branchnode = rootBranch;
    branchTree.setRootBranch(branchnode);
    branchTable.setRootItem(branchnode);
  }

  private static List createDefaultActions(boolean flag) {
    List list = new ArrayList();
    list.add(new TagNodeSorter(
        new TagLabelProvider()));
    list.add(new BranchBrowserSorter());
    // Both sorters are always present, and the branch-only filter is added only with the flag.
    if (flag)
      list.add(new BranchOnlyFilter());
    return list;
  }

  // Copies the tree without ended branches and tags; the children of an
  // ended branch are moved up to its parent.
  private static BranchNode copyBranchTree(BranchNode branchnode) {
    BranchNode copy = new BranchNode(
        branchnode.getRevisionLocation(),
        branchnode.getName(),
        branchnode.isTrunkNode());
    // The end revision is copied so that the caller can decide whether to keep this copy or hoist
    // its children.
    copy.setEndRevision(branchnode.getEndRevision());
    BranchNode childCopy ;
    for (Iterator iterator = branchnode.getChildren().iterator(); iterator
        .hasNext(); ) {
      childCopy = copyBranchTree((BranchNode) iterator
          .next());
      // For example, if trunk has an ended branch B with child C and tag T, then C and T are added
      // to trunk and B is dropped. Because the child copy is already pruned, ended grandchildren
      // never reach the parent.
      if (childCopy.getEndRevision() == null) {
        copy.addChild(childCopy);
        continue;
      }
      for (Iterator childIterator = childCopy.getChildren().iterator(); childIterator
          .hasNext(); copy.addChild((BranchItem) childIterator
          .next()))
        ;
      BranchItem childTag ;
      for (Iterator itemIterator = childCopy.getItems().iterator(); itemIterator
          .hasNext(); copy.addChild(childTag))
        childTag = (BranchItem) itemIterator.next();

    }

    BranchItem tag ;
    for (Iterator iterator = branchnode.getItems().iterator(); iterator
        .hasNext(); ) {
      tag = (BranchItem) iterator.next();
      // Only this node's own tags are filtered here, because an ended child's tags were already
      // filtered during its recursive copy.
      if (tag.getEndRevision() == null)
        copy.addChild(tag);
    }

    return copy;
  }










}
