/*
 * Opens a compare of one working copy file, or of its pristine copy, against that file as stored
 * at a repository revision. processEntry asks the subclass hook resolveRevision for the revision
 * number, resolves the location at that revision, fetches the repository file into a temporary
 * directory, builds a compared item for each side and lets CompareOpenDecision decide whether a
 * content compare is needed. The comparator assigned to the path then picks an external compare
 * tool, an external viewer run once per file, or the internal compare window.
 * useBaseNotWorkingCopy decides which local content is used, and swapSides decides which side is
 * shown on the left.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

/**
 * Compares a working copy file (or its pristine copy) with the file of a repository revision.
 */
abstract class BaseCompareTask extends PerEntryCommand {

  /**
   * Used only to log a failed pristine copy export in copyPristineCopy.
   */
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.compareWithRevision");

  /**
   * Union of the added and incomplete node states; the action handlers pass it to items.has when
   * deciding whether they accept a selection.
   */
  public static final Set REQUIRED_PROPERTIES = NodeStatus3.union(NodeStatus3.addedStates, NodeStatus3.incomplete);

  private final StateListener fileComparatorFactory;
  /**
   * True puts the pristine copy on the local side instead of the working copy file, which also
   * leaves that side without a writer.
   */
  private final boolean useBaseNotWorkingCopy;
  private final RevisionLocation revisionSpec;
  private final LabelProvider2 nodeKindName;
  private final WorkingCopyContext2 comparatorProvider;
  private final Context taskContext;
  private final ProjectContext taskRunner;
  private final FrameFactory fileComparator;
  /**
   * True shows the repository side on the left and the local side on the right, both in the
   * internal window and in the external compare tool.
   */
  private final boolean swapSides;

  /**
   * Called once per processEntry, before the location is resolved; the returned number selects the
   * repository location, the fetched file and the right-hand title.
   */
  protected abstract long resolveRevision(RevisionLocation revisionSpec, ClientFactory clientFactory);

  /**
   * Always builds a FixedRevisionCompare; a null revision makes it compare with the latest
   * revision of revisionSpec's location.
   */
  public static BaseCompareTask create(RepoPath path, StateListener fileComparatorFactory, boolean useBaseNotWorkingCopy, RevisionLocation revisionSpec, Long revision, ProjectView projectView, WorkingCopyContext2 comparatorProvider, LabelProvider2 nodeKindName, Context taskContext, ProjectContext taskRunner, boolean swapSides) {
    return new FixedRevisionCompare(path, fileComparatorFactory, useBaseNotWorkingCopy, revisionSpec, projectView, comparatorProvider, nodeKindName, taskContext, taskRunner, swapSides, revision);
  }

  public BaseCompareTask(RepoPath path, StateListener fileComparatorFactory, boolean useBaseNotWorkingCopy,
                         RevisionLocation revisionSpec, ProjectView projectView, WorkingCopyContext2 comparatorProvider, LabelProvider2 nodeKindName,
                         Context taskContext, ProjectContext taskRunner, boolean swapSides) {
    // The task's path list holds only the given path.
    super(Collections.singletonList(path), "Comparing {0}");
    this.comparatorProvider = comparatorProvider;
    this.taskContext = taskContext;
    this.fileComparatorFactory = fileComparatorFactory;
    this.useBaseNotWorkingCopy = useBaseNotWorkingCopy;
    this.revisionSpec = Preconditions.notNull(revisionSpec);
    this.nodeKindName = nodeKindName;
    this.taskRunner = taskRunner;
    // Built from the project view's context menu manager and handed to the decision helper and to
    // the internal compare window.
    this.fileComparator = SizedFrame.createFactory(projectView.getContextMenu().getManager());
    this.swapSides = swapSides;
  }

