/*
 * Tree action that opens a two-sided compare window between the local file and the merge result
 * for a selected entry. It is offered only for MODIFIED or CONFLICTING content status. It does
 * nothing for entries that are not files. Both sides share one text flag taken from the location's
 * properties. CompareOpenDecision can stop the action before any window opens. The client factory
 * is disposed in a finally block, so the declined-compare return releases it as well.
 */
package talvatra;

import java.util.Collections;

public final class AutoMergeAction extends TreeSelectionAction {
  private final WcTargetContext context;
  private final ValueSource messageSink;

  public AutoMergeAction(FileSelectionPanel panel, WcTargetContext context, ValueSource messageSink) {
    super(panel, context.getEventHandler());
    this.context = context;
    this.messageSink = messageSink;

    panel.registerAction(this);
  }

  @Override
  protected boolean isEnabledFor(ConflictStatus status) {
    return status == ConflictStatus.MODIFIED || status == ConflictStatus.CONFLICTING;
  }

  @Override
  protected void applyTo(ConflictFiles2 files) {
    // Directories and other non-file entries have no text content to compare, so the action simply
    // ends.
    if (!files.getInfo().isFile()) {
      return;
    }

    LocationEntry2 info = files.getInfo();

    ClientFactory clientFactory = context.getContext().getClientProvider().getClientFactory();

    WorkingCopyContext2 workingCopy = context.getWcContext();
    CompareSettings settings = workingCopy.getStatusProvider();
    Boolean textFlag = ComparedItem.isTextProperty(info.getLocation(), clientFactory, settings.isIgnoreBinaryMimeType());
    FrameFactory options = context.getListener();
    try {
      // A missing mine file gives a null content object, but the null File is still passed along
      // as the target. The same holds for the merged file on the next line.
      ComparedItem mine = ComparedItem.create(files.getMine() != null ? new FileContent(files.getMine()) : null, new FixedSetHolder(Collections.emptyList()), null, files.getMine(), null);
      ComparedItem merged = ComparedItem.create(files.getMerged() != null ? new FileContent(files.getMerged()) : null, new FixedSetHolder(Collections.emptyList()), null, files.getMerged(), null);
      // A false result ends the action without opening a window. The finally block still disposes
      // the client factory.
      if (!CompareOpenDecision.shouldOpenCompare(mine, merged, info.getPathString(), null, workingCopy, options, messageSink)) {
        return;
      }

      // Each side gets its own object from the file editor factory, so the two sides do not share
      // editor state.
      CompareSide leftSide = new CompareSide("Local", mine.getTarget(), workingCopy.getFileEditorFactory().create(null), null, textFlag);
      CompareSide rightSide = new CompareSide("Result", merged.getTarget(), workingCopy.getFileEditorFactory().create(null), null, textFlag);
      CompareWindow.start(info.getPathString(), leftSide, rightSide, workingCopy, options, context.getMergeSettings());
    } finally {
      clientFactory.dispose();
    }
  }
}
