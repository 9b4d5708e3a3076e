/*
 * Opens a conflict-resolution tool for one working-copy path. processEntry reads the path's
 * svn:mime-type. A binary type leads to a resolution-choice dialog run on the event dispatch
 * thread through ConflictSolverLauncher. Any other type first tries tryMergeConflicts, which uses
 * the conflict files recorded in the path's SVN status, and falls back to mergeConflictFiles,
 * which finds the files by scanning the parent directory. Both text paths build a ConflictFiles
 * bundle and a context from createComparison and hand them to runMerge, and the IOExceptions they
 * raise are reported through ErrorHandler instead of propagating.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

/**
 * Handles a single path per instance, since the constructor hands the superclass a one-element
 * list.
 */
public final class ConflictSolver extends PerEntryCommand {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.conflictsolver");

  /**
   * The fields are package-private so ConflictSolverLauncher can read options, which it uses as
   * the dialog owner, and eventBus, which it uses to queue the resolve task.
   */
  final ValueSource options;
  final CompareContext repository;
  final CommandContext workingCopy;
  final FrameFactory dialogs;
  final CommandExecutor eventBus;

  public ConflictSolver(final RepoPath path,
                        final CommandContext workingCopy,
                        final CommandExecutor eventBus,
                        final CompareContext repository,
                        final ValueSource options,
                        final FrameFactory dialogHost) {
    super(Collections.singletonList(path), "Comparing {0}");
    // All five collaborators must be non-null, so a missing one fails here rather than later
    // during processing; the path itself is not checked.
    this.repository = Preconditions.checkNotNull(repository);
    this.options = Preconditions.checkNotNull(options);
    this.workingCopy = Preconditions.checkNotNull(workingCopy);
    this.dialogs = Preconditions.checkNotNull(dialogHost);
    this.eventBus = Preconditions.checkNotNull(eventBus);
  }

  @Override
  protected void processEntry(final RepoPath path, final ClientFactory workerClient)
    {
      final SvnProperty mimeType = PropertyReader.getProperty(path, SVNProperty.MIME_TYPE, SVNRevision.WORKING, workerClient, null, ClockSource.getClock(), null);

      if (SVNProperty.isBinaryMimeType(mimeType != null ? mimeType.getText() : null)) {
        final SVNStatusScanner statusClient = workerClient.createStatusScanner(null);
        // The status can be null, so every value taken from it below is guarded and becomes null
        // or false.
        final SVNStatusEx svnStatus = new StatusLookup(statusClient).status(path.getLocalFile());

        // The dialog opens even when the contents are not conflicted; this flag only tells the
        // panel which case it is in.
        final boolean conflicted = svnStatus != null && svnStatus.getContentsStatus() == SVNStatusType.STATUS_CONFLICTED;
        final StatusEntryFactory contextFactory = this.workingCopy.getEntryFactory();
        // Each of the four status files maps to a RepoPath, or to null when the status lacks it,
        // as toRepoPath shows.
        final RepoPath mergedFile = ConflictSolver.toRepoPath(svnStatus != null ? svnStatus.getFile() : null, contextFactory);
        final RepoPath baseFile = ConflictSolver.toRepoPath(svnStatus != null ? svnStatus.getConflictOldFile() : null, contextFactory);
        final RepoPath theirsFile = ConflictSolver.toRepoPath(svnStatus != null ? svnStatus.getConflictNewFile() : null, contextFactory);
        final RepoPath mineFile = ConflictSolver.toRepoPath(svnStatus != null ? svnStatus.getConflictWrkFile() : null, contextFactory);

        // The argument order is merged, base, theirs, mine, then the original path, which becomes
        // the target of the later resolve.
        final ConflictSolverLauncher launcher = new ConflictSolverLauncher(this, conflicted, mergedFile, baseFile, theirsFile, mineFile, path);
        // The choice dialog runs on the Swing thread, and the return skips the text-merge path
        // completely.
        EdtChecks.runOnEdt(launcher);
        return;
      }

      final File file = path.getLocalFile();
      final String modelTitle = ConflictSolverTexts.getTitleFor(path.getPath());
      try {
        final ClientProvider clientProvider = this.workingCopy.getClientProvider();
        final EncodingFactory encodingModel = this.repository.getFileEditorFactory();
        // tryMergeConflicts returns false in every case where it does not open the merge tool,
        // including after a notice or error dialog, and then the directory scan below is still
        // tried.
        if (this.tryMergeConflicts(file, clientProvider, this.options, encodingModel, path, modelTitle)) {
          return;
        }

        this.mergeConflictFiles(path, clientProvider, this.options, encodingModel, modelTitle);
      }
      catch (final IOException e) {
        // Catches failures from either merge path, including the binary-file message built in
        // runMerge, and reports them with options as the owner instead of rethrowing.
        ErrorHandler.handleIoError(e, this.options, ConflictSolver.LOG);
      }
    }

