package talvatra;

/**
 * What the output tree shows a command's results under: its display name. Each CommandTitle is
 * one. The results go into the tree of the command's working copy node, grouped by directory: a
 * conflict makes its directory resolvable, a warning or error marks its directory and the working
 * copy.
 */
public interface NodeEventSink {
  String getDisplayName();

  default void apply(GroupNode node, ResultEvent result) {
    final GroupNode group = addTo(node, result, null);
    if (result.getChangeKind() == ChangeKind3.CONFLICT) {
      group.getRoot().markActionable();
    }
  }

  default void apply(GroupNode node, ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity) {
    final GroupNode group = addTo(node, new ResultEvent(action, ChangeKind3.NORMAL, entry, null, null, null), message);
    if (severity == MessageSeverity.WARNING || severity == MessageSeverity.ERROR) {
      group.getRoot().markWarning();
      node.getRoot().markWarning();
    }
  }

  /**
   * Adds the change, labelled with the message, to the group of its directory, on the event
   * dispatch thread; returns that group.
   */
  private static GroupNode addTo(final GroupNode node, final ResultEvent result, final String message) {
    return (GroupNode) EdtChecks.callOnEdt(new Factory() {
      public Object create() {
        final GroupNode group = node.getOrAddGroup(DirectoryEntry.of(result.getNode()));
        group.addChange(new LabeledChange(result, message));
        return group;
      }
    });
  }
}
