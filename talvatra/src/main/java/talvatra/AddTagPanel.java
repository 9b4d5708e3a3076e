/*
 * Dialog that gathers the settings for a tag or branch copy: the target URL, the source (working
 * copy or repository revision), a comment and the existing-target policy. For branches only, it
 * also asks whether to switch to the new branch. The constructor builds the fields and ties
 * enablement to the source radios. Callers must call loadSource before showing the dialog and
 * createOperation after it is confirmed. The selected radio decides whether a revision-based or a
 * working-copy-based task is built. A default comment is regenerated on each change message unless
 * the user has edited it.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

final class AddTagPanel extends TaskDialog implements RevisionContext, MessageListener, ActionVisitor {
  private final TagBranchUrlField form;
  private final ReadOnlyField locationField;
  private final RadioButtonItem workingCopyRadio;
  private final CheckBoxItem skipLocalChangesBox;
  private final RadioButtonItem repositoryRadio;
  private final RevisionSelectorPanel revisionField;
  private final TextFieldBase commentField;
  private final CheckBoxField existingPolicyField;
  private final NodeSelectionPanel revisionChooser;
  private final CheckBoxItem switchToBranchBox;
  /**
   * True for a branch. It adds the switch-to-branch box, is passed to the label and message
   * helpers, and is handed on to the created tasks.
   */
  private final boolean branch;
  private final RevisionChooserContext context;

  /**
   * URL of the loaded source node. It is set by loadSource, and getSelection and getSelectedTarget
   * return it; it is null until then.
   */
  private RepositoryLocation revision;
  /**
   * The last generated default comment. It is compared with the field text to tell a default,
   * which may be replaced, from user text, which is kept.
   */
  private String lastDefaultComment;

  public AddTagPanel(String dialogTitle, String title, String description, String location, boolean branch, @NotNull RevisionChooserContext context, @NotNull EditorFactory editorFactory, @NotNull ValueSource source) {
    super(title, description);
    this.branch = branch;
    this.context = context;

    form = new TagBranchUrlField(TagStrings.getNameLabel(), branch, context.createFactory(), source);
    locationField = form.createInfoLabel(TagStrings.getLocationLabel());

    final ButtonGroup buttonGroup = new ButtonGroup();

    workingCopyRadio = new RadioButtonItem(TagStrings.getWorkingCopyLabel(), buttonGroup);
    skipLocalChangesBox = new CheckBoxItem(TagStrings.getSkipLocalChangesLabel());

    repositoryRadio = new RadioButtonItem(TagStrings.getRepositoryRevisionLabel(), buttonGroup);
    revisionField = LogBrowser.create(TagStrings.getRevisionLabel(), context, source, this);

    commentField = editorFactory.createEditor(true, source);
    existingPolicyField = CheckBoxField.create(TagStrings.getExistingPolicyLabel(branch), TagStrings.getAbortLabel(), TagStrings.getReplaceLabel(), false);

    revisionChooser = new NodeSelectionPanel(new EditionComponents(true));

    // Only branches get this box; every later use checks for null first.
    switchToBranchBox = branch ? new CheckBoxItem(TagStrings.getSwitchToBranchLabel()) : null;

    setTitle(dialogTitle);

    getDialog().setButtonText(location);

    form.listenChanges();

    // Registers this panel as the form's message listener, so each change event calls
    // updateComment.
    form.addListeners(this);

    // Registers the form and the revision field so that validation reaches them through visit.
    addListeners(getRegistrar());

    // The skip-local-changes box and the node selector follow the working-copy radio. The revision
    // field follows the repository radio.
    EnablementBinder.bindEnabled(workingCopyRadio, new ResultCallback[] {
      EnablementBinder.bindEnabled(skipLocalChangesBox, false)
    });
    EnablementBinder.bindEnabled(workingCopyRadio, new ResultCallback[] {
      EnablementBinder.bindEnabled(revisionChooser.getSelector(), false)
    });
    EnablementBinder.bindEnabled(repositoryRadio, new ResultCallback[] {
      EnablementBinder.bindEnabled(revisionField)
    });
  }

  public RevisionLocation getSelection() {
    return RevisionLocation.ofNullable(revision, null);
  }

  public RepositoryLocation getSelectedTarget() {
    return revision;
  }

  public LabelProvider2 getFormatter() {
    return PathFormatter2.INSTANCE;
  }

  public MessageFormatter getFormatterContext() {
    return context.getContextHolder().getFormatter();
  }

  /**
   * Gives the resolver of the standard layout found for the location, or null when no layout
   * matches.
   */
  public BranchTagResolver getRevisionInfo(RepositoryLocation location) {
    final TagBranchLayout stdLayout = context.getRepositoryHolder().getLayoutStore().findLayout(location, true);
    return stdLayout != null ? stdLayout.getResolver() : null;
  }

  public void visit(FormElement element) throws ValidationException {
    // Checks the target URL for the form, and the revision text for the revision field.
    if (element == form) {
      form.checkUrl(false, "tag");
    }
    else if (element == revisionField) {
      // A revision that is already valid needs no parsing; only an invalid one is parsed with the
      // given error text.
      if (!revisionField.hasInvalidRevision()) {
        return;
      }
      revisionField.parseRevision("Enter a valid source revision.");
    }
  }

  public void onMessage(ChangeEvent2 event) {
    updateComment();
  }

  @Override
  @NotNull
  protected JComponent createContentPanel() {
    // Registers every field with the layout context before build; the switch box is added only for
    // branches. The visible panel is put together separately below.
    final LayoutContext l = LayoutContext.create();
    form.addTo(l);
    workingCopyRadio.addTo(l);
    skipLocalChangesBox.addTo(l);
    repositoryRadio.addTo(l);
    revisionField.addTo(l);
    commentField.addTo(l);
    existingPolicyField.addTo(l);
    revisionChooser.applyOptions(l);
    if (switchToBranchBox != null) {
      switchToBranchBox.addTo(l);
    }
    l.build();

    final JComponent optionsPanel = createOptionsPanel();
    // A tag returns the options panel as it is. A branch wraps it in a grid with the switch box at
    // row 2, below a separator row.
    if (switchToBranchBox == null) {
      if (optionsPanel != null) {
        return optionsPanel;
      }
    }
    else {
      final TableGridLayoutFactory layout = new TableGridLayoutFactory();
      layout.addColumnStretchOnResize();
      layout.addRowStretchOnResize();
      layout.addRowSeparator();
      layout.addRowNoStretch();
      layout.addComponent(optionsPanel, 0, 0);
      layout.addComponent(switchToBranchBox.getComponent(), 2, 0, 1, 1, true, true, true, false);
      final JComponent component = layout.getContainer();
      if (component != null) {
        return component;
      }
    }
    // Reached only when the chosen container is null, to keep the @NotNull contract.
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @Override
  protected void reset() {
    super.reset();
    // Regenerates the default comment so the reset dialog shows text that matches the current
    // name.
    updateComment();
    existingPolicyField.setEnabled(false);
    workingCopyRadio.selectIfFirst();
    if (switchToBranchBox != null) {
      switchToBranchBox.setSelected(false);
    }
  }

  public void loadSource(NodeInfo source) {
    final RootNode root = source.getRoot();
    // The node's URL info is used both as the form's selected URL and as the value getSelection
    // returns.
    revision = source.getUrlInfo();
    // The display name is "Project" when the root has no parent; otherwise it is the root's own
    // name.
    form.setSelectedUrl(revision, root.getParent() == null ? "Project" : root.getName());

    RepositoryLocation url;
    try {
      url = WorkingCopyUtils.getLocationUrl(source.getLocation());
    }
    catch (SVNException e) {
      // Failing to resolve the working-copy URL is not fatal; the chooser gets a null URL instead.
      url = null;
    }
    revisionChooser.setPath(source.getUrlInfo(), url);
  }

  public CommandTask createOperation(final RepoPath path) {
    final RepositoryLocation url;
    try {
      // A ValidationException is turned into UnexpectedStateException instead of being shown to
      // the user. So call this only once the form holds a valid URL.
      url = form.resolveUrl(false, "");
    }
    catch (ValidationException e) {
      throw new UnexpectedStateException(e);
    }
    final String comment = commentField.getTrimmedText();
    final boolean replace = existingPolicyField.getValue();
    final boolean switchToBranch = switchToBranchBox != null && switchToBranchBox.isSelected();
    // With the repository radio, the task copies from the revision in the revision field.
    // Otherwise it copies from the working copy, using the skip flag and the selector state.
    if (repositoryRadio.isSelected()) {
      return new TagFromRevisionTask(url, path, revisionField.getRevisionValue(), comment, replace, switchToBranch, branch);
    }
    // The selector's valid-selection flag and chosen node become the task's fixExternals flag and
    // externalsRevision.
    final boolean hasValidSelection = revisionChooser.hasValidSelection();
    final RepositoryLocation selectedUrl = revisionChooser.getSelectedNode();
    return new TagFromWorkingCopyTask(url, path, comment, skipLocalChangesBox.isSelected(), replace, switchToBranch, branch, hasValidSelection, selectedUrl);
  }


  private void addListeners(ComponentVisitorListener listener) {
    listener.onVisit(form, this);
    listener.onVisit(revisionField, this);
  }

  private JComponent createOptionsPanel() {
    final EditorLayouts optionsLayout = new EditorLayouts();
    // Four columns and eleven rows. Content sits on the even rows 0 to 10, with spacing rows
    // between them, and each add call below places a field on one of those rows.
    optionsLayout.addColumnNoStretch();
    optionsLayout.addColumnBetweenEditorComponents();
    optionsLayout.addColumnIndentation();
    optionsLayout.addColumnStretchOnResize();
    optionsLayout.addRowNoStretch();
    optionsLayout.addRowBetweenComponents();
    optionsLayout.addRowNoStretch();
    optionsLayout.addRowBetweenComponents();
    optionsLayout.addRowNoStretch();
    optionsLayout.addRowBetweenComponents();
    optionsLayout.addRowNoStretch();
    optionsLayout.addRowBetweenComponents();
    optionsLayout.addRowNoStretch();
    optionsLayout.addRowBetweenComponents();
    optionsLayout.addRowNoStretch();

    optionsLayout.addEditor(form, 0, 0, 1, 2);
    optionsLayout.addEditor(locationField, 2, 0, 1, 2);
    optionsLayout.addComponent(LabelFactory.create(TagStrings.getSourceLabel(), workingCopyRadio), 4, 0);
    optionsLayout.addComponent(workingCopyRadio.getComponent(), 4, 2, 1, 2);
    optionsLayout.addComponent(skipLocalChangesBox.getComponent(), 6, 3);
    optionsLayout.addComponent(repositoryRadio.getComponent(), 8, 2, 1, 2);
    optionsLayout.addComponent(EditorLayouts.createEditor(revisionField), 10, 3);

    // The same group is given to column 0 here and to the node selector's panel built further
    // down.
    final TableGridGroup group = new TableGridGroup();
    final EditorLayouts panelLayout = new EditorLayouts();
    panelLayout.addColumnNoStretch(0, group);
    panelLayout.addColumnBetweenEditorComponents();
    panelLayout.addColumnStretchOnResize();
    // Panel content rows: options at 0, the stretching comment at 2, the policy field at 4 and the
    // node selector at 6.
    panelLayout.addRowNoStretch();
    panelLayout.addRowSeparator();
    panelLayout.addRowStretchOnResize();
    panelLayout.addRowSeparator();
    panelLayout.addRowNoStretch(0, existingPolicyField.getPanel());
    panelLayout.addRowBetweenComponents();
    panelLayout.addRowNoStretch();
    panelLayout.addComponent(optionsLayout.getContainer(), 0, 0, 1, 3);
    panelLayout.addComponent(commentField.createPanel(), 2, 0, 1, 3);
    panelLayout.addEditor(existingPolicyField, 4, 0);
    panelLayout.addComponent(revisionChooser.buildPanel(group), 6, 0, 1, 3);
    return panelLayout.getContainer();
  }

  private void updateComment() {
    final String text = commentField.getTextOrNull();

    final String message = TagStrings.createMessage(form.getTextOrPlaceholder(), branch);
    // The comment is replaced only when it is empty or still equals the last default, so text the
    // user typed survives. For example, default "X" gives way to the new default, but a typed
    // "fix" stays. The new default is recorded either way.
    if (text == null || CompareUtils.equalsNullSafe((Object) text, (Object) lastDefaultComment)) {
      commentField.setTextValue(message);
    }
    lastDefaultComment = message;
  }
}
