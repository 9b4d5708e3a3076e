/*
 * An item that opens a log browser on the URL resolved upward from the given path. The browser is
 * layered with a layout provider that pins the parent URL and a formatter provider for bug-tracker
 * links. Its text is the browser's current URL, and it is always selectable.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class SvnCommitItem implements CommitItem2 {
  private final LogBrowser session;

  public SvnCommitItem(final RepoPath paths, final RevisionChooserContext chooserContext, final ValueSource auth) {
    RepositoryLocation url = WorkingCopyUtil.resolveUrlUpward(paths);
    // A null path or any resolution failure leaves this null, and the formatter provider then
    // yields no formatter.
    BugtraqResolver info = resolveBugtraq(paths, chooserContext.getRepositoryProvider());
    LayoutProvider properties = new SvnEditContext(this, chooserContext, url);
    FormatterProvider provider = new PatchSourceProvider(this, info);

    // The layout provider wraps the chooser context first, and the formatter provider is layered
    // on top of that.
    final RevisionChooserContext repository = RevisionChooserContext.withRepository(properties, chooserContext);
    final RevisionChooserContext context = RevisionChooserContext.withContext(provider, repository);
    final SelectionRevisionContext revisionContext = new SelectionRevisionContext(context);
    // The initial selection is the resolved URL with no revision.
    revisionContext.setSelection(RevisionLocation.ofNullable(url, null));

    session = LogBrowser.create(revisionContext, context, auth, null);

    session.markShowUnchanged();
  }

  public String getTitle() {
    return CommitStrings.getFromLogLabel();
  }

  public String getText() {
    // The inserted text is the browser's current URL.
    return session.getUrl();
  }

  public boolean isSelectable() {
    return true;
  }

  public void dispose() {
  }

  /**
   * Every exception is swallowed, so bug-tracker lookup never prevents the item from being built.
   */
  private BugtraqResolver resolveBugtraq(final RepoPath paths, final ClientContext repository) {
    if (paths == null) {
      return null;
    }

    final BugtraqResolver bugtraq;
    try {
      bugtraq = BugtraqResolver.resolve(repository.getRepositoryContext().getSettings(), paths);
    } catch (Exception e) {
      return null;
    }
    return bugtraq;
  }
}