  /**
   * Builds the solver context for one path. MarkResolvedCallback is bound to this path, and
   * ContentWriter saves the result with the given encoding, which the callers pass as the codec
   * derived from the path's properties.
   */
  private ConflictSolverContext createComparison(final RepoPath path, final EncodingCodec encoding) {
    final GlobalTextSettings textSettings = this.repository.getTextSettings();
    return new ConflictSolverContext(
      new ConflictMarkerMatcher(),
      new MarkResolvedCallback(this.workingCopy, path),
      textSettings.getColorSettings(), textSettings.getFontSettings(),
      this.repository.getModel(), this.repository.getRepositoryAccess().getConflictSolverAccelerators(),
      textSettings.getActionSettings(), textSettings.getActionSettings(),
      new ContentWriter(path, this.workingCopy.getStateListener(), encoding, null), this.repository.getFrameState().getConflictSolver(), this.repository);
  }

  /**
   * Starts the merge UI through ConflictSolverSettings.resolve. A BinaryFileException is turned
   * into an IOException whose message names the file and suggests checking svn:mime-type.
   */
  private void runMerge(final ConflictFiles data, final String detectedEncoding, final String title, final ConflictSolverContext context, final ValueSource options) throws IOException {
    final ConflictSolverSettings panelFactory = this.repository.getPanelFactory();
    final ContextualFactory factory = new ContextualFactory(this, context);
    final ActionContext2 launcher = this.workingCopy.getApplicationContext();
    try {
      ConflictSolverSettings.resolve(data, detectedEncoding, title, panelFactory, factory, launcher, options);
    }
    catch (final BinaryFileException ex) {
      throw new IOException(ex.getFile() + " seems to be a binary file. Is the MIME-type (svn:mime-type) properly set?");
    }
  }

  /**
   * Uses the conflict files that the SVN status records for aFile. It returns false when there is
   * no status, when the contents are not conflicted, or when a conflict file is missing, and it
   * returns true only after runMerge has been started.
   */
  private boolean tryMergeConflicts(final File aFile, final ClientProvider clientProvider, final ValueSource options, final EncodingFactory encodingModel, final RepoPath path, final String title) throws IOException
    {
      final ClientFactory client = clientProvider.getClientFactory();
      SVNStatus status;
      try {
        status = client.createStatusWrapper(null).getStatus(aFile);
      }
      finally {
        // Disposing in finally releases the client even when getStatus throws. The status object
        // is used after this point.
        client.dispose();
      }

      if (status == null) {
        return false;
      }

      final SVNStatusType conflictsStatus = status.getContentsStatus();
      // A path whose conflict is only in its properties shows a notice, pointing to the reject
      // file when there is one, and still returns false.
      if (conflictsStatus != SVNStatusType.STATUS_CONFLICTED) {
        if (PropertyStatus.fromStatusType(status.getPropertiesStatus()) == PropertyStatus.conflict) {
          final String rejectFile = status.getPropRejectFile() != null ? status.getPropRejectFile().getAbsolutePath() : null;
          Dialogs.showNotice("Conflict Solver", "The file is only conflicted in property changes.", rejectFile != null ? ("Check " + rejectFile + " for details.") : null, options);
        }

        return false;
      }

      final String baseFileName = "base";
      final String theirsFileName = "theirs";
      final String mineFileName = "mine";
      final String mergedFileName = "merged";

      // A missing base, theirs or mine file shows an error and returns false. A file that is named
      // but absent on disk throws ClientException from requireConflictFile instead.
      final File baseFile = ConflictSolver.requireConflictFile(status.getConflictOldFile(), baseFileName, options);
      if (baseFile == null) {
        return false;
      }

      final File theirsFile = ConflictSolver.requireConflictFile(status.getConflictNewFile(), theirsFileName, options);
      if (theirsFile == null) {
        return false;
      }

      final File mineFile = ConflictSolver.requireConflictFile(status.getConflictWrkFile(), mineFileName, options);
      if (mineFile == null) {
        return false;
      }

      // Only this codec is built from the path's properties, and it also supplies the encoding
      // spec passed to runMerge. The other codec slots get codecs built from null.
      final EncodingCodec encodingPolicy = encodingModel.createCodec(PropertyWriter.create(path, clientProvider));
      final EncodingCodec noneEncoding = encodingModel.createCodec(null);

      // Mine and theirs are labelled with the file name plus the quoted role, for example a
      // working file named a.txt.mine becomes a.txt.mine ("mine"). The merged file uses its
      // absolute path in place of the file name.
      final ConflictFiles data = new ConflictFiles(mineFile, mineFile.getName() + " (\"" + mineFileName + "\")", theirsFile, theirsFile.getName() + " (\"" + theirsFileName + "\")", aFile, aFile.getAbsolutePath() + " (\"" + mergedFileName + "\")", baseFile, noneEncoding, encodingModel.createCodec(null), encodingPolicy, encodingModel.createCodec(null));

      final ConflictSolverContext context = this.createComparison(path, encodingPolicy);
      this.runMerge(data, encodingPolicy.getSpec(), title, context, options);

      return true;
    }

