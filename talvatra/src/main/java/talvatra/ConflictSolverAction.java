/*
 * Tree action, offered only for CONFLICTING content status, that opens the three-way conflict
 * solver on a selected entry. It builds a ConflictFiles set labelled Local, Latest and Result plus
 * base. It hands that set to ConflictSolverSettings.resolve together with a callback that creates
 * the solver window. A BinaryFileException is turned into an IOException with a MIME-type hint.
 * Every IOException is then reported through ErrorHandler to the message sink and logger instead
 * of being propagated.
 */
package talvatra;

import java.io.IOException;

public final class ConflictSolverAction extends TreeSelectionAction {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.drymerge.conflictsolver");
  final WcTargetContext context;
  private final ValueSource messageSink;

  public ConflictSolverAction(FileSelectionPanel panel, WcTargetContext context, ValueSource messageSink) {
    super(panel, context.getEventHandler());
    this.context = context;
    this.messageSink = messageSink;

    panel.registerAction(this);
  }

  @Override
  protected boolean isEnabledFor(ConflictStatus status) {
    return status == ConflictStatus.CONFLICTING;
  }

  @Override
  protected void applyTo(ConflictFiles2 files) {
    try {
      EncodingFactory factory = context.getWcContext().getFileEditorFactory();
      // Four separate factory.create(null) calls give each of the four files its own object rather
      // than one shared instance.
      ConflictFiles conflictFiles = new ConflictFiles(files.getMine(), "Local", files.getTheirs(), "Latest",
          files.getMerged(), "Result", files.getBase(),
          factory.create(null), factory.create(null), factory.create(null), factory.create(null));

      ConflictSolverSettings settings = context.getWcContext().getPanelFactory();
      try {
        ConflictSolverSettings.resolve(conflictFiles, null, "Conflict Solver", settings,
            new ConflictSolverCallback(this, createDiffSettings()), context.getMergeSettings(), messageSink);
      } catch (BinaryFileException binaryFile) {
        // Rethrowing as IOException lets the outer catch report binary files the same way as any
        // other I/O failure.
        throw new IOException(binaryFile.getFile() + " seems to be a binary file. Is the MIME-type (svn:mime-type) properly set?");
      }
    } catch (IOException e) {
      // Errors end here, so callers of applyTo never see an I/O exception.
      ErrorHandler.handleIoError(e, messageSink, LOG);
    }
  }

  /**
   * Gathers the solver's display and behavior settings from the working copy's compare context.
   * These are a fresh ConflictMarkerMatcher, color, font and action settings, the model, the
   * accelerators and the stored frame state. The same action settings object fills two argument
   * slots.
   */
  private ConflictSolverContext createDiffSettings() {
    CompareContext compareContext = context.getWcContext();

    GlobalTextSettings globalTextSettings = compareContext.getTextSettings();
    return new ConflictSolverContext(new ConflictMarkerMatcher(), null, globalTextSettings.getColorSettings(),
        globalTextSettings.getFontSettings(), compareContext.getModel(),
        compareContext.getRepositoryAccess().getConflictSolverAccelerators(), globalTextSettings.getActionSettings(),
        globalTextSettings.getActionSettings(), null, compareContext.getFrameState().getConflictSolver(), compareContext);
  }
}
