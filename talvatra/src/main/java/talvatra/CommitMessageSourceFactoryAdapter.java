/*
 * Turns a plugin factory for commit-message sources into a commit-item factory. Each plugin call
 * receives a new CommitMessageSourceImpl, built from the converted path and the chooser context.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitMessageSource;
import com.miratra.openapi.talvatra.command.commit.ICommitMessageSourceFactory;
import com.miratra.openapi.talvatra.file.Path;

public final class CommitMessageSourceFactoryAdapter implements CommitItemFactory {

  private final ICommitMessageSourceFactory factory;

  public CommitMessageSourceFactoryAdapter(final ICommitMessageSourceFactory factory) {
    this.factory = factory;
  }

  /**
   * A null path is passed to the plugin as a null Path. If the plugin factory returns null, so
   * does this method. Otherwise the item keeps the impl, so disposing the item also disposes the
   * impl.
   */
  public CommitItem2 createItem(
      final RepoPath path,
      final RevisionChooserContext context,
      final ValueSource source) {
    Path pluginPath = null;
    if (path != null) {
      pluginPath = (new PathConverter()).toPath(path);
    }
    final ClientContext provider = context.getRepositoryProvider();
    final ActionContext2 context2 = context.getSettings();
    final CommitMessageSourceImpl commitMessageSource = new CommitMessageSourceImpl(pluginPath, source, provider, context2);
    final ICommitMessageSource pluginSource = factory.createCommitMessageSource(commitMessageSource);
    return pluginSource != null ? new CommitMessageSourceAdapter(pluginSource, commitMessageSource) : null;
  }

}
