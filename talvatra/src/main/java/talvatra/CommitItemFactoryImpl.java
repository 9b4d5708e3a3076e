/*
 * Creates a log-backed SvnCommitItem when settings are valid, and otherwise a non-selectable
 * NullCommitItem titled through EditionComponents.proLabel.
 */
package talvatra;

public class CommitItemFactoryImpl implements CommitItemFactory {
  private final Validatable settings;

  public CommitItemFactoryImpl(final Validatable settings) {
    this.settings = settings;
  }

  public CommitItem2 createItem(final RepoPath path, final RevisionChooserContext chooserContext, final ValueSource auth) {
    return settings.isValid() ? new SvnCommitItem(path, chooserContext, auth) : new NullCommitItem(EditionComponents.proLabel(CommitStrings.getFromLogLabel()));
  }
}
