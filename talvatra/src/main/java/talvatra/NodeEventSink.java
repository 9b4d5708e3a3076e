package talvatra;

/**
 * What the output tree shows a command's results under: its display name. Each CommandTitle is
 * one. The results go into the tree of the command's working copy node, grouped by directory: a
 * conflict makes its directory resolvable, a warning or error marks its directory and the working
 * copy. A sink that lays its results out otherwise (CommitAction) overrides getName, onEvent and
 * onError; apply and getDisplayName lead to them.
 */
public interface NodeEventSink {
  default String getDisplayName() {
    return getName();
  }

  default String getName() {
    return getDisplayName();
  }

  default void apply(GroupNode node, ResultEvent result) {
    onEvent(node, result);
  }

  default void onEvent(GroupNode node, ResultEvent result) {
    final GroupNode group = node.post(result, null);
    if (result.getChangeKind() == ChangeKind3.CONFLICT) {
      group.getRoot().markActionable();
    }
  }

  default void apply(GroupNode node, ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity) {
    onError(node, action, entry, message, severity);
  }

  default void onError(GroupNode node, ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity) {
    final GroupNode group = node.post(new ResultEvent(action, ChangeKind3.NORMAL, entry, null, null, null), message);
    if (severity == MessageSeverity.WARNING || severity == MessageSeverity.ERROR) {
      group.getRoot().markWarning();
      node.getRoot().markWarning();
    }
  }
}
