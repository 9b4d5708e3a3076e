package talvatra;

/**
 * Builds the commit workflow of one commit dialog: its pages and packets (CommitContext2) for the
 * controller, from the session's sources, settings and window factory. CommitPanelFactory builds the
 * program's own workflow; CommitWorkflowChain wraps it in the plug-ins' workflows.
 */
public interface CommitContextFactory {
  CommitContext2 create(CommitController context, ProjectEventSource session, StateListener listener,
                        RevisionChooserContext revisionContext, WindowContext windowContext, FrameFactory progress,
                        boolean showIgnored, WorkspaceView view, ValueSource valueSource, ValueSource commandDialogDisplayer,
                        ProjectEventSource dispatcher, FrameFactory progress2);
}
