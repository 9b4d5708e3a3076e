/*
 * Compare window that delegates saving and close checks to a ContentView. start validates its
 * arguments and opens the window on the event thread through CompareWindowLauncher. updateContents
 * hands the one editable side's document, writer and codec to that view.
 */
package talvatra;

/**
 * Window for displaying a compare between 2 text files.
 */
public final class CompareWindow extends CompareWindowBase {
  /**
   * Arguments are checked in order, and the first null throws IllegalArgumentException naming its
   * position; projectContext and openMode are then passed in the launcher's own parameter order.
   */
  public static void start(String title, CompareSide left, CompareSide right, WorkingCopyContext2 context, FrameFactory openMode, ActionContext2 projectContext) {
    if (title == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (left == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (right == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (openMode == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (projectContext == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    EdtChecks.runOnEdt(new CompareWindowLauncher(title, left, right, context, projectContext, openMode));
  }

  /**
   * This view serves as the save handler and as the gate for closing and reloading, through
   * canProceed.
   */
  private final ContentView diffView = new ContentView(this, getContext());


  /* package-local */
  CompareWindow(String title, CompareSide left, CompareSide right, WorkingCopyContext2 context, ActionContext2 projectContext) {
    super(CompareTexts.getWindowTitle(title), left, right, null, context, projectContext);
  }

  @Override
  public Action2 getActionHandler() {
    return diffView;
  }

  @Override
  protected boolean canCompare() {
    return diffView.canProceed();
  }

  @Override
  protected void updateContents(PacketWriter left, PacketWriter right, TextCodec leftFormat, TextCodec rightFormat) {
    // At most one side may carry a writer. When both are null, as DiffUpdater passes for identical
    // content, apply receives null source, target and charset.
    Preconditions.checkArgument(left == null || right == null);

    EditorDocument source = null;
    PacketWriter target = null;
    TextCodec charset = null;
    if (left != null) {
      source = getComparePanel().getLeftEditor().getDocument();
      target = left;
      charset = leftFormat;
    } else if (right != null) {
      source = getComparePanel().getRightEditor().getDocument();
      target = right;
      charset = rightFormat;
    }

    diffView.apply(source, target, charset);
  }
}
