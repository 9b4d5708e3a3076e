/*
 * Lets the user change the log message of one selected revision and schedules the change on the
 * TaskRunner. editMessage fills a reused LogMessageEditor with the current message and shows a
 * warning first if the message carries the truncation marker. Nothing is scheduled if the dialog
 * is cancelled or the text comes back unchanged. The change is sent as a SetCommitMessageCommand
 * aimed at a path inside the revision, together with the RevisionHandler and AuthProvider that the
 * command uses afterwards.
 */
package talvatra;

import java.util.List;

public final class EditLogMessageAction extends NodeAction {
    private final TaskRunner sink;
    private final AuthProvider client;
    private final RevisionHandler changes;
    private final EditorFactory settings;
    private final ValueSource errors;
    /**
     * Created on first use in editMessage and reused afterwards, so the same dialog serves every
     * edit.
     */
    private LogMessageEditor editor;

    /**
     * Every argument is required. The action is created and registered only when the repository
     * feature is enabled; otherwise null is returned.
     */
    public static EditLogMessageAction create(LogRevisionSource source, Base registry, RevisionHandler changes, AuthProvider client, TaskRunner sink, EditorFactory settings, ValueSource errors) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (registry == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (changes == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (client == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (sink == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (errors == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        if (!source.getActionContext().getRepositoryInfo().isEnabled())
            return null;
        EditLogMessageAction action = new EditLogMessageAction(source, changes, client, sink, settings, errors);
        registry.add(action);
        return action;
    }

    /**
     * Repeats the argument checks. Its messages number this constructor's own parameters, which
     * lack registry, so from the third argument on they are one lower than create's.
     */
    private EditLogMessageAction(LogRevisionSource source, RevisionHandler changes, AuthProvider client, TaskRunner sink, EditorFactory settings, ValueSource errors) {
        super(source);
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (changes == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (client == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (sink == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (errors == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        this.changes = changes;
        this.client = client;
        this.sink = sink;
        this.settings = settings;
        this.errors = errors;
    }

    protected boolean canEdit(LogRevisionSource source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Only a single selected entry can be edited.
        return (source.getEntries(true).size() == 1);
    }

    protected void editMessage(LogRevisionSource source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        List list = source.getEntries(true);
        // Any other count returns quietly instead of failing.
        if (list.size() != 1)
            return;
        if (this.editor == null)
            this.editor = new LogMessageEditor(this.settings, this.errors);
        LogEntry e = (LogEntry) list.get(0);
        String msg = e.getLog().getMessage();
        // messages carrying this marker were shortened when loaded, so editing drops the cut-off part
        if (msg.endsWith("... (truncated by TalvaTra)"))
            Dialogs.showNotice(LogTexts.getChangeCommitMessageName(), "The log message is very long and has been truncated by TalvaTra.", "Changing the message will result in losing the previously truncated message part in the repository.", this.errors);
        this.editor.setMessage(msg);
        // A cancelled dialog leaves the message as it was.
        if (!Dialogs.showDialog(this.editor, this.errors))
            return;
        String newMsg = this.editor.getMessage();
        // The comparison uses the editor's processed text, so nothing is scheduled when that text
        // equals the stored message.
        if (newMsg.equals(msg))
            return;
        LogRevision2 revision = e.getLog();
        // The path only has to lie inside the repository, because the command resolves the
        // repository root from it. With no changed paths, the revision's repository path is used
        // instead.
        RepositoryLocation location = (revision.getChanges().size() >= 1) ? ((ChangedPath) revision
          .getChanges().get(0)).getPath() : revision.getRepositoryPath();
        SetCommitMessageCommand command = new SetCommitMessageCommand(source.getContext(), this.errors, new FixedRevisionLocation(location, e.getLog().getRevision()), newMsg, this.changes, this.client);
        this.sink.schedule(command);
    }

    @Override
    protected void perform(Condition target) {
        editMessage((LogRevisionSource) target);
    }

    @Override
    protected boolean canPerform(Condition target) {
        return canEdit((LogRevisionSource) target);
    }
}
