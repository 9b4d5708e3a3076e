/*
 * Builds a CommitController for a commit command, wiring in a workflow context chain from the
 * session's proxy settings and shared data, then configures it through setup.
 */
package talvatra;

import java.util.List;

class CommitControllerFactory implements Factory {
  final SessionContext command;
  final StatusCache4 selection;
  final ValueSource auth;
  final List paths;
  final Project3 listener;
  final CommitCommand owner;

  CommitControllerFactory(CommitCommand _owner, SessionContext _command, StatusCache4 _selection, ValueSource _auth, List list, Project3 _listener) {
    owner = _owner;
    command = _command;
    selection = _selection;
    auth = _auth;
    paths = list;
    listener = _listener;
  }

  public CommitController create() {
    final CommitContextFactory contextFactory = CommitWorkflowChain.create(command.getProxySettings().getCommitWorkflowFactories(), command.getSharedData());
    // Changes are tracked unless the selection holds only files. Locking follows settings
    // validity, and no change-set provider is passed, so location collection stays off.
    final CommitController dialog = new CommitController(!selection.hasFilesOnly(), null, CommitCommand.createRunner(command),
        command.getAuthManager(), command.createEventSink(), command.createAction(command),
        auth, new NullStateListener(), command.getOptions(), command.getStyle(), contextFactory, owner.settings.isValid());
    // A null message makes onFinished use per-location property messages; forced and silent are
    // both true, and paths are ordered by PathComparator2.
    dialog.setup(command.getPathConverter(), paths, null, true, true, listener, new PathComparator2(this));
    return dialog;
  }
}
