/*
 * Compares two local paths picked by the user, after checking that both map to the same file
 * comparator instance. execute builds a compared item for each path and lets CompareOpenDecision
 * decide whether a content compare is needed. It then runs the shared external compare tool, an
 * external viewer once per file, or the internal frame. When useComparator is false the decision
 * helper gets no provider, so it collects no property comparison.
 */
package talvatra;

import java.io.File;

public final class CompareFilesAction implements SimpleCommand {

  private final RepoPath firstFile;
  private final RepoPath secondFile;
  /**
   * False withholds the provider from CompareOpenDecision, which then compares contents only.
   */
  private final boolean useComparator;
  private final StateListener fileComparatorFactory;
  private final WorkingCopyContext2 comparatorProvider;
  private final ClientContext svnClientFactory;
  private final ValueSource parentWindow;
  private final FrameFactory viewConfig;
  private final ActionContext2 taskRunner;


  public CompareFilesAction(RepoPath firstFile, RepoPath secondFile, boolean useComparator, StateListener fileComparatorFactory,
                            WorkingCopyContext2 comparatorProvider, ClientContext svnClientFactory, ValueSource parentWindow,
                            FrameFactory viewConfig, ActionContext2 taskRunner) {
    this.firstFile = firstFile;
    this.secondFile = secondFile;
    this.useComparator = useComparator;
    this.fileComparatorFactory = fileComparatorFactory;
    this.comparatorProvider = comparatorProvider;
    this.svnClientFactory = svnClientFactory;
    this.parentWindow = parentWindow;
    this.viewConfig = viewConfig;
    this.taskRunner = taskRunner;
  }

  public void execute(ClientFactory clientFactory, ExecutionSettings executionSettings, CancelFlag2 cancelFlag) {
    // check if the same external compare application is defined
    CompareSettings settings = comparatorProvider.getStatusProvider();
    FileComparator comparator = settings.findComparator(firstFile.getPath());
    // The comparators are compared by identity, so both names must resolve to the same configured
    // instance; otherwise an error dialog is shown and nothing is compared.
    if (comparator != settings.findComparator(secondFile.getPath())) {
      Dialogs.showError("Compare Two Files", "Please assign the same file comparator for both file names.", null, parentWindow);
      return;
    }

    final ClientProvider clientProvider = svnClientFactory.getClientProvider();

    final ComparedItem leftItem = createComparedFile(firstFile, clientProvider);
    final ComparedItem rightItem = createComparedFile(secondFile, clientProvider);

    // A false result (nothing to open, only the property compare shown, or the dialog declined)
    // ends the action.
    if (!CompareOpenDecision.shouldOpenCompare(leftItem, rightItem, firstFile.getDisplayName(), secondFile.getDisplayName(), useComparator ? comparatorProvider : null, viewConfig, parentWindow)) {
      return;
    }

    final EncodingCodec leftCodec = comparatorProvider.getFileEditorFactory().getCodec(leftItem.getMimeInfo());
    final EncodingCodec rightCodec = comparatorProvider.getFileEditorFactory().getCodec(rightItem.getMimeInfo());

    // External tools get the local files directly, not the contents held by the compared items.
    File leftFile = firstFile.getLocalFile();
    File rightFile = secondFile.getLocalFile();

    if (comparator.isExternalComparator()) {
      // execute external compare

      FileComparator.createExternalCompare(comparator,
                                           leftFile, leftCodec.getSpec(), firstFile.getDisplayName(),
                                           rightFile, rightCodec.getSpec(), secondFile.getDisplayName(),
                                           taskRunner, parentWindow).run();
    } else if (comparator.isExternalViewer()) {
      // execute external viewer twice

      FileComparator.createExternalViewer(comparator, leftFile, taskRunner, parentWindow).run();
      // Second viewer run, for the right-hand file.
      FileComparator.createExternalViewer(comparator, rightFile, taskRunner, parentWindow).run();
    } else {
      // open internal diff window

      ContentWriter leftWriter = null, rightWriter = null;

      // A side gets a writer only when its target is a PropertyWriter; otherwise it is passed as
      // null. The window saves one side only: of two local files, the right one.
      if (leftItem.getTarget() instanceof PropertyWriter && !(rightItem.getTarget() instanceof PropertyWriter)) {
        leftWriter = new ContentWriter(firstFile, fileComparatorFactory, leftCodec, null);
      }

      if (rightItem.getTarget() instanceof PropertyWriter) {
        rightWriter = new ContentWriter(secondFile, fileComparatorFactory, rightCodec, null);
      }

      // Each side's text flag is read from its own path's properties, ignoring binary mime types
      // when the settings say so.
      FileCompareFrame.open(
          new CompareSide(
              firstFile.getDisplayName(),
              leftItem.getTarget(),
              leftCodec,
              leftWriter,
              ComparedItem.isTextProperty(firstFile, clientFactory, settings.isIgnoreBinaryMimeType())),
          new CompareSide(
              secondFile.getDisplayName(),
              rightItem.getTarget(),
              rightCodec,
              rightWriter,
              ComparedItem.isTextProperty(secondFile, clientFactory, settings.isIgnoreBinaryMimeType())),
          comparatorProvider, viewConfig, taskRunner);
    }
  }

  /**
   * Prefers the working copy content with its items and local file; when findContent returns null
   * it falls back to the pristine content, with the status from openWithoutBase and no local file.
   */
  private static ComparedItem createComparedFile(RepoPath file, ClientProvider clientProvider) {
    ContentSource propertyWriter = PropertyWriter.findContent(file, clientProvider);
    SetSource writtenProperties = PropertyWriter.findItems(file, clientProvider);
    if (propertyWriter != null) {
      return ComparedItem.create(propertyWriter,
                                 writtenProperties,
                                 propertyWriter,
                                 file.getLocalFile(),
                                 null);
    } else {
      ContentSource baseContent = SvnFileAccess.open(file, clientProvider);
      return ComparedItem.create(baseContent,
                                 SvnFileAccess.openWithoutBase(file, clientProvider),
                                 baseContent,
                                 null,
                                 null);
    }
  }
}
