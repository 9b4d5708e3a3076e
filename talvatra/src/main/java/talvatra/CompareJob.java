package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

/**
 * Compare with BASE: the local changes of working copy files, each file's pristine copy on the
 * left and its working file (editable, saved back) on the right, shown by the comparator the
 * settings assign to the file name. Also says which items it accepts and writes a compare side to
 * a temporary file for the external tools.
 */
public final class CompareJob extends PerEntryCommand {

  /**
   * The statuses of items whose working file differs from its pristine copy.
   */
  public static final Set COMPARABLE = NodeStatus3.setOf(NodeStatus3.modified, NodeStatus3.merged, NodeStatus3.conflict,
      NodeStatus3.replaced, NodeStatus3.added, NodeStatus3.copied, NodeStatus3.removed, NodeStatus3.missing);

  /**
   * The statuses a moved file shows on its two sides: gone from its old place, new at its new one.
   */
  public static final Set FILE_KIND = NodeStatus3.setOf(NodeStatus3.added, NodeStatus3.unversioned, NodeStatus3.removed,
      NodeStatus3.missing);

  private final StateListener tracker;
  private final boolean compareProperties;
  private final WorkingCopyContext2 context;
  private final Runnable onSaved;
  private final ClientContext clients;
  private final ValueSource parent;
  private final FrameFactory frames;
  private final boolean swapSides;
  private final ProjectContext tools;

  /**
   * Queues the compare of the paths, one after another.
   *
   * @param compareProperties whether the properties of both sides are compared too
   * @param onSaved           run after the working file is saved from the compare window, may be null
   * @param swapSides         shows the working file on the left
   */
  public static void schedule(List paths, StateListener tracker, boolean compareProperties, WorkingCopyContext2 context,
                              Runnable onSaved, TaskRunner queue, ClientContext clients, ValueSource parent,
                              FrameFactory frames, boolean swapSides, ProjectContext tools) {
    final CompareJob job = new CompareJob(paths, tracker, compareProperties, context, onSaved, clients, parent, frames,
        swapSides, tools);
    queue.schedule(SimpleCommandJob.create(job, clients.getClientProvider(), parent));
  }

  /**
   * External tools need the file on disk; the built-in compare also shows a missing working file,
   * as empty.
   */
  public static boolean isCompareable(RepoPath path, WorkingCopyContext2 context) {
    return context.getStatusProvider().findComparator(path.getPath()).isBuiltInCompare() || path.getLocalFile().isFile();
  }

  /**
   * Writes the content (none: an empty file) to a new temporary file named like the path, the
   * suffix telling the sides of one compare apart.
   */
  public static File writeTempFile(String path, CompareTarget content, String suffix) {
    final File file = TempFiles.createTempFile("compare", suffix, new File(path).getName());
    try {
      final OutputStream out = new FileOutputStream(file);
      try {
        if (content != null) {
          final InputStream in = content.getBaseContents();
          try {
            FileCopier.copy(in, out);
          } finally {
            in.close();
          }
        }
      } finally {
        out.close();
      }
    } catch (IOException e) {
      throw new ClientException(e);
    }
    return file;
  }

  private CompareJob(List paths, StateListener tracker, boolean compareProperties, WorkingCopyContext2 context,
                     Runnable onSaved, ClientContext clients, ValueSource parent, FrameFactory frames, boolean swapSides,
                     ProjectContext tools) {
    super(paths, "Comparing {0}");
    this.tracker = tracker;
    this.compareProperties = compareProperties;
    this.context = context;
    this.onSaved = onSaved;
    this.clients = clients;
    this.parent = parent;
    this.frames = frames;
    this.swapSides = swapSides;
    this.tools = tools;
  }

  @Override
  protected void processEntry(RepoPath path, ClientFactory clientFactory) {
    final ClientProvider provider = clients.getClientProvider();
    final ContentSource base = SvnFileAccess.open(path, provider);
    final ContentSource working = PropertyWriter.findContent(path, provider);
    final ComparedItem baseItem = ComparedItem.create(base, SvnFileAccess.openWithoutBase(path, provider), base, null, null);
    final ComparedItem workingItem = ComparedItem.create(working, PropertyWriter.findItems(path, provider), working,
        working != null ? path.getLocalFile() : null, null);
    final String baseTitle = path.getDisplayName() + " (Base)";
    final String workingTitle = path.getDisplayName() + " (Working Copy)";

    if (!CompareOpenDecision.shouldOpenCompare(swapSides ? workingItem : baseItem, swapSides ? baseItem : workingItem,
        swapSides ? workingTitle : baseTitle, swapSides ? baseTitle : workingTitle, compareProperties ? context : null,
        frames, parent)) {
      return;
    }

    final CompareSettings settings = context.getStatusProvider();
    final FileComparator comparator = settings.findComparator(path.getPath());
    final EncodingCodec baseCodec = context.getFileEditorFactory().createCodec(base);
    final EncodingCodec workingCodec = context.getFileEditorFactory().createCodec(working);
    if (comparator.isExternalComparator() || comparator.isExternalViewer()) {
      final File baseFile = writeTempFile(path.getPath(), base, "base");
      final File workingFile = path.getLocalFile();
      if (comparator.isExternalComparator()) {
        FileComparator.createExternalCompare(comparator, swapSides ? workingFile : baseFile,
            (swapSides ? workingCodec : baseCodec).getSpec(), swapSides ? workingTitle : baseTitle,
            swapSides ? baseFile : workingFile, (swapSides ? baseCodec : workingCodec).getSpec(),
            swapSides ? baseTitle : workingTitle, tools, parent).run();
      } else {
        FileComparator.createExternalViewer(comparator, baseFile, tools, parent).run();
        FileComparator.createExternalViewer(comparator, workingFile, tools, parent).run();
      }
      return;
    }

    final Boolean textFlag = ComparedItem.isTextProperty(path, clientFactory, settings.isIgnoreBinaryMimeType());
    final CompareSide baseSide = new CompareSide(baseTitle, base, baseCodec, null, textFlag);
    final CompareSide workingSide = new CompareSide(workingTitle, working, workingCodec,
        new ContentWriter(path, tracker, workingCodec, onSaved), textFlag);
    CompareWindow.start(path.getDisplayName(), swapSides ? workingSide : baseSide, swapSides ? baseSide : workingSide,
        context, frames, tools);
  }
}
