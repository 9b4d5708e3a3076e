/*
 * Location chooser built from a repository profile selector and a repository path tree field. A
 * non-null initial string makes the panel read-only and selects the narrower layout in
 * getComponent, and changes in the path field reach fireChanged through PathChangeListener.
 * selectPath either pins the profile list to the profile matching the URL or offers all profiles,
 * then reloads the path field and applies the URL through applyState. applyState selects the
 * matching profile and location, or falls back to the recently used profile.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

final class PathChooserPanel extends LocationChooser {

  private final RepositoryProfiles context;
  private final OptionsGroup pathEditor;
  private final RepositoryTree pathField;
  private final boolean readOnly;
  private final TableGridGroup labelColumn;
  private final TableGridGroup buttonColumn;
  private boolean userSelected;

  public PathChooserPanel(String s,
                          ValueSource valuesource, ViewContext viewcontext, TableGridGroup tablegridgroup, TableGridGroup buttonGroup,
                          boolean flag) {
    // The panel is read-only whenever an initial path is given, and null keeps it editable.
    readOnly = s != null;
    labelColumn = tablegridgroup;
    buttonColumn = buttonGroup;
    // The profile list is fetched once here and reused by selectPath and applyState to find and
    // offer profiles.
    context = viewcontext.getClient().getProfileList();
    pathEditor = new OptionsGroup(new ChangeSetListModel(Strings.orEmpty(s)),
                                             true);
    pathField = RepositoryTree.createFromTree("Path", viewcontext,
                                      (ChangeSetListModel) pathEditor.getModel(),
                                      valuesource, flag);
    pathField.initialize();
    pathField
        .addListener(new PathChangeListener(this));
  }

  @Override
  public void registerWith(ComponentVisitorListener componentvisitorlistener,
                           ActionVisitor actionvisitor) {
    // When no visitor is given, the panel itself visits the path field.
    componentvisitorlistener.onVisit(pathField,
                                     actionvisitor != null ? actionvisitor : this);
  }

  public void visit(FormElement formelement)
      throws ValidationException {
    // Only the path field is checked, as RepositoryDiffPanel checks its path fields.
    if (formelement == pathField) {
      pathField.validatePath(false);
    }
  }

  @Override
  public RevisionLocation getSelection()
      throws InvalidFormatException {
    RevisionLocation fullpath = pathField
        .getLocation(false);
    // A missing location surfaces as IllegalStateException rather than InvalidFormatException.
    if (fullpath == null) {
      throw new IllegalStateException(
          "@NotNull method must not return null");
    } else {
      return fullpath;
    }
  }

  @Override
  public void applySettings(LayoutContext layoutcontext) {
    pathEditor.addTo(layoutcontext);
    pathField.addTo(layoutcontext);
  }

  @Override
  public JComponent getComponent() {
    if (!readOnly) {
      // The editable layout has five columns, with the outer two aligned to the shared grid
      // groups. Row 0 holds the profile view and its label, and row 2 holds the path tree, text
      // field and button.
      EditorLayouts tablelayouteditor = new EditorLayouts();
      tablelayouteditor.addColumnNoStretch(0,
                                                       labelColumn);
      tablelayouteditor
          .addColumnBetweenEditorComponents();
      tablelayouteditor.addColumnStretchOnResize();
      tablelayouteditor
          .addColumnBetweenEditorComponents();
      tablelayouteditor.addColumnNoStretch(0,
                                                       buttonColumn);
      tablelayouteditor.addRowNoStretch();
      tablelayouteditor.addRowBetweenComponents();
      tablelayouteditor.addRowNoStretch();
      tablelayouteditor.addComponent(
          ((ChangeSetListModel) pathEditor.getModel())
              .getView(), 0, 2, 1, 1, false, true, false, true);
      tablelayouteditor.addComponent(pathEditor.getLabel(),
                                                 0, 4);
      tablelayouteditor.addComponent(
          pathField.getTree(), 2, 0, 1, 1, false, true, false, true);
      tablelayouteditor.addComponent(
          ((TextFieldBase) pathField.getField()).getComponent(),
          2, 2, 1, 1, false, true, false, true);
      tablelayouteditor.addComponent(
          pathField.getButton(), 2, 4);
      return tablelayouteditor.getContainer();
    }
    // The read-only layout puts the profile component in the label column and leaves the path tree
    // out.
    EditorLayouts tablelayouteditor = new EditorLayouts();
    tablelayouteditor.addColumnNoStretch(0,
                                                     labelColumn);
    tablelayouteditor.addColumnBetweenEditorComponents();
    tablelayouteditor.addColumnNoStretch();
    tablelayouteditor.addColumnBetweenEditorComponents();
    tablelayouteditor.addColumnStretchOnResize();
    tablelayouteditor.addRowNoStretch();
    tablelayouteditor.addRowBetweenComponents();
    tablelayouteditor.addRowNoStretch();
    tablelayouteditor.addComponent(
        pathEditor.getComponent(), 0, 0);
    tablelayouteditor.addComponent(
        ((ChangeSetListModel) pathEditor.getModel())
            .getView(), 0, 2, 1, 1, false, true, false, true);
    tablelayouteditor.addComponent(pathEditor.getLabel(),
                                               0, 4);
    tablelayouteditor.addComponent(
        ((TextFieldBase) pathField.getField()).getComponent(),
        2, 2, 1, 1, false, true, false, true);
    tablelayouteditor.addComponent(
        pathField.getButton(), 2, 4);
    return tablelayouteditor.getContainer();
  }

  @Override
  public void selectPath(RepositoryLocation url, boolean flag, boolean flag1) {
    userSelected = flag;
    RepositoryProfile profile = url == null ? null
                                            : context
                                                .findProfileByUrl(url);
    ChangeSetListModel changesetlistmodel = (ChangeSetListModel) pathEditor
        .getModel();
    // When the flag is true, the list is pinned to the matching profile and cannot be edited, so a
    // null or unknown URL leaves an empty list. When it is false, all profiles are offered and can
    // be edited.
    if (flag) {
      changesetlistmodel
          .setChangeSets(profile == null ? Collections.emptyList()
                                         : Collections.singletonList(profile));
      changesetlistmodel.setEditable(false);
    } else {
      changesetlistmodel.setChangeSets(context
                                               .getProfiles());
      changesetlistmodel.setEditable(true);
    }
    // The two reload flags are the inverse of each other, and both are taken from the third
    // argument.
    pathField.reload(!flag1, flag1);
    // The URL is applied without a revision.
    applyState(RevisionLocation.ofNullable(url, null));
  }

  @Override
  public void applyState(RevisionLocation revisionlocation) {
    RepositoryProfile profile = revisionlocation == null ? null
                                                         : context
                                                             .findProfileByUrl(revisionlocation
                                                                 .getLocation());
    ChangeSetListModel changesetlistmodel = (ChangeSetListModel) pathEditor
        .getModel();
    // Only a URL that matches a known profile updates the path field, and otherwise the recently
    // used profile is selected and the field is left as it is.
    if (profile != null) {
      changesetlistmodel.setSelectedChangeSet(profile);
      pathField.updateLocation(
          revisionlocation.getLocation());
      Long revision = revisionlocation.getRevision();
      // A null revision leaves the current one unchanged.
      if (revision != null)
        setUrl(Revision2.of(revision));
    } else {
      changesetlistmodel.setSelectedChangeSet(context
                                                     .getRecentlyUsedProfile());
    }
  }

  @Override
  public Long getRevision() {
    return pathField.getRevision();
  }

  @Override
  public void setRevision(Long revision) {
    pathField.setRevision(revision);
  }

  @Override
  public Revision2 getUrl() {
    return pathField.getUrl();
  }

  @Override
  public void setUrl(Revision2 revision) {
    pathField.setUrl(revision);
  }

  /**
   * The given items are ignored.
   */
  @Override
  public void setMenuItems(List list) {
  }
}
