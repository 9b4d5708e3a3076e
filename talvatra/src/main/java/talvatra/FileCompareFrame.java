package talvatra;

/**
 * Opens the built-in compare window for two files chosen by the user (Query > Compare Two Files).
 */
public final class FileCompareFrame {
  private FileCompareFrame() {
  }

  /**
   * The window is titled with both sides' paths, for example "a.txt - b.txt".
   */
  public static void open(CompareSide left, CompareSide right, WorkingCopyContext2 context, FrameFactory frameFactory,
                          ActionContext2 projectContext) {
    CompareWindow.start(left.getPath() + " - " + right.getPath(), left, right, context, frameFactory, projectContext);
  }
}
