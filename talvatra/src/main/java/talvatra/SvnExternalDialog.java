/*
 * Dialog for one svn:externals entry: a local path, a URL and a revision. visit checks each field
 * as it is edited by building a one-entry definition and passing it through ExternalsUtil format
 * and parse, turning parse errors into ValidationException. buildEntry writes the fields into a
 * definition and runs the same check. The class also acts as the revision context for its log
 * browser, supplying the selected target and a branch and tag resolver.
 */
package talvatra;

import java.util.Collections;

import javax.swing.JComponent;

import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNException;

final class SvnExternalDialog extends EntryEditDialog<ExternalDefinition> implements RevisionContext, ActionVisitor {
  private final DirectoryField localPathField;
  private final ExternalUrlField urlField;
  private final RevisionSelectorPanel revisionField;

  private final RevisionChooserContext projectContext;

  public SvnExternalDialog(String title, String actionName, WorkingCopyHolder workingCopyHolder, ViewContext viewContext, RevisionChooserContext projectContext, ExternalUrlResolver urlResolver, ValueSource owner) {
    super(title, "Select the repository location with revision and provide the local path for which the external should be created.", actionName, owner);

    this.projectContext = projectContext;
    localPathField = new DirectoryField(ExternalsMessages.getLocalPathLabel());
    urlField = new ExternalUrlField(ExternalsMessages.getUrlLabel(), workingCopyHolder, viewContext, owner, true, urlResolver, false);

    LogBrowser logBrowser = LogBrowser.create(this, projectContext, owner, null);
    revisionField = RevisionSelectorPanel.createWithSource(ExternalsMessages.getRevisionLabel(), logBrowser);
    LogRevisionBinder.bindPair(new RevisionSelectorModel(revisionField), new RevisionModelAdapter(urlField), true);

    // Registered last, because addListeners reads all three fields, which must already exist.
    addListeners(getValidationListener());
  }

  @SneakyThrows
  public void visit(FormElement element) {
    if (element == localPathField.getComponent()) {
      // The mark is cleared and the state refreshed before checking; an empty local path is
      // allowed here and is not parsed.
      localPathField.setMarked(false);
      updateState();

      try {
        PathNode path = localPathField.getPath();
        if (path != null) {
          String content = ExternalsUtil.format(Collections.singletonList(ExternalDefinition.forPath(path)));
          ExternalsUtil.parse(content, false);
        }
      } catch (SVNException e) {
        throw new ValidationException(e.getMessage());
      }
    }
    else if (element == urlField.getField()) {
      String url = urlField.getPathString();
      // The URL is required: an empty field fails before any parsing.
      if (Strings.isEmpty(url))
        throw new ValidationException("Please enter or select the URL for the external.");

      try {
        String content = ExternalsUtil.format(Collections.singletonList(ExternalDefinition.forUrl(url)));
        ExternalsUtil.parse(content, false);
      } catch (SVNException e) {
        throw new ValidationException(e.getMessage());
      }
    }
  }

  @Override
  protected void validateEntry(ExternalDefinition external) throws ValidationException {
    PathNode path = localPathField.getPath();
    // With no local path entered, there is nothing to compare.
    if (path == null)
      return;

    // Fails when the given entry's path equals the entered local path.
    if (external.getPath().equals(path))
      throw new ValidationException("There already exists a mapping for '" + path.getDisplayPath() + "'.");
  }

  @Override
  protected void onWindowOpened() {
    localPathField.getComponent().setFocus(true);
  }

  @Override
  protected void populateFields(ExternalDefinition external) {
    localPathField.setPath(external.getPath());

    urlField.setText(external.getUrl(), null);

    revisionField.setRevisionValue(external.getRevision());
    // When revision and peg revision differ, compared null-safely, the peg is shown in the URL
    // field; otherwise the URL field's peg is cleared. For example, revision 100 with peg 120
    // shows 120 there, while 100 with 100 shows none.
    if (!CompareUtils.equalsNullSafe(external.getRevision(), external.getPegRevision()))
      urlField.setPath(Revision2.of(external.getPegRevision()));
    else
      urlField.setPath((Revision2) null);
  }

  @Override
  protected ExternalDefinition buildEntry(ExternalDefinition external) {
    if (external == null)
      external = new ExternalDefinition();

    external.setPath(localPathField.getPath());
    external.setUrl(urlField.getPathString());

    Revision2 revision2 = urlField.getPath();
    Long pegRevision = revisionField.getRevisionValue();

    // The peg comes from the URL field's revision when one is set, and from the selector
    // otherwise; the revision is always the selector's value. For example, with no URL revision
    // and a selector value of 100, both become 100, which populateFields later shows with no peg.
    external.setPegRevision(revision2 != null ? Revision2.numberOrDefault(revision2, null) : pegRevision);
    external.setRevision(pegRevision);

    // The fields have already passed visit, so a parse failure here is treated as an unexpected
    // state rather than a validation error.
    try {
      ExternalsUtil.parse(ExternalsUtil.format(Collections.singletonList(external)), false);
    } catch (SVNException e) {
      throw new UnexpectedStateException(e);
    }
    return external;
  }

  /**
   * An unparseable URL gives null instead of an exception, and getSelectedTarget passes that null
   * on.
   */
  public RevisionLocation getSelection() {
    try {
      return urlField.resolveTarget(false);
    } catch (InvalidFormatException e) {
      return null;
    }
  }

  public RepositoryLocation getSelectedTarget() {
    RevisionLocation selection = getSelection();
    return selection != null ? selection.getLocation() : null;
  }

  public LabelProvider2 getFormatter() {
    return PathFormatter2.INSTANCE;
  }

  public MessageFormatter getFormatterContext() {
    return new DefaultFormatter();
  }

  public BranchTagResolver getRevisionInfo(RepositoryLocation location) {
    // Looks up the branch and tag layout for the location in the project's layout store; null when
    // no layout matches.
    TagBranchLayout layout = projectContext.getRepositoryHolder().getLayoutStore().findLayout(location, true);
    return layout != null ? layout.getResolver() : null;
  }

  @Override
  public JComponent createContentPanel() {
    FormRegistry registry = FormRegistry.create();
    localPathField.getComponent().addTo(registry);
    urlField.addTo(registry);
    revisionField.addTo(registry);

    // The registry is applied only after all three fields are added.
    registry.apply();

    // Three columns (fixed, gap, stretching) and five rows alternating fixed and gap, so the three
    // editors sit in rows 0, 2 and 4 of the first column.
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();

    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();

    layouts.addEditor(localPathField.getComponent(), 0, 0);
    layouts.addEditor(urlField, 2, 0);
    layouts.addEditor(revisionField, 4, 0);

    return layouts.getContainer();
  }

  private void addListeners(ComponentVisitorListener listener) {
    // The path and URL fields report to this dialog's visit, while the revision selector registers
    // the listener itself.
    listener.onVisit(localPathField.getComponent(), this);
    listener.onVisit(urlField.getField(), this);
    revisionField.register(listener);
  }

}
