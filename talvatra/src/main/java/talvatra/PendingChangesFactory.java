/*
 * Builds change-set property editors as MessageHistoryPanel instances; every editor shares the six
 * values fixed at construction and gets its own path completer over the set it is given.
 */
package talvatra;

import java.util.Set;

final class PendingChangesFactory implements ChangeSetEditorFactory {
  final String message;
  final CommitContextProvider provider;
  final SpellCheckProvider repository;
  final ValueSource auth;
  final PathHolder options;
  final RevisionChooserContext context;

  PendingChangesFactory(final String message, final CommitContextProvider provider, final SpellCheckProvider repository,
                        final ValueSource auth, final PathHolder options, final RevisionChooserContext context) {
    this.message = message;
    this.provider = provider;
    this.repository = repository;
    this.auth = auth;
    this.options = options;
    this.context = context;
  }

  /**
   * Each editor gets a new path completer bound to the given set, so completions offer only that
   * set's paths.
   */
  public ChangeSetPropertiesEditor createEditor(final Set set) {
    final ChangedPathsProvider provider = new ChangedPathsProvider(this, set);
    // The local completer shadows the provider field, so this.provider is what passes the
    // CommitContextProvider, while the completer goes in as the fifth argument.
    return new MessageHistoryPanel(message, this.provider, repository, auth, provider, true, options, context);
  }
}
