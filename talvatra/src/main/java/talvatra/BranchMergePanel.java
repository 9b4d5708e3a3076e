/*
 * Builds the dialog for merging changes from another branch and turns its choices into a
 * MergeResult. The user picks a source location, then either all unmerged revisions or a typed
 * revision range, plus merge options. loadSources must run before the dialog is shown: it sets the
 * target path, fills the source menu from saved history and the target's svn:mergeinfo, and points
 * the revision table at the target. MergeAction4 calls applyChanges after the dialog is confirmed
 * and before createResult. The optional cross-merge checkbox exists only when the settings have a
 * source selection, and every use of it is guarded by a null check.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * onMessage is the listener added to the cross-merge checkbox, and visit is the empty visitor
 * handed to the registrar for the two radio buttons.
 */
final class BranchMergePanel extends ToggleAction2 implements MessageListener, ActionVisitor {
    private final RadioButtonItem allRevisionsButton;
    private final RadioButtonItem rangeButton;
    private final RevisionRangeField rangeEditor;
    private final CheckableField revisionSelector;
    /**
     * Null when settings.getSourceSelection() is null, and stays null for the panel's lifetime.
     */
    private final CheckBoxItem xMergeBox;
    private final CheckBoxItem reverseMergeBox;
    private final MergeOptionsPanel optionsSection;
    private final MergeRevisionFilter revisionTable;
    private final LocationChooser sourceTree;
    private final LayoutContext formLayout;
    private final MergeOptionsProvider settings;
    private final AuthProvider mergeEventHandler;
    private final TreeLogPresenterFactory conflictHandler;
    private final StateListener workspaceProvider;
    /**
     * Given to the location chooser and to the last column of the revision grid, so both take part
     * in the same group.
     */
    private final TableGridGroup columnGroup;
    /**
     * Set by loadSources and null before it first runs. applyChanges records the chosen source
     * under this path.
     */
    private RepositoryLocation currentPath;

    public BranchMergePanel(Context context, RecursionSettingsSource recursionSettings, MergeOptionsProvider settings, RevisionChooserContext workspace, ValueSource valueSource,
                            AuthProvider handler, TreeLogPresenterFactory conflictHandler, StateListener workspaceProvider, LocationChooserFactory treeFactory) {
        super("Merge changes from a different branch", "Select the merge target and the revisions to merge. You can cherry pick individual revisions to merge; not yet merged revisions are indicated.",
                context, Icons.getMergeIcon());

        this.mergeEventHandler = handler;
        this.conflictHandler = conflictHandler;
        this.workspaceProvider = workspaceProvider;
        this.columnGroup = new TableGridGroup();
        this.sourceTree = treeFactory.createChooser(MergeStrings.getMergeFromLabel(), MergeStrings.getLocationLabel(), new TableGridGroup(), this.columnGroup, true, true);
        this.formLayout = LayoutContext.create();
        this.revisionTable = new MergeRevisionFilter(context, getContext().getRepositoryInfo());

        this.settings = settings;

        // The log browser works on whatever location the chooser holds and feeds the revision
        // table. The same browser drives the Select toggle and the chooser binding.
        LogBrowser treeController = LogBrowser.createRange(new LocationLogContext(this.sourceTree, context), workspace, valueSource, this.revisionTable);
        treeController.markShowUnchanged();
        this.revisionTable.setToolbar(treeController);

        ButtonGroup buttonGroup = new ButtonGroup();
        this.allRevisionsButton = new RadioButtonItem(MergeStrings.getAllUnmergedRevisionsLabel(), buttonGroup);
        this.rangeButton = new RadioButtonItem(MergeStrings.getRevisionRangeLabel(), buttonGroup);
        this.rangeEditor = new RevisionRangeField(MergeStrings.getRevisionRangeLabel(), true);
        this.revisionSelector = new TargetSelectAction(this.rangeEditor, treeController, this.rangeEditor.getField());

        this.xMergeBox = settings.getSourceSelection() != null ? new CheckBoxItem(MergeStrings.getXMergeLabel()) : null;
        this.reverseMergeBox = new CheckBoxItem(MergeStrings.getReverseMergeText());
        this.optionsSection = new MergeOptionsPanel(recursionSettings, settings, this.xMergeBox, valueSource);

        setTitle(MergeStrings.getMergeText());

        this.allRevisionsButton.selectIfFirst();
        // Passes the revision selector's binding into bindEnabled on the range radio button.
        EnablementBinder.bindEnabled(this.rangeButton, new ResultCallback[]{EnablementBinder.bindEnabled(this.revisionSelector)});

        bindTreeController(this.sourceTree, this.revisionSelector, treeController);

        if (this.xMergeBox != null) {
            // Lets onMessage recompute the reverse-merge box's enabled state whenever this box
            // changes.
            this.xMergeBox.addListener(this);
        }
        // Sets the reverse-merge box's initial state, before any change event has arrived.
        updateRecordOnly();

        registerListeners(getRegistrar());
    }

