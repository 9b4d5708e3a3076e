/*
 * Compare operation between a file at a fixed repository revision and the file of a repository
 * path. The static open method creates a temporary file named after the revision and submits the
 * operation to a task runner. The left side is checked out into that temporary file. The right
 * side is built from the path's file and session content and labelled with its URL and HEAD.
 */
package talvatra;

import java.io.File;

final class RevisionCompareAction extends CompareOperation {

  private final FixedRevisionLocation open;
  private final File compareFile;
  private final RepoPath location;
  private final StateListener settings;
  private final CompareSettings formatter;

  public static void open(FixedRevisionLocation revision, RepoPath location, TaskRunner queue, ValueSource source, LogActionContext context, ClientProvider clientProvider) throws java.io.IOException {
    File file;
    try {
      file = TempFiles.createTempFile("compare", "r" + revision.getRevision(), revision.getLocation().getName());
    } catch (java.io.UncheckedIOException e) {
      // Unwraps the unchecked wrapper so callers see the underlying IOException.
      throw e.getCause();
    }
    queue.submit(new RevisionCompareAction(source, revision, file, location, context.getCache(), context, clientProvider));
  }

  private RevisionCompareAction(ValueSource source, FixedRevisionLocation open, File compareFile, RepoPath location, StateListener settings, LogActionContext context, ClientProvider clientProvider) {
    super(createLabels(location, open, context), context.getContext().getCompareContext(), clientProvider, context.getSession(), context.getWorkingCopy(), source);
    this.open = open;
    this.compareFile = compareFile;
    this.location = location;
    this.settings = settings;
    formatter = context.getContext().getCompareSettings();
  }

  @Override
  @lombok.SneakyThrows(org.tmatesoft.svn.core.SVNException.class)
  protected ComparedItem prepareLeft(ClientFactory clientFactory, ExecutionSettings settings) {
    return prepareCheckout(open, compareFile, true, clientFactory, settings);
  }

  @Override
  protected ComparedItem prepareRight(ClientFactory clientFactory, ExecutionSettings settings) {
    File file = location.getFile();
    ContentSource content = PropertyWriter.findContent(location, getSession());
    // Whether the right side counts as text depends on the compare settings'
    // ignore-binary-mime-type option.
    return ComparedItem.create(content, PropertyWriter.findItems(location, getSession()), content, file, ComparedItem.isTextProperty(location, clientFactory, formatter.isIgnoreBinaryMimeType()));
  }

  @Override
  protected ContentWriter createContentWriter(TextCodec target) {
    return new ContentWriter(location, settings, target, null);
  }

  private static CompareRequest createLabels(RepoPath location, FixedRevisionLocation revision, LogActionContext context) {
    String name = location.getName();
    String revisionName = revision.getLocation().getName();

    String url = location.getUrlString();
    // Example: revision 42 of a location whose log path is /trunk/a.txt gives the label
    // "/trunk/a.txt (42)".
    String revisionLabel = context.getLogSource().getPathFor(revision.getLocation()) + " (" + revision.getRevision() + ")";
    String headLabel = location.getUrlString() + " (HEAD)";
    return new CompareRequest(name, revisionName, url, revisionLabel, headLabel);
  }
}
