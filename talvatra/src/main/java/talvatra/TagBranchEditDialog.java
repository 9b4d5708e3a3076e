/*
 * Dialog for editing one tag/branch layout. The user picks a project root among the ancestors of a
 * location, then either enters trunk, branch and tag patterns or chooses no layout. initialize
 * must run before the dialog is shown or dismissed, since it sets the layout to edit and fills the
 * fields. visit checks each field while the layout option is chosen. dismiss parses the same
 * fields again and writes them into the layout before closing.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;

public final class TagBranchEditDialog extends TaskDialog implements ActionVisitor {
  private TagBranchLayout layout;

  /**
   * Labelled as the no-layout choice; it starts selected when the layout has no structure, and
   * initialize disables it for branches.
   */
  private final RadioButtonItem tagOption;
  private final ComboBoxField urlField;
  /**
   * Selecting it enables the trunk and pattern editors and both help texts, through
   * EnablementBinder.
   */
  private final RadioButtonItem branchOption;
  private final DirectoryField trunkField;
  /**
   * Carries the branches label and holds the layout's branch patterns.
   */
  private final TextFieldItem tagPathField;
  /**
   * Carries the tags label and holds the layout's tag patterns.
   */
  private final TextFieldItem branchPathField;
  /**
   * Added both to the content context and to the button bar; initialize unchecks it, and callers
   * read it through isCheckBoxSelected.
   */
  private final JCheckBox copyCheckBox;
  /**
   * Help text placed above the trunk editor, with the pattern help above the pattern editors.
   */
  private final JComponent tagsPanel;
  private final JComponent branchesPanel;

  public TagBranchEditDialog() {
    super(
        TagBranchLayoutStrings.getConfigureHint(),
        TagBranchLayoutStrings.getDefineHelp());

    final ButtonGroup buttonGroup = new ButtonGroup();

    urlField =
        new ComboBoxField(TagBranchLayoutStrings.getProjectRootLabel());
    urlField.requestFocus();

    branchOption =
        new RadioButtonItem(
            TagBranchLayoutStrings.getLayoutIntro(),
            buttonGroup);

    tagOption =
        new RadioButtonItem(
            TagBranchLayoutStrings.getNoLayoutLabel(),
            buttonGroup);

    trunkField = new DirectoryField(TagBranchLayoutStrings.getTrunkLabel());
    tagPathField =
        new TextFieldItem(TagBranchLayoutStrings.getBranchesLabel());
    tagPathField.setColumnCount(15);
    branchPathField =
        new TextFieldItem(TagBranchLayoutStrings.getTagsLabel());
    branchPathField.setColumnCount(15);

    copyCheckBox =
        new JCheckBox(TagBranchLayoutStrings.getDefaultOption());

    tagsPanel =
        WrappingTextLabel.createWrapped(
            TagBranchLayoutStrings.getRootRelativeHelp(),
            SystemFonts.getSmallFont(),
            500);
    branchesPanel =
        WrappingTextLabel.createWrapped(
            TagBranchLayoutStrings.getPatternHelp(),
            SystemFonts.getSmallFont(),
            500);

    EnablementBinder.bindEnabled(
        branchOption,
        EnablementBinder.bindEnabled(trunkField.getComponent()),
        EnablementBinder.bindEnabled(tagPathField),
        EnablementBinder.bindEnabled(branchPathField),
        EnablementBinder.bindEnabled(tagsPanel),
        EnablementBinder.bindEnabled(branchesPanel));

    // Registers this dialog as visitor for both options and the three editors, so visit is called
    // for them.
    attachListeners(getRegistrar());

    setTitle(TagBranchLayoutStrings.getConfigureTitle());

    pack();
  }

  /**
   * Validates one element against the selected root by parsing it and throwing ValidationException
   * on bad input. Other elements, and every element while the no-layout option is chosen, pass
   * unchecked.
   */
  public void visit(final FormElement element) throws ValidationException {
    if (!branchOption.isSelected()) {
      return;
    }
    final RepositoryLocation projectRoot = (RepositoryLocation) urlField.getSelectedItem();
    Preconditions.checkNotNull(projectRoot);

    if (element == trunkField.getComponent()) {
      resolveTrunk(this.trunkField, projectRoot);
    } else if (element == tagPathField) {
      parsePatterns(this.tagPathField, projectRoot);
    } else if (element == branchPathField) {
      parsePatterns(this.branchPathField, projectRoot);
    }
  }

  /**
   * Components sit on a grid of four columns (indent, fixed, gap, stretch) and fifteen rows.
   * Content goes in the even rows 0 to 14, and the odd rows are gaps.
   */
  @Override
  public JComponent createContentPanel() {
    final LayoutContext ctx = LayoutContext.create();

    urlField.addTo(ctx);
    branchOption.addTo(ctx);
    trunkField.getComponent().addTo(ctx);
    this.tagPathField.addTo(ctx);
    this.branchPathField.addTo(ctx);
    tagOption.addTo(ctx);

    ctx.addCheckBox(copyCheckBox);

    ctx.finish();

    final EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnIndentation();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();

    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    // Top-level items span all four columns from column 0; the help texts and editors start in
    // column 1, indented under the options.
    layouts.addComponent(EditorLayouts.createEditor(urlField), 0, 0, 1, 4);

    layouts.addComponent(tagOption.getComponent(), 2, 0, 1, 4);

    layouts.addComponent(branchOption.getComponent(), 4, 0, 1, 4);

    layouts.addComponent(tagsPanel, 6, 1, 1, 3);
    layouts.addEditor(trunkField.getComponent(), 8, 1);

    layouts.addComponent(branchesPanel, 10, 1, 1, 3);
    layouts.addEditor(tagPathField, 12, 1);
    layouts.addEditor(branchPathField, 14, 1);

    return layouts.getContainer();
  }

  /**
   * With the layout option chosen, the fields are parsed again, and a ValidationException at this
   * point is rethrown as an unexpected state. Otherwise the layout is reduced to its root. Either
   * way the passed layout object itself is changed.
   */
  @Override
  protected void dismiss() {
    final RepositoryLocation projectRoot = (RepositoryLocation) urlField.getSelectedItem();
    Preconditions.checkNotNull(projectRoot);

    layout.setRoot(projectRoot);
    if (branchOption.isSelected()) {
      try {
        layout.setTrunkPath(resolveTrunk(this.trunkField, projectRoot));
        layout.setBranchPatterns(parsePatterns(this.tagPathField, projectRoot));
        layout.setTagPatterns(parsePatterns(this.branchPathField, projectRoot));
      } catch (final ValidationException e) {
        throw new UnexpectedStateException(e);
      }
    } else {
      layout.setTrunkPath((RepositoryPath) null);
      layout.setBranchPatterns(Collections.<RepositoryPath>emptyList());
      layout.setTagPatterns(Collections.<RepositoryPath>emptyList());
    }

    super.dismiss();
  }

  /**
   * The check box goes into the button bar before the superclass creates the primary button.
   */
  @Override
  protected JButton createPrimaryButton(final ButtonBar buttonBar) {
    buttonBar.addCheckBox(copyCheckBox);
    return super.createPrimaryButton(buttonBar);
  }

  public boolean isCheckBoxSelected() {
    return copyCheckBox.isSelected();
  }

  /**
   * Requires the layout's root to be an ancestor of parentUrl, and url to be parentUrl or one of
   * its ancestors. Branches always start on the layout option.
   */
  public void initialize(
      final TagBranchLayout layout,
      final RepositoryLocation url,
      RepositoryLocation parentUrl,
      final boolean isBranch,
      final TagBranchLayout defaultLayout) {
    Preconditions.checkState(layout.getRoot().isAncestorOf(parentUrl));

    this.layout = layout;

    if (layout.hasLayout() || isBranch) {
      branchOption.selectIfFirst();
    } else {
      tagOption.selectIfFirst();
    }
    tagOption.setEnabled(!isBranch);

    final List<RepositoryLocation> urls = new ArrayList<RepositoryLocation>();
    // Walks from parentUrl up to url, then reverses the list so url comes first. For example, url
    // /p with parentUrl /p/a/b gives /p, /p/a, /p/a/b.
    while (!parentUrl.equals(url)) {
      urls.add(parentUrl);
      parentUrl = parentUrl.getParent();
    }
    urls.add(url);

    Collections.reverse(urls);

    final RepositoryLocation currentRoot = layout.getRoot();

    this.urlField.setItems(urls);
    this.urlField.setSelectedItem(currentRoot);

    // Stored values are shown when the layout has structure or no default is given.
    if (layout.hasLayout() || defaultLayout == null) {
      this.trunkField.setValue(layout.getTrunkPath());
      this.tagPathField.setTextValue(joinPaths(layout.getBranchPatterns()));
      this.branchPathField.setTextValue(joinPaths(layout.getTagPatterns()));
    } else {
      // No layout defined yet: show the default layout's values.
      this.trunkField.setValue(defaultLayout.getTrunkPath());
      this.tagPathField.setTextValue(joinPaths(defaultLayout.getBranchPatterns()));
      this.branchPathField.setTextValue(joinPaths(defaultLayout.getTagPatterns()));
    }

    copyCheckBox.setSelected(false);
  }

  private void attachListeners(final ComponentVisitorListener listener) {
    listener.onVisit(branchOption, this);
    listener.onVisit(tagOption, this);
    listener.onVisit(trunkField.getComponent(), this);
    listener.onVisit(tagPathField, this);
    listener.onVisit(branchPathField, this);
  }

  /**
   * Reads the trunk path and checks that it can be appended to the root. Either failure becomes a
   * ValidationException with a message for the user.
   */
  private static RepositoryPath resolveTrunk(
      final DirectoryField trunkField, final RepositoryLocation projectRoot)
      throws ValidationException {
    final RepositoryPath path;
    try {
      path = trunkField.getValidDirectory(false);
    } catch (final InvalidFormatException e) {
      throw new ValidationException("Please enter a valid trunk directory");
    }

    try {
      projectRoot.child(path);
    } catch (final IllegalArgumentException e) {
      throw new ValidationException(e.getMessage());
    }

    return path;
  }

  private static String joinPaths(final List<RepositoryPath> paths) {
    final StringBuilder sb = new StringBuilder();
    Iterator<RepositoryPath> it = paths.iterator();
    while (it.hasNext()) {
      sb.append(it.next().getPathString().substring(1));
      if (it.hasNext()) {
        sb.append(", ");
      }
    }

    return sb.toString();
  }

  private static List<RepositoryPath> parsePatterns(
      final TextFieldBase field, final RepositoryLocation projectRoot)
      throws ValidationException {
    final String patterns = field.getTextOrNull();
    if (patterns == null) {
      throw new ValidationException(
          "Please enter a path for " + field.getLabel() + ".");
    }

    final List<RepositoryPath> list = new ArrayList<RepositoryPath>();

    for (final String pattern : Strings.split(patterns, ",", false)) {
      final String trimmed = pattern.trim();
      if (!RepositoryPath.isValid(trimmed)) {
        // The message quotes the whole field, not just the failing part.
        throw new ValidationException("'" + patterns + "' is no valid path pattern.");
      }

      // Try url behind pattern (wildcards are simply replaced with regular chars)
      try {
        projectRoot.child(RepositoryPath.of(trimmed.replace('*', 'x').replace('?', 'x')));
      } catch (final IllegalArgumentException e) {
        throw new ValidationException(
            "'" + patterns + "' is no valid pattern for an URL.");
      }

      list.add(RepositoryPath.of(trimmed));
    }

    return list;
  }
}
