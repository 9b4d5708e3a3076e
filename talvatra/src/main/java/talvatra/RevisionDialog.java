/*
 * Dialog for choosing a revision. Its selector is backed by a log browser for which the dialog
 * itself serves as RevisionContext. The context methods report the browser tree's current
 * selection and the model's URL. getRevision and setRevision pass straight through to the
 * selector.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class RevisionDialog extends TaskDialog implements RevisionContext {
  private final RevisionSelectorPanel revisionField;
  private final RepositoryBrowserModel settings;

  public RevisionDialog(RepositoryBrowserModel settings) {
    super(RepositoryBrowserStrings.getShowRevisionPrompt(), RepositoryBrowserStrings.getRevisionDescription());
    this.settings = Preconditions.checkNotNull(settings);
    // Passing this makes the dialog the log browser's RevisionContext, so the browser queries the
    // methods below.
    this.revisionField = RevisionSelectorPanel.createWithSource("Revision", LogBrowser.create(this, settings.getSettings().createSession(settings), settings.getContext(), null));
    setTitle(RepositoryBrowserStrings.getShowRevisionLabel());
    this.revisionField.register(this.getRegistrar());
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    LayoutContext layoutContext = LayoutContext.create();
    this.revisionField.addTo(layoutContext);
    layoutContext.finish();
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();
    layouts.addRowNoStretch();
    layouts.addEditor(this.revisionField, 0, 0);
    return layouts.getContainer();
  }

  /**
   * A selected container node takes precedence over a selected file entry. Each pairs its resolved
   * location with its weight, and with neither selected the result is null.
   */
  public RevisionLocation getSelection() {
    ContainerNode node = this.settings.getTreeModel().getSelection().getSingleNode();
    if(node != null) {
      return RevisionLocation.ofNullable(node.resolveLocation(), node.getWeight());
    } else {
      RevisionNode revNode = this.settings.getTreeModel().getSelection().getSingleEntry();
      if(revNode != null) {
        return RevisionLocation.ofNullable(revNode.resolveLocation(), revNode.getWeight());
      } else {
        return null;
      }
    }
  }

  public RepositoryLocation getSelectedTarget() {
    return this.settings.getUrl();
  }

  public LabelProvider2 getFormatter() {
    return PathFormatter2.INSTANCE;
  }

  public MessageFormatter getFormatterContext() {
    return new DefaultFormatter();
  }

  public BranchTagResolver getRevisionInfo(RepositoryLocation url) {
    // Returns null for every URL.
    return null;
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    // The selector takes focus once the window has opened.
    this.revisionField.setFocus(true);
  }


  public Long getRevision() {
    return this.revisionField.getRevisionValue();
  }

  public void setRevision(Long revision) {
    this.revisionField.setRevisionValue(revision);
  }
}
