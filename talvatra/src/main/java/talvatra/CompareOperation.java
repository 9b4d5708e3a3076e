/*
 * Fetches the left and right sides of a comparison and opens them either in an external tool or in
 * the built-in compare window. execute drives this: subclasses build each side in prepareLeft and
 * prepareRight, each given one half of the progress range, and CompareOpenDecision can then stop
 * the flow. Otherwise the comparator found for the left path picks one of three branches.
 * prepareCheckout and prepareFileSides are helpers for fetching a fixed revision. A directory
 * yields only its properties and a missing node yields an all-null item. A file is checked out
 * through its parent directory and copied to the requested path.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;

public abstract class CompareOperation extends AbstractProjectTask {
  private final static Logger2 log = LoggerFactory2.getLogger("talvatra.command.compare");

  private final FrameFactory context;
  private final CompareRequest request;
  private final WorkingCopyContext2 config;
  private final ActionContext2 monitor;

  /**
   * Checks out the parent directory of location, then copies the checked-out file to file. A
   * location without a parent, such as the repository root, raises ClientException. When the
   * checkout produced no local file, the checkout's error for that location is rethrown if there
   * is one; otherwise an all-null item is returned.
   */
  public static ComparedItem prepareFileSides(FixedRevisionLocation location, File file, boolean readOnly, final ClientFactory clientFactory, ExecutionSettings settings, WorkingCopyContext2 context) throws SVNException {
    final RepositoryLocation parent = location.getLocation().getParent();
    if (parent == null) {
      throw new ClientException("Can't determine parent directory for file " + location);
    }

    final ParentCheckout cmd = new ParentCheckout(parent, clientFactory.getOptions());
    cmd.setLocation(location);

    // The checkout goes into a fresh temporary path from createTempDir, so each call works in its
    // own location.
    final CheckoutResult result = cmd.checkout(clientFactory, createTempDir(), settings, null);

    File localFile = result.getLocalFile(location);
    if (localFile == null) {
      SVNException err = result.getError(location);
      if (err != null) {
        throw err;
      }

      return ComparedItem.create(null, null, null, null, null);
    }

    log.info("Checked out " + location);

    try {
      // Parent directories are created first so the copy can target a path whose directories do
      // not exist yet.
      FileUtil2.createParentDirectories(file);
      FileUtil2.copy(localFile, file);

      // Read-only is applied only after the copy, so the copy itself can still write the file.
      if (readOnly) {
        file.setReadOnly();
      }
    } catch (IOException e) {
      // IOException is wrapped in ClientException, which needs no throws clause.
      throw new ClientException(e);
    }

    final Set properties = result.getProperties(location);

    final String charset = PropertyWriter.findCharset(properties);
    final String lineEnding = PropertyWriter.findLineEnding(properties);
    // Without a charset, mimeInfo is null and any line ending is dropped.
    final EncodingSpec mimeInfo = charset != null ? new EncodingSpec(charset, lineEnding) : null;

    // The text flag comes from the mime-type property, combined with the status provider's text
    // mode.
    return ComparedItem.create(new FileContent(file), new FixedSetHolder(properties), mimeInfo, file,
        ComparedItem.isTextMimeType(properties, context.getStatusProvider().isTextMode()));
  }

  protected CompareOperation(CompareRequest request, WorkingCopyContext2 config, ClientProvider provider, FrameFactory context, ActionContext2 monitor, ValueSource source) {
    super(provider, source);
    this.request = request;
    this.config = config;
    this.context = context;
    this.monitor = monitor;
  }

  protected abstract ComparedItem prepareLeft(ClientFactory clientFactory, ExecutionSettings settings);

  protected abstract ComparedItem prepareRight(ClientFactory clientFactory, ExecutionSettings settings);

  protected abstract ContentWriter createContentWriter(TextCodec encoding);

  @Override
  protected final void execute(final ClientFactory clientFactory, final ExecutionSettings settings, final CancelFlag2 cancel) {
    // Progress moves 0, 0.5, 1: the left side reports within slice 0 of 2 and the right side
    // within slice 1 of 2.
    settings.setProgress(0.0);

    final ComparedItem leftItem = prepareLeft(clientFactory, ProgressSlices.of(settings, 0L, 2L));
    settings.setProgress(0.5);

    final ComparedItem rightItem = prepareRight(clientFactory, ProgressSlices.of(settings, 1L, 2L));
    settings.setProgress(1.0);

    // When the decision is negative, nothing is opened and no temp files are written.
    if (!CompareOpenDecision.shouldOpenCompare(leftItem, rightItem, request.getTitle(), null,
        config, context, getErrorHandler())) {
      return;
    }

    // Only the left path selects the comparator, so the right file's type does not influence which
    // branch runs.
    final FileComparator comparator = config.getStatusProvider().findComparator(request.getLeftPath());
    if (comparator.isExternalComparator()) {
      final File file = resolveFile(leftItem, request.getLeftPath(), "left");
      // The encoding is null when the item is absent or has no mime info, leaving the external
      // tool to choose.
      final String leftEncoding = leftItem != null && leftItem.getMimeInfo() != null ? Preconditions.checkNotNull(leftItem.getMimeInfo()).getEncoding() : null;

      final File rightFile = resolveFile(rightItem, request.getRightPath(), "right");
      final String rightEncoding = rightItem != null && rightItem.getMimeInfo() != null ? Preconditions.checkNotNull(rightItem.getMimeInfo()).getEncoding() : null;

      final Launchable compare = FileComparator.createExternalCompare(comparator, file, leftEncoding, request.getLeftLabel(), rightFile, rightEncoding, request.getRightLabel(), monitor, getErrorHandler());
      compare.execute();
    } else if (comparator.isExternalViewer()) {
      // The external-viewer branch opens each side in its own viewer, the left side first.
      final File file = resolveFile(leftItem, request.getLeftPath(), "left");
      final File rightFile = resolveFile(rightItem, request.getRightPath(), "right");

      final Launchable view = FileComparator.createExternalViewer(comparator, file, monitor,  getErrorHandler());
      view.execute();

      final Launchable rightView = FileComparator.createExternalViewer(comparator, rightFile, monitor, getErrorHandler());
      rightView.execute();
    } else {
      final EncodingFactory factory = config.getFileEditorFactory();
      // This branch dereferences both items directly, so it expects prepareLeft and prepareRight
      // to have returned items.
      final EncodingCodec leftEncoding = factory.createCodec(leftItem.getMimeInfo());
      final EncodingCodec rightEncoding = factory.createCodec(rightItem.getMimeInfo());

      // Only the right side gets a writer, so only the right side can become editable and saveable
      // in the compare window.
      final ContentWriter rightContent = createContentWriter(rightEncoding);

      final CompareSide left = new CompareSide(request.getLeftLabel(), leftItem.getTarget(), leftEncoding, null, leftItem.getTextFlag());
      final CompareSide right = new CompareSide(request.getRightLabel(), rightItem.getTarget(), rightEncoding, rightContent, rightItem.getTextFlag());

      CompareWindow.start(request.getTitle(), left, right, config, context, monitor);
    }
  }

  protected final ComparedItem prepareCheckout(FixedRevisionLocation location, File file, boolean readOnly, ClientFactory clientFactory, ExecutionSettings settings) throws SVNException {
    log.info("Going to checkout " + location);

    final SVNRepository repository = clientFactory.createRepository(location.getLocation(), true);
    final RepositoryNode node = RepositoryNode.openAt(repository, location);
    final SVNNodeKind nodeKind = node.getNodeKind();

    // A directory has no content to compare: it yields its properties and encoding only, with no
    // target, file or text flag.
    if (nodeKind == SVNNodeKind.DIR) {
      final ArrayList properties = new ArrayList();
      node.collectProperties(properties, settings);

      final String charset = PropertyWriter.findCharset(properties);
      final String lineEnding = PropertyWriter.findLineEnding(properties);
      final EncodingSpec mimeInfo = charset != null ? new EncodingSpec(charset, lineEnding) : null;
      return ComparedItem.create(null, new FixedSetHolder(properties), mimeInfo, null, null);
    } else if (nodeKind != SVNNodeKind.FILE) {
      // if node kind is SVNNodeKind.NONE, means, that no such file was found.
      return ComparedItem.create(null, null, null, null, null);
    } else {
      // The file case delegates to prepareFileSides, using this operation's config for the text
      // mode.
      final ComparedItem result = prepareFileSides(location, file, readOnly, clientFactory, settings, config);
      if (result != null) {
        return result;
      }
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }

  /**
   * Prefers the item's own file. Otherwise it writes the item's target, or nothing when there is
   * no item, to a temp file built from path and the "left" or "right" suffix.
   */
  private static File resolveFile(final ComparedItem item, final String path, final String suffix) {
    if (item == null) {
      return CompareJob.writeTempFile(path, null, suffix);
    }

    final File file = item.getFile();
    if (file != null) {
      return file;
    }

    return CompareJob.writeTempFile(path, item.getTarget(), suffix);
  }

  private static File createTempDir() {
    try {
      return FileUtil2.createTempFile("compare", "Post", TempFiles.getTempDir());
    } catch (IOException e) {
      throw new ClientException(e);
    }
  }
}
