/*
 * Revision context backed by a location chooser and an application context: the chooser supplies
 * the selection, and the context supplies parent URLs, branch/tag layouts and formatters.
 */
package talvatra;

public final class RepositoryContext implements RevisionContext {
  private final LocationChooser session;
  private final Context context;

  public RepositoryContext(LocationChooser session, Context context) {
    this.session = session;
    this.context = context;
  }

  public RevisionLocation getSelection() throws InvalidFormatException {
    return session.getSelection();
  }

  public RepositoryLocation getSelectedTarget() {
    // A selection that cannot be parsed, or no selection at all, yields null rather than an
    // exception.
    try {
      RevisionLocation s = getSelection();
      return s != null ? context.getParentUrl(s.getLocation()) : null;
    }
    catch (InvalidFormatException ex) {
      return null;
    }
  }

  public LabelProvider2 getFormatter() {
    return new LayoutLabelProvider(context.getLayoutStore());
  }

  public BranchTagResolver getRevisionInfo(RepositoryLocation d) {
    TagBranchLayout layout = context.getLayoutStore().getLayout(d, true);
    return layout != null ? layout.getResolver() : null;
  }

  public MessageFormatter getFormatterContext() {
    return context.getFormatter();
  }
}
