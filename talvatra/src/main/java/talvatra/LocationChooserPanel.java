/*
 * A form control for picking a repository location as trunk, a named branch or tag, or any other
 * location. A radio group chooses the kind. For Other, the embedded trunkChooser supplies the
 * selection; for the other kinds, a name field and the BranchTagResolver of the layout found for
 * the selected URL build it. selectPath sets resolved, source and selectedPath, which later calls
 * share. applyState, setUrl, the listeners and updateEnabledState go through refreshView, which
 * rebuilds the selection, updates the read-only path label and fires a change. A card panel shows
 * either the name editor or the trunkChooser component, depending on the kind.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

final class LocationChooserPanel extends LocationChooser {
    private static final NamedItem2 TRUNK_LABEL = new NamedValue("Trunk");
    private static final NamedItem2 BRANCH_LABEL = new NamedValue("Branch");
    private static final NamedItem2 TAG_LABEL = new NamedValue("Tag");
    private static final NamedItem2 OTHER_LABEL = new NamedValue("Other Location");

    /**
     * Holds one of the four label constants, which are compared by identity throughout this class.
     */
    final RadioGroup kindSelector;
    private final OptionsGroup historyBox;
    /**
     * Holds the branch or tag name; setUrl also writes the revision into the same text.
     */
    final CheckableField pathField;
    private final BrowseTagBranchPanel urlSuggester;
    private final ValueSource resolver;
    private final CardPanel treeSlot;
    private final JComponent trunkPanel;
    private final JComponent branchPanel;
    private final ReadOnlyField pathLabel;
    private final PathChooserPanel trunkChooser;
    private final boolean supportsRevisions;
    private final LayoutStore sourceResolverModel;
    private final TableGridGroup labelGroup;
    private final TableGridGroup fieldGroup;
    /**
     * These three are set together by selectPath: all non-null when the layout's resolver can
     * parse the URL, all null otherwise.
     */
    private RepositoryLocation selectedPath;
    private BranchTagResolver resolved;
    private TagBranchLayout source;

    LocationChooserPanel(String label, String message, ViewContext config, BrowserContext historyProvider,
                         ValueSource resolver, TableGridGroup labelGroup, TableGridGroup fieldGroup,
                         boolean showRevision, boolean showHistory) {

        this.supportsRevisions = showRevision;
        this.sourceResolverModel = historyProvider.getLayoutStore();
        this.labelGroup = labelGroup;
        this.fieldGroup = fieldGroup;
        this.resolver = resolver;
        this.urlSuggester = new BrowseTagBranchPanel(historyProvider, resolver);
        this.trunkChooser = new PathChooserPanel(null, resolver, config, labelGroup, this.fieldGroup, showRevision);
        this.kindSelector = RadioGroup.create(label);
        this.kindSelector.setValueFrom(TRUNK_LABEL);
        this.kindSelector.setValueFrom(BRANCH_LABEL);
        this.kindSelector.setValueFrom(TAG_LABEL);
        this.kindSelector.setValueFrom(OTHER_LABEL);
        if (showHistory) {
            this.historyBox = new OptionsGroup(this.kindSelector, true, "History");
            this.historyBox.setEditable(true);
        } else {
            this.historyBox = null;
        }

        this.treeSlot = new CardPanel();
        this.pathField = new SelectDialog(this, label);
        ((TextFieldItem) this.pathField.getField()).setColumnCount(20);
        ((TextFieldItem) this.pathField.getField()).enableAutoComplete();
        this.pathLabel = ReadOnlyField.create(message);
        this.pathLabel.setColumns(30);
        this.trunkPanel = this.buildLayout();
        this.branchPanel = this.trunkChooser.getComponent();
        // trunkPanel holds the name editor and branchPanel holds trunkChooser; updateEnabledState
        // switches between them.
        this.treeSlot.addCard(this.trunkPanel, this.trunkPanel);
        this.treeSlot.addCard(this.branchPanel, this.branchPanel);

        EnabledStateListener enabledListener = new EnabledStateListener(this);
        this.kindSelector.addChangeListener(enabledListener);

        RefreshListener5 refreshListener = new RefreshListener5(this);
        ((TextFieldItem) this.pathField.getField()).addChangeListener(refreshListener);

        ChangeRevalidateListener changeListener = new ChangeRevalidateListener(this);
        this.trunkChooser.addListener(changeListener);

        // The panel starts on Other, so trunkChooser supplies the selection until selectPath finds
        // a layout.
        this.kindSelector.setValue(LocationChooserPanel.OTHER_LABEL);

        // Run directly so the name field, path label and visible card match the initial kind.
        this.updateEnabledState();
    }

    /**
     * The kind selector and the name field are visited with this panel as the validator target,
     * and trunkChooser registers its own fields.
     */
    @Override
    public void registerWith(ComponentVisitorListener validator, ActionVisitor visitor) {
        validator.onVisit(this.kindSelector, this);
        validator.onVisit(this.pathField, this);
        this.trunkChooser.registerWith(validator, visitor);
    }

    /**
     * Only the name field is checked. Building the selection reports name errors, and they are
     * rethrown as ValidationException with the same message.
     */
    public void visit(FormElement system) throws ValidationException {
        if (system == this.pathField) {
            try {
                this.getSelection();
            } catch (InvalidFormatException iae) {
                throw new ValidationException(iae.getMessage());
            }
        }

    }

    /**
     * For Other, returns trunkChooser's selection when it is not null. For any other kind, the
     * private resolveTarget checks the field and turns it into a PathSpec (null for Trunk).
     * resolved.resolveTarget then moves selectedPath's inner path onto that target, and the
     * revision parsed from the field is attached. Needs resolved, which selectPath sets. Other
     * with no trunkChooser selection ends in IllegalStateException.
     */
    @Override
    public RevisionLocation getSelection() throws InvalidFormatException {
        if (this.kindSelector.getValue() == LocationChooserPanel.OTHER_LABEL) {
            RevisionLocation childInput = this.trunkChooser.getSelection();
            if (childInput != null) {
                return childInput;
            }
        } else {
            Revision2 selectedRevision = this.getUrl();
            RepositoryLocation url = this.resolved.resolveTarget(this.resolveTarget(this.resolved, this.source, this.selectedPath), this.selectedPath);
            RevisionLocation revisionLocation = Preconditions.checkNotNull(RevisionLocation.ofNullable(url, Revision2.numberOrDefault(selectedRevision, null)));
            if (revisionLocation != null) {
                return revisionLocation;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    /**
     * Adds either the history box or the bare kind selector to the context, then adds the name
     * field and trunkChooser to the nested context.
     */
    @Override
    public void applySettings(LayoutContext context) {
        if (this.historyBox != null) {
            this.historyBox.addTo(context);
        } else {
            this.kindSelector.addTo(context);
        }

        this.pathField.addTo(context.getNested());
        this.trunkChooser.applySettings(context.getNested());
    }

    /**
     * Five columns are declared (label group, gap, stretch, gap, field group) over three rows. The
     * card slot is placed at (2, 0) and spans five cells with a history box, or three cells
     * without one.
     */
    @Override
    public JComponent getComponent() {
        if (this.historyBox != null) {
            EditorLayouts z = new EditorLayouts();
            z.addColumnNoStretch(0, this.labelGroup);
            z.addColumnBetweenEditorComponents();
            z.addColumnStretchOnResize();
            z.addColumnBetweenEditorComponents();
            z.addColumnNoStretch(0, this.fieldGroup);
            z.addRowNoStretch();
            z.addRowBetweenComponents();
            z.addRowNoStretch();
            z.addComponent(this.historyBox.getLabel(), 0, 0, 1, 1, false, true, false, true);
            z.addComponent(((RadioGroup) this.historyBox.getEditor()).getComponent(), 0, 2, 1, 1, false, true, false, true);
            z.addComponent(this.historyBox.getButton(), 0, 4);
            z.addComponent(this.treeSlot.getComponent(), 2, 0, 1, 5);
            return z.getContainer();
        } else {
            EditorLayouts z = new EditorLayouts();
            z.addColumnNoStretch(0, this.labelGroup);
            z.addColumnBetweenEditorComponents();
            z.addColumnStretchOnResize();
            z.addRowNoStretch();
            z.addRowBetweenComponents();
            z.addRowNoStretch();
            z.addEditor(this.kindSelector, 0, 0);
            z.addComponent(this.treeSlot.getComponent(), 2, 0, 1, 3);
            return z.getContainer();
        }
    }

    /**
     * Always forwards url to trunkChooser and the suggester first. The three kind options are
     * enabled together only when a layout is found and its resolver parses url. Otherwise the
     * shared state is cleared and the kind is forced to Other. The state is reapplied, with no
     * revision, only when url differs from the previous selectedPath, so selecting the same URL
     * again keeps the typed name and revision.
     */
    @Override
    public void selectPath(RepositoryLocation url, boolean editableOnly, boolean relayoutNotify) {
        this.trunkChooser.selectPath(url, editableOnly, relayoutNotify);
        this.urlSuggester.selectUrl(url, null);
        TagBranchLayout tagBranchLayout = this.sourceResolverModel.findLayout(url, true);
        RepositoryLocation previousUrl = this.selectedPath;
        if (tagBranchLayout != null && tagBranchLayout.getResolver().parseLocation(url) != null) {
            this.kindSelector.setEnabledFor(LocationChooserPanel.TRUNK_LABEL, true);
            this.kindSelector.setEnabledFor(LocationChooserPanel.BRANCH_LABEL, true);
            this.kindSelector.setEnabledFor(LocationChooserPanel.TAG_LABEL, true);
            this.resolved = tagBranchLayout.getResolver();
            this.source = tagBranchLayout;
            this.selectedPath = url;
        } else {
            this.kindSelector.setEnabledFor(LocationChooserPanel.TRUNK_LABEL, false);
            this.kindSelector.setEnabledFor(LocationChooserPanel.BRANCH_LABEL, false);
            this.kindSelector.setEnabledFor(LocationChooserPanel.TAG_LABEL, false);
            this.kindSelector.setValue(LocationChooserPanel.OTHER_LABEL);
            this.resolved = null;
            this.source = null;
            this.selectedPath = null;

        }

        if (!CompareUtils.equalsNullSafe(url, previousUrl)) {
            this.applyState(RevisionLocation.ofNullable(url, null));
        }

    }

    /**
     * Tests url in this order: base folder gives Trunk with an empty field, a branch name gives
     * Branch, a tag name gives Tag, and anything else gives Other with the field left unchanged.
     * Without a resolver, only the field is cleared. A non-null revision goes through setUrl.
     * refreshView runs at the end in every case.
     */
    @Override
    public void applyState(RevisionLocation state) {
        this.trunkChooser.applyState(state);
        RepositoryLocation url = state.getLocation();
        if (this.resolved == null) {
            ((TextFieldItem) this.pathField.getField()).setText(null);
        } else if (this.resolved.getBaseFolder().contains(url)) {
            this.kindSelector.setValue(LocationChooserPanel.TRUNK_LABEL);
            ((TextFieldItem) this.pathField.getField()).setText(null);
        } else if (this.resolved.getBranchName(url) != null) {
            this.kindSelector.setValue(LocationChooserPanel.BRANCH_LABEL);
            ((TextFieldItem) this.pathField.getField()).setText(this.resolved.getBranchName(url));
        } else if (this.resolved.getTagName(url) != null) {
            this.kindSelector.setValue(LocationChooserPanel.TAG_LABEL);
            ((TextFieldItem) this.pathField.getField()).setText(this.resolved.getTagName(url));
        } else {
            this.kindSelector.setValue(LocationChooserPanel.OTHER_LABEL);
        }

        Long revision = state.getRevision();
        if (revision != null) {
            this.setUrl(Revision2.of(revision));
        }

        this.refreshView();
    }

    @Override
    public Long getRevision() {
        return this.trunkChooser.getRevision();
    }

    @Override
    public void setRevision(Long revision) {
        this.trunkChooser.setRevision(revision);
    }

    /**
     * Returns null when revisions are not shown. For Other, it returns trunkChooser's value.
     * Otherwise it parses the name field's text, which setUrl may have combined with a revision.
     */
    @Override
    public  Revision2 getUrl() {
        if (!this.supportsRevisions) {
            return null;
        } else if (this.kindSelector.getValue() == LocationChooserPanel.OTHER_LABEL) {
            return this.trunkChooser.getUrl();
        } else {
            Object inputValue = ((TextFieldItem) this.pathField.getField()).getText();
            return Revision2.parse((String) inputValue);
        }

    }

    /**
     * Keeps both editors in step: trunkChooser gets kind directly, and the name field's raw text
     * is rewritten by Revision2.formatWithRevision.
     */
    @Override
    public void setUrl( Revision2 kind) {
        this.trunkChooser.setUrl(kind);
        String formatted = Revision2.formatWithRevision(((TextFieldItem) this.pathField.getField()).getRawText(), kind);
        ((TextFieldItem) this.pathField.getField()).setText(formatted);
        this.refreshView();
    }

    /**
     * Does nothing without a history box. Each null entry becomes a separator, and each location
     * becomes an action labelled with its display name at its revision. An empty model sets a null
     * popup menu.
     */
    @Override
    public void setMenuItems(List stateList) {
        if (this.historyBox != null) {
            LayoutLabelProvider labelProvider = new LayoutLabelProvider(this.sourceResolverModel);
            PopupMenu menuModel = new PopupMenu("popup", false);
            Iterator locationIterator = stateList.iterator();

            while (locationIterator.hasNext()) {
                RevisionLocation state = (RevisionLocation) locationIterator.next();
                if (state == null) {
                    menuModel.addSeparator();
                } else {
                    Action2 action = new ChooserSelectAction(this, state);
                    action.setText(labelProvider.getDisplayNameAtRevision(state.getLocation(), state.getRevision()));
                    action.setToolTipText("");
                    menuModel.addAction(action);
                }
            }

            JPopupMenu menu = !menuModel.isEmpty() ? menuModel.getMenu().getPopupMenu() : null;
            this.historyBox.setPopupMenu(menu);
        }

    }

    /**
     * A URL formatted as X with revision 42 is shown as X@42. An InvalidFormatException shows
     * "<Unspecified>". If the selection has no URL, the label keeps its old text. Other exceptions
     * from getSelection propagate and skip fireChanged.
     */
    final void refreshView() {
        try {
            RevisionLocation selection = this.getSelection();
            RepositoryLocation url = selection != null ? selection.getLocation() : null;
            if (url != null) {
                String paddedPath = PathFormatter2.INSTANCE.format(url);
                if (selection.getRevision() != null) {
                    paddedPath = paddedPath + "@" + selection.getRevision();
                }

                this.pathLabel.setText(paddedPath);
            }
        } catch (InvalidFormatException e) {
            this.pathLabel.setText("<Unspecified>");
        }

        this.fireChanged();
    }

    /**
     * Does nothing unless Branch or Tag is selected. On confirm, a null choice switches to Trunk.
     * Otherwise the chosen path's branch flag sets the kind, the field gets its path, and setUrl
     * applies its revision or null.
     */
    final void restoreSelection() {
        if (this.kindSelector.getValue() == LocationChooserPanel.BRANCH_LABEL) {
            this.urlSuggester.setMode(FilterMode.BRANCHES_ONLY);
        } else if (this.kindSelector.getValue() == LocationChooserPanel.TAG_LABEL) {
            this.urlSuggester.setMode(FilterMode.TAGS_ONLY);
        } else {
            return;
        }

        if (Dialogs.confirm(this.urlSuggester, this.resolver)) {
            PathRevision selection = this.urlSuggester.getFormatter();
            if (selection == null) {
                this.kindSelector.setValue(LocationChooserPanel.TRUNK_LABEL);
            } else {
                if (selection.getPath().isBranch()) {
                    this.kindSelector.setValue(LocationChooserPanel.BRANCH_LABEL);
                } else {
                    this.kindSelector.setValue(LocationChooserPanel.TAG_LABEL);
                }

                ((TextFieldItem) this.pathField.getField()).setText(selection.getPath().getPath());
                Long revision = selection.getRevision();
                this.setUrl(revision != null ? Revision2.of(revision) : null);
            }

        }
    }

    /**
     * The Trunk option's enabled flag tells whether a layout was found, because selectPath toggles
     * all three options together. The name field is then editable unless Trunk is selected. Other
     * shows trunkChooser without refreshing; the other kinds refresh before showing the name card.
     */
    final void updateEnabledState() {
        this.pathField.setEnabled2(this.kindSelector.isEnabledFor(LocationChooserPanel.TRUNK_LABEL) && this.kindSelector.getValue() != LocationChooserPanel.TRUNK_LABEL);
        this.pathLabel.setEnabled(this.kindSelector.getValue() != OTHER_LABEL);
        if (this.kindSelector.getValue() == OTHER_LABEL) {
            this.treeSlot.showCard(this.branchPanel);
        } else {
            this.refreshView();
            this.treeSlot.showCard(this.trunkPanel);
        }

    }

    /**
     * Returns the spec for BranchTagResolver.resolveTarget. For Trunk, it returns null after
     * checking that the trunk target resolves. For Branch or Tag, it strips a peg revision suffix
     * when revisions are shown, treats an invalid path as empty, and rejects an empty name or one
     * that does not resolve. For example, tag v2/src under pattern * is rejected with the layout's
     * pattern in the message.
     */
    private PathSpec resolveTarget(BranchTagResolver branchResolver, TagBranchLayout layout, RepositoryLocation url) throws InvalidFormatException {
        String targetPath;
        if (this.kindSelector.getValue() == LocationChooserPanel.TRUNK_LABEL) {
            if (branchResolver.resolveTarget(null, url) == null) {
                throw new InvalidFormatException(this.pathField, "Trunk path is not valid.");
            } else {
                return null;
            }
        } else {
            targetPath = ((TextFieldItem) this.pathField.getField()).getText();
            ActionNames.checkEventThread();
            if (targetPath != null && this.supportsRevisions && AbstractRevisionModel.hasPegRevision(targetPath)) {
                targetPath = Revision2.stripRevisionSuffix(targetPath);
            }

            if (targetPath != null && !RepositoryPath.isValid(targetPath)) {
                targetPath = null;
            }

            // The flag, passed on in the PathSpec, selects the branch pattern
            // pair in BranchTagResolver.resolveTarget.
            boolean branch = this.kindSelector.getValue() == BRANCH_LABEL;
            if (targetPath == null) {
                if (branch) {
                    throw new InvalidFormatException(this.pathField, "Please enter a branch name.");
                } else {
                    throw new InvalidFormatException(this.pathField, "Please enter a tag name.");
                }
            } else {
                PathSpec pathSpec = new PathSpec(targetPath, branch);
                if (branchResolver.resolveTarget(pathSpec, url) == null) {
                    if (branch) {
                        throw new InvalidFormatException(this.pathField, "Please enter a valid branch name.", TagBranchUrlField.describePattern(LocationKind.BRANCH, layout));
                    } else {
                        throw new InvalidFormatException(this.pathField, "Please enter a valid tag name.", TagBranchUrlField.describePattern(LocationKind.TAG, layout));
                    }
                } else {
                    return pathSpec;
                }
            }
        }
    }

    /**
     * Builds the name card: the field and its toggle go at (0, 2) and (0, 4), and the read-only
     * path label at (2, 0) spans three cells.
     */
    private JComponent buildLayout() {
        EditorLayouts z = new EditorLayouts();
        z.addColumnNoStretch(0, this.labelGroup);
        z.addColumnBetweenEditorComponents();
        z.addColumnStretchOnResize();
        z.addColumnBetweenEditorComponents();
        z.addColumnNoStretch(0, this.fieldGroup);
        z.addRowNoStretch();
        z.addRowBetweenComponents();
        z.addRowNoStretch();
        z.addComponent(((TextFieldItem) this.pathField.getField()).getComponent(), 0, 2, 1, 1, false, true, false, true);
        z.addComponent(this.pathField.getToggle(), 0, 4);
        z.addEditor(this.pathLabel, 2, 0, 1, 3);
        return z.getContainer();
    }
}