  @Override
  protected void processEntry(RepoPath path, ClientFactory clientFactory) throws SVNException {

    AppLog.LOG.warn("Compare " + path + " with " + revisionSpec + " (useBaseNotWorkingCopy=" + useBaseNotWorkingCopy + ")");

    File tempDir;
    try {
      // This temporary path is the parent of both the fetched repository file and any pristine
      // copy written by copyPristineCopy; if it cannot be created the task ends with a
      // ClientException.
      tempDir = FileCopier.createTempFileIn("compare", "", TempFiles.getTempDir());
    } catch (IOException e) {
      throw new ClientException(e);
    }

    // The repository file goes under the same relative path inside tempDir, so external tools see
    // the file's own name.
    File tempFile = new File(tempDir, path.getPath());

    // The revision has to be known first because resolveLocation looks the location up at that
    // revision.
    long revision = resolveRevision(revisionSpec, clientFactory);

    RepositoryLocation sourceDir = RevisionResolver.resolveLocation(revisionSpec, revision, clientFactory);
    // A null location means the path does not exist at that revision; the message names the
    // revision number.
    if (sourceDir == null) {
      throw new ClientException(PathFormatter2.DEFAULT.format(revisionSpec.getLocation()) + " does not exist at revision " + revision + ".");
    }

    // Fetches the repository file at the resolved revision into tempFile; its status carries the
    // repository properties read below.
    ComparedItem revisionItem = CompareOperation.prepareFileSides(new FixedRevisionLocation(sourceDir, revision),
            tempFile,
            false,
            clientFactory, ClockSource.get(), comparatorProvider);

    EncodingFactory fileEditorFactory = comparatorProvider.getFileEditorFactory();
    CompareSettings settings = comparatorProvider.getStatusProvider();

    // The local side comes from the pristine copy or the working copy file, depending on
    // useBaseNotWorkingCopy, and its codec follows that side's mime info.
    ComparedItem workingCopyItem = createSide(path);
    EncodingCodec workingCopyCodec = fileEditorFactory.getCodec(workingCopyItem.getMimeInfo());

    // The comparator assigned to the path chooses among the three branches at the end of this
    // method.
    FileComparator comparator = settings.findComparator(path.getPath());

    SetSource repoStatus = revisionItem.getStatus();
    Set repoProperties = repoStatus.getItems();
    // A missing property set is treated as empty, so the mime, charset and line-ending lookups
    // below still run.
    if (repoProperties == null) {
      repoProperties = Collections.emptySet();
    }

    // Passed to the internal window as the repository side's text flag.
    Boolean textContent = ComparedItem.isTextMimeType(repoProperties, settings.isIgnoreBinaryMimeType());

    String propCharset = PropertyWriter.findCharset(repoProperties);
    String propLineEnding = PropertyWriter.findLineEnding(repoProperties);

    // A spec is built only when the properties name a charset; the line ending may be null.
    EncodingSpec encodingSpec = propCharset != null ? new EncodingSpec(propCharset, propLineEnding) : null;
    // The repository side is rebuilt from tempFile so that it carries the encoding spec taken from
    // the repository properties.
    ComparedItem repoItem = ComparedItem.create(
        new FileContent(tempFile),
        repoStatus,
        encodingSpec,
        tempFile,
        ComparedItem.isTextMimeType(repoProperties, settings.isIgnoreBinaryMimeType()));

    EncodingCodec repoCodec = fileEditorFactory.getCodec(encodingSpec);

    Context ctx = taskContext.getContext();

    // No second name is passed because both sides are the same path; a false result (nothing to
    // open, only the property compare shown, or the dialog declined) ends the task here.
    if (!CompareOpenDecision.shouldOpenCompare(workingCopyItem, repoItem, path.getDisplayName(), null, comparatorProvider, fileComparator, ctx)) {
      return;
    }

    // The left title names the local side by mode, even when swapSides later shows it on the
    // right.
    String leftTitle = useBaseNotWorkingCopy ? "Pristine Copy" : "Working Copy";
    StringBuilder rightTitle = new StringBuilder();
    // The right title reads "Revision" when the path's URL equals the location of revisionSpec,
    // otherwise the label of the location. For example: "Revision (42)".
    if (CompareUtils.equalsNullSafe(WorkingCopyUtil.getUrlOf(path), revisionSpec.getLocation())) {
      rightTitle.append("Revision");
    } else {
      rightTitle.append(nodeKindName.getLabel(revisionSpec.getLocation()));
    }
    rightTitle.append(" (");
    rightTitle.append(revision);
    rightTitle.append(")");

    String rightTitle_ = rightTitle.toString();

    String leftTitle_ = leftTitle;
    if (comparator.isExternalComparator()) {
      // External tools need a real file, so the pristine copy is first written to a temporary
      // file, while the working copy file is used where it is.
      File externalLeftFile = useBaseNotWorkingCopy ? copyPristineCopy(path, tempDir) : path.getLocalFile();

      openCompare(externalLeftFile, tempFile, workingCopyCodec, comparator, repoCodec, ctx, leftTitle_, rightTitle_);
    } else if (comparator.isExternalViewer()) {

      File externalLeftFile = useBaseNotWorkingCopy ? copyPristineCopy(path, tempDir) : path.getLocalFile();

      // A viewer shows one file, so it runs twice: first the local file, then the repository copy.
      FileComparator.createExternalViewer(comparator, externalLeftFile, taskRunner, ctx).run();
      FileComparator.createExternalViewer(comparator, tempFile, taskRunner, ctx).run();
    } else {
      // Without an external tool the internal window shows both sides, and only the working copy
      // side can be written back.
      compareWithWorkingCopy(path, clientFactory, settings, workingCopyItem, workingCopyCodec, textContent, repoItem, repoCodec, leftTitle_, rightTitle_);
    }
  }

