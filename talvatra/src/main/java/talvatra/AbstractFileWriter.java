/*
 * Passes the left, merged and right files of a conflict, each with its own encoding, to
 * TextFileChecker before anything else. It then builds a conflict dialog on the event dispatch
 * thread through the subclass's createWriter and runs it with the configured encoding options.
 */
package talvatra;

import java.io.IOException;

public abstract class AbstractFileWriter implements ConflictFallbackHandler {
  final ConflictSolverContext settings;

  protected AbstractFileWriter(ConflictSolverContext settings) {
    this.settings = Preconditions.checkNotNull(settings);
  }

  public final void handleFallback(ConflictFiles files, String encoding) throws IOException {
    TextFileChecker.checkTextFile(files.getLeftFile(), files.getLeftEncoding());
    TextFileChecker.checkTextFile(files.getMergedFile(), files.getMergedEncoding());
    TextFileChecker.checkTextFile(files.getRightFile(), files.getRightEncoding());

    // WriterFactory calls back into createWriter with this object's settings, so subclasses only
    // decide which dialog to build.
    ConflictSolverDialog writer = (ConflictSolverDialog) EdtChecks.callOnEdt(new WriterFactory(this, encoding));

    writer.runConflictSolver(files, settings.getEncodingOptions());
  }

  protected abstract ConflictSolverDialog createWriter(String encoding, ConflictSolverContext rules);
}