    /**
     * Intentionally empty; this panel is passed to the registrar only as the visitor for the radio
     * buttons.
     */
    public void visit(FormElement element) {
    }

    /**
     * ToggleAction2.reset calls this with true when the working-copy roots differ from the
     * previous reset. Only then are the reverse flag, revision choice and range text cleared. The
     * cross-merge box and the options are restored on every reset.
     */
    @Override
    protected void onSelectionChanged(boolean selectionChanged) {
        if (this.xMergeBox != null) {
            // The saved extended-merge flag is restored only while the box is enabled; a disabled
            // box is always unticked.
            this.xMergeBox.setSelected((this.xMergeBox.isEnabled()) && (this.settings.getMergeSettings().isExtendedMerge()));
        }
        if (selectionChanged) {
            this.reverseMergeBox.setSelected(false);
            this.allRevisionsButton.selectIfFirst();
            this.rangeEditor.clearText();
        }
        this.optionsSection.resetOptions();

        UiUtils.bringToFront((Component) this.revisionSelector.getComponent());
    }

    public void onMessage(ChangeEvent2 evt) {
        updateRecordOnly();
    }

    /**
     * Each item is registered with formLayout, and build runs, before the items' components are
     * placed into the grids below.
     */
    @Override
    protected JComponent createContentPanel() {
        this.sourceTree.applySettings(this.formLayout);
        this.allRevisionsButton.addTo(this.formLayout);
        this.rangeButton.addTo(this.formLayout);
        this.revisionSelector.addTo(this.formLayout);
        if (this.xMergeBox != null) {
            this.xMergeBox.addTo(this.formLayout);
        }
        this.reverseMergeBox.addTo(this.formLayout);
        this.formLayout.build();

        // Five columns (fixed, gap, stretching, gap, fixed in columnGroup) and three rows
        // (component, gap, component).
        EditorLayouts revisionLayout = new EditorLayouts();
        revisionLayout.addColumnNoStretch();
        revisionLayout.addColumnBetweenEditorComponents();
        revisionLayout.addColumnStretchOnResize();
        revisionLayout.addColumnBetweenEditorComponents();
        revisionLayout.addColumnNoStretch(0, this.columnGroup);
        revisionLayout.addRowNoStretch();
        revisionLayout.addRowBetweenComponents();
        revisionLayout.addRowNoStretch();
        // The arguments are row, column, row span and column span. The range button sits at row 0
        // column 0, the text field at column 2 and the toggle at column 4. The example text takes
        // row 2 and spans columns 2 to 4.
        revisionLayout.addComponent(this.rangeButton.getComponent(), 0, 0, 1, 1, false, true, false, true);
        revisionLayout.addComponent(((TextFieldItem) this.revisionSelector.getField()).getComponent(), 0, 2, 1, 1, false, true, false, true);
        revisionLayout.addComponent(this.revisionSelector.getToggle(), 0, 4);
        String exampleText = "Example: 2,10-15,18-HEAD,!20-22 (! before a revision or range will exclude it)";
        revisionLayout.addComponent(WrappingTextLabel.createLabel(exampleText, SystemFonts.getSmallFont()), 2, 2, 1, 3);

        EditorLayouts layout;
        // The two layouts differ only by the cross-merge row, giving nine rows with the box and
        // seven without it.
        if (this.xMergeBox != null) {
            layout = new EditorLayouts();
            layout.addColumnNoStretch();
            layout.addColumnBetweenEditorComponents();
            layout.addColumnStretchOnResize();
            layout.addRowNoStretch();
            layout.addRowSeparator();
            layout.addRowNoStretch();
            layout.addRowBetweenComponents();
            layout.addRowNoStretch();
            layout.addRowSeparator();
            layout.addRowNoStretch();
            layout.addRowBetweenComponents();
            layout.addRowNoStretch();
            // Components sit on even rows 0, 2, 4, 6 and 8. Odd rows are separators or gaps, and
            // each component spans all three columns.
            layout.addComponent(this.sourceTree.getComponent(), 0, 0, 1, 3);
            layout.addComponent(this.allRevisionsButton.getComponent(), 2, 0, 1, 3, true, true, true, false);
            layout.addComponent(revisionLayout.getContainer(), 4, 0, 1, 3);
            layout.addComponent(this.xMergeBox.getComponent(), 6, 0, 1, 3, true, true, true, false);
            layout.addComponent(this.reverseMergeBox.getComponent(), 8, 0, 1, 3, true, true, true, false);

            // The form and the options panel are passed to createTabs together; the method returns
            // whatever component it builds.
            JComponent component = RepositoryDiffPanel.createTabs(layout.getContainer(), this.optionsSection.buildPanel());
            if (component != null) {
                return component;
            }
        } else {
            layout = new EditorLayouts();
            layout.addColumnNoStretch();
            layout.addColumnBetweenEditorComponents();
            layout.addColumnStretchOnResize();
            layout.addRowNoStretch();
            layout.addRowSeparator();
            layout.addRowNoStretch();
            layout.addRowBetweenComponents();
            layout.addRowNoStretch();
            layout.addRowSeparator();
            layout.addRowNoStretch();
            layout.addComponent(this.sourceTree.getComponent(), 0, 0, 1, 3);
            layout.addComponent(this.allRevisionsButton.getComponent(), 2, 0, 1, 3, true, true, true, false);
            layout.addComponent(revisionLayout.getContainer(), 4, 0, 1, 3);
            layout.addComponent(this.reverseMergeBox.getComponent(), 6, 0, 1, 3, true, true, true, false);

            JComponent component = RepositoryDiffPanel.createTabs(layout.getContainer(), this.optionsSection.buildPanel());
            if (component != null) {
                return component;
            }
        }
        // Reached only when createTabs returned null in whichever branch ran.
        throw new IllegalStateException("@NotNull method must not return null");
    }