  /**
   * Fallback that scans the parent directory's status and lets ThreeWayConflict.detect pick out
   * the conflict for path from the recorded entries.
   */
  private void mergeConflictFiles(final RepoPath path, final ClientProvider clientProvider, final ValueSource options, final EncodingFactory encodingModel, final String title) throws IOException {
    final RepoPath rootPath = path.getParent(true);

    final StatusRecorder statusList = new StatusRecorder();

    SvnStatusScanner2 scanner;
    {
      final ClientFactory client = clientProvider.getClientFactory();
      try {
        scanner = new SvnStatusScanner2(client, options, null);
      } finally {
        client.dispose();
      }
    }

    final ChangeSet2 changes = new ChangeSet2();
    changes.onPathRemoved(rootPath, Boolean.TRUE);
    // Fills statusList with the entries found under the parent directory, which detect then
    // searches.
    scanner.scan(changes, null, null, new ForwardingLogger(ClockSource.getClock()), false, statusList, null);

    final ThreeWayConflict conflict = ThreeWayConflict.detect(path, statusList.getEntries());
    // When no three-way conflict is found the method ends silently, with no dialog.
    if (conflict == null) {
      return;
    }

    // Role mapping: local is mine, repository is theirs, root is the merged target, and base is
    // the common ancestor.
    final File mineFile = conflict.getLocalPath().getLocalFile();
    final File theirsFile = conflict.getRepositoryPath().getLocalFile();
    final File mergedFile = conflict.getRootPath().getLocalFile();
    final File baseFile = conflict.getBasePath().getLocalFile();

    final EncodingCodec encodingPolicy = encodingModel.createCodec(PropertyWriter.create(path, clientProvider));
    final EncodingCodec noneEncoding = encodingModel.createCodec(null);

    // Unlike tryMergeConflicts, mine and theirs are labelled with their repository paths, and the
    // same null-based codec fills every slot except the property-based one.
    final ConflictFiles data = new ConflictFiles(mineFile, conflict.getLocalPath().getPath(), theirsFile, conflict.getRepositoryPath().getPath(), mergedFile, mergedFile.getAbsolutePath(), baseFile, noneEncoding, noneEncoding, encodingPolicy, noneEncoding);

    final ConflictSolverContext context = this.createComparison(path, encodingPolicy);
    this.runMerge(data, encodingPolicy.getSpec(), title, context, options);
  }

  /**
   * Null in, null out. Otherwise the file is resolved through the factory as a FILE node and its
   * location is returned.
   */
  private static RepoPath toRepoPath(final File file, final StatusEntryFactory factory) {
    if (file == null) {
      return null;
    }
    return factory.create(file, SVNNodeKind.FILE).getLocation();
  }

  /**
   * A null file shows an error dialog and yields null so the caller can stop. An existing file is
   * returned unchanged, and a non-existent one throws ClientException, which names the role label
   * and the absolute path.
   */
  private static File requireConflictFile(final File file, final String label, final ValueSource owner) {
    if (file == null) {
      Dialogs.showError("Conflict Solver", "The conflict solver can't be started, because there is no '" + label + "'-file.\n(This is for instance the case for binary files.)", null, owner);
      return null;
    } else if (!FileUtil.exists(file, true)) {
      throw new ClientException("Conflict '" + label + "'-file '" + file.getAbsolutePath() + "' does not exist.");
    }
    return file;
  }

}
