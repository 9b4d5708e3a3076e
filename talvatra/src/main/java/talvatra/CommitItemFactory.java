package talvatra;

/**
 * Provides {@link CommitItem2} instances for custom log message related content.
 */
public interface CommitItemFactory {
  /**
   * May return null, as NullCommitItem does, so callers must check.
   */
  CommitItem2 createItem(final RepoPath path, final RevisionChooserContext chooserContext, final ValueSource auth);
}