    /**
     * All three arguments are required; a null one throws IllegalArgumentException before any
     * state changes.
     */
    public void loadSources(RevisionLocation location, LocationEntry2 entry, ClientProvider clientProvider) {
        if (location == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (entry == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (clientProvider == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        this.currentPath = location.getLocation();
        this.sourceTree.selectPath(location.getLocation(), false, !entry.isDirectory());

        // Saved sources for this target. The first one is preselected in the chooser.
        List mergeHistory = this.settings.getMergeSettings().getSourcesFor(this.currentPath);
        if (mergeHistory.size() > 0) {
            RevisionLocation mergeSource = ((MergeSource) mergeHistory.get(0)).getLocation();
            this.sourceTree.applyState(mergeSource);
        }

        // Worked example: history sources A and B plus mergeinfo paths A and C give the menu A, B,
        // null, C. The A from mergeinfo is dropped as a duplicate.
        Set usedPaths = new HashSet();
        List menu = new ArrayList();
        for (MergeSource mergeSource : (List<MergeSource>) mergeHistory) {
            RevisionLocation source = mergeSource.getLocation();
            menu.add(source);
            usedPaths.add(source.getLocation());
        }

        List mergeInfo = getMergeInfoSources(entry.getLocation(), clientProvider);
        // Removal relies on equals between the mergeinfo locations and the locations taken from
        // history.
        mergeInfo.removeAll(usedPaths);
        if (mergeInfo.size() > 0) {
            // The null entry sits between the two groups and is added only if some mergeinfo path
            // remains.
            menu.add(null);
            for (RepositoryLocation path : (List<RepositoryLocation>) mergeInfo) {
                menu.add(RevisionLocation.ofNullable(path, null));
            }
        }

        this.sourceTree.setMenuItems(menu);

        this.revisionTable.setRevisionSource(entry.getLocation());

        // Cross-merge is offered only for directory targets; createResult checks this enabled
        // state.
        if (this.xMergeBox != null)
            this.xMergeBox.setEnabled2(entry.isDirectory());
    }

    /**
     * Reads the dialog's current state, so applyChanges or dialog confirmation must already have
     * happened.
     */
    public MergeResult createResult(VersionedNode destination, ValueSource valueSource) {
        RevisionLocation source = this.sourceTree.requireSelection();
        List revisions = new ArrayList();
        // With "all unmerged revisions" chosen, the list stays empty.
        if (this.rangeButton.isSelected()) {
            revisions.addAll(this.rangeEditor.getRanges());
        }
        // The reverse flag counts only when enabled; updateRecordOnly disables it while
        // cross-merge is ticked.
        boolean reverseMerge = (this.reverseMergeBox.isEnabled()) && (this.reverseMergeBox.isSelected());

        SvnDepth2 depth = this.optionsSection.getMergeTarget();
        SVNDiffOptions options = this.optionsSection.getDiffOptions();
        boolean recordOnly = this.optionsSection.isRecordOnlySelected();
        boolean force = this.optionsSection.isForceSelected();
        boolean ignoreAncestry = this.optionsSection.isIgnoreAncestry();

        boolean xMergeSources = this.xMergeBox != null ? this.xMergeBox.isEnabled() : false;
        // Reaches xMergeBox only when the line above gave true, which requires a non-null box. The
        // result needs the box present, enabled (a directory target) and ticked.
        xMergeSources = (xMergeSources) && (this.xMergeBox.isSelected());

        boolean ignoreSimpleCopies = this.optionsSection.isXMergeSelected();
        XMergeSupport xMergeSupport;
        if (xMergeSources) {
            // A support object is created only when cross-merge applies; otherwise null is passed
            // into the result.
            xMergeSupport = new XMergeSupport(getContext().getRepositoryInfo());
        } else {
            xMergeSupport = null;
        }

        MergeResult result = MergeResult.create(destination.getLocation(), new CacheResult(null), source, revisions, depth, ignoreAncestry, options, recordOnly, force, reverseMerge, xMergeSupport,
                ignoreSimpleCopies, this.mergeEventHandler, new LayoutAwareLabelProvider(getContext()), this.conflictHandler, this.workspaceProvider, valueSource);

        return result;
    }

    /**
     * Options and the extended-merge flag are saved before the source is read, so a bad source
     * still keeps them.
     */
    public void applyChanges() {
        this.optionsSection.applyOptions();
        if ((this.xMergeBox != null) && (this.xMergeBox.isEnabled())) {
            // Runs after optionsSection.applyOptions, which also writes this flag. When the box is
            // enabled, this value is the one kept.
            this.settings.getMergeSettings().setExtendedMerge(this.xMergeBox.isSelected());
        }

        RevisionLocation source;
        try {
            source = this.sourceTree.getSelection();
        } catch (InvalidFormatException ex) {
            // An unreadable source selection skips the history entry silently.
            return;
        }
        // loadSources reads this entry back for the same target the next time.
        this.settings.getMergeSettings().addLastSource(MergeSource.create(this.currentPath, source));
    }

    private void registerListeners(ComponentVisitorListener registrar) {
        registrar.onVisit(this.allRevisionsButton, this);
        registrar.onVisit(this.rangeButton, this);
        this.sourceTree.registerWith(registrar, null);
        this.rangeEditor.accept(registrar);
    }

    /**
     * Without a cross-merge box the reverse box is always enabled. With the box present, reverse
     * is enabled only while cross-merge is unticked.
     */
    private void updateRecordOnly() {
        this.reverseMergeBox.setEnabled2((this.xMergeBox == null) || (!this.xMergeBox.isSelected()));
    }

    /**
     * Connects the revision model view of the log browser with the location chooser through
     * LogRevisionBinder.
     */
    private static void bindTreeController(LocationChooser sourceTree, CheckableField revisionSelector, LogBrowser treeController) {
        TreeSelectionCallback source = new TreeSelectionCallback(treeController, sourceTree, revisionSelector);
        LocationChooserAdapter destination = new LocationChooserAdapter(sourceTree);
        LogRevisionBinder.bindPair(source, destination, true);
    }

    /**
     * Lists the locations named as merge sources in the target's working-copy svn:mergeinfo,
     * sorted by URL. Any failure or missing value yields an empty list.
     */
    private static List getMergeInfoSources(RepoPath source, ClientProvider clientProvider) {
        if (source == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (clientProvider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The client is taken before the try block. The finally clause disposes it on every return
        // after that, including the empty-list returns and the SVNException path.
        ClientFactory client = clientProvider.getClientFactory();
        try {
            RepositoryLocation node = WorkingCopyUtils.getLocationUrl(source);
            if (node == null)
                return Collections.emptyList();
            SvnProperty mergeInfo = PropertyReader.getProperty(source, "svn:mergeinfo", SVNRevision.WORKING, client, null, ClockSource.get(), null);
            if (mergeInfo == null)
                return Collections.emptyList();
            String value = mergeInfo.getText();
            if (value == null)
                return Collections.emptyList();
            // Replaces the client's native line ending with "\n" before parsing.
            value = value.replaceAll(new String(client.getOptions().getNativeEOL()), "\n");
            Map paths = new HashMap();
            // Only the map's keys, the merged-from paths, are used below; their revision ranges
            // are ignored.
            SVNMergeInfoUtil.parseMergeInfo(new StringBuffer(value), paths);

            List nodes = new ArrayList();
            for (String path : (Set<String>) paths.keySet()) {
                // Each path is turned into a child of the location returned by getLocationUrl.
                nodes.add(node.child(PathNode.of(path)));
            }
            Collections.sort(nodes, new UrlComparator());
            return nodes;
        } catch (SVNException e) {
            return Collections.emptyList();
        } finally {
            client.dispose();
        }
    }
}