  /**
   * Writes the pristine content to tempDir under "pristine-copy-" plus the path, or creates an
   * empty file when there is no pristine content, as for a newly added file, so an external tool
   * always has a file to open. An IOException is logged and rethrown as an SVNException with
   * IO_ERROR.
   */
  private File copyPristineCopy(RepoPath path, File tempDir) throws SVNException {
    File tempFile = new File(tempDir, "pristine-copy-" + path.getPath());
    ContentSource pristineCopy = SvnFileAccess.open(path, this.taskContext.getClientProvider());
    try {
      // Needed when the path has directory parts, since the target sits below tempDir under the
      // same relative path.
      FileUtil2.createParentDirectories(tempFile);
      if (pristineCopy != null) {
        FileCopier.copy(pristineCopy, new FileContentSink(tempFile));
      } else {
        // new file
        tempFile.createNewFile();
      }
    } catch (IOException e) {
      LOG.error("Could not copy pristine copy to " + tempFile, e);
      throw new SVNException(
          SVNErrorMessage.create(SVNErrorCode.IO_ERROR,
                                 "Could not copy the pristine copy for '" + path.getLocalFile().getAbsolutePath() + "' to a temporary location."),
          e);
    }
    return tempFile;
  }

  /**
   * The local side takes its text flag from the path's own properties and the repository side from
   * the repository properties; swapSides only swaps the order in which the two sides are passed to
   * the window.
   */
  private void compareWithWorkingCopy(RepoPath path, ClientFactory clientFactory, CompareSettings settings, ComparedItem workingCopyItem, EncodingCodec workingCopyCodec, Boolean textContent, ComparedItem repoItem, EncodingCodec repoCodec, String leftTitle_, String rightTitle_) {
    Boolean textProperty = ComparedItem.isTextProperty(path, clientFactory, settings.isIgnoreBinaryMimeType());

    // Only this side can get a writer, and only in working copy mode; the repository side always
    // gets a null writer.
    CompareSide fileSide1 = new CompareSide(leftTitle_, workingCopyItem.getTarget(), workingCopyCodec, createPropertySide(path, workingCopyCodec), textProperty);
    CompareSide fileSide2 = new CompareSide(rightTitle_, repoItem.getTarget(), repoCodec, null, textContent);

    CompareWindow.start(path.getDisplayName(), swapSides ? fileSide2 : fileSide1, swapSides ? fileSide1 : fileSide2, comparatorProvider, fileComparator, taskRunner);
  }

  /**
   * swapSides moves the file, encoding spec and title of each side together, so each title stays
   * with its own file.
   */
  private void openCompare(File externalLeftFile, File tempFile, EncodingCodec workingCopyCodec, FileComparator comparator, EncodingCodec repoCodec, Context ctx, String leftTitle_, String rightTitle_) {
    if (swapSides) {
      FileComparator.createExternalCompare(comparator,
                                           tempFile,
                                           repoCodec.getSpec(),
                                           rightTitle_,
                                           externalLeftFile,
                                           workingCopyCodec.getSpec(),
                                           leftTitle_,
                                           taskRunner, ctx).run();

    } else {
      FileComparator.createExternalCompare(comparator,
                                           externalLeftFile,
                                           workingCopyCodec.getSpec(),
                                           leftTitle_,
                                           tempFile,
                                           repoCodec.getSpec(),
                                           rightTitle_,
                                           taskRunner, ctx).run();
    }
  }

  /**
   * In pristine mode the item holds the base content with the status from openWithoutBase and no
   * local file; otherwise it holds the working copy content, its items and the local file.
   */
  private ComparedItem createSide(RepoPath path) {
    ClientProvider clientProvider = this.taskContext.getClientProvider();

    if (useBaseNotWorkingCopy) {
      ContentSource baseContent = SvnFileAccess.open(path, clientProvider);
      return ComparedItem.create(baseContent,
                                 SvnFileAccess.openWithoutBase(path, clientProvider),
                                 baseContent,
                                 null,
                                 null);
    } else {
      ContentSource wcFile = PropertyWriter.findContent(path, clientProvider);
      return ComparedItem.create(wcFile,
                                 PropertyWriter.findItems(path, clientProvider),
                                 wcFile,
                                 path.getLocalFile(), null);
    }
  }

  /**
   * Returns null in pristine mode, leaving that side without a writer.
   */
  private ContentWriter createPropertySide(RepoPath path, TextCodec target) {
    ContentWriter w = null;
    if (!useBaseNotWorkingCopy) {
      w = new ContentWriter(path, fileComparatorFactory, target, null);
    }
    return w;
  }
}
