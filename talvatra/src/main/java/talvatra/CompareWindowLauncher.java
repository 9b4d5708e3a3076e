/*
 * Runnable that creates a CompareWindow and opens it with the frame state's file-compare setting
 * and the given FrameFactory; CompareWindow.start runs it through EdtChecks.runOnEdt.
 */
package talvatra;

/* package-local */ final class CompareWindowLauncher implements Runnable {
  final String title;
  final CompareSide leftSide;
  final CompareSide rightSide;
  final WorkingCopyContext2 settings;
  final ActionContext2 monitor;
  final FrameFactory context;

  CompareWindowLauncher(String title, CompareSide leftSide, CompareSide rightSide, WorkingCopyContext2 settings, ActionContext2 monitor, FrameFactory context) {
    this.title = title;
    this.leftSide = leftSide;
    this.rightSide = rightSide;
    this.settings = settings;
    this.monitor = monitor;
    this.context = context;
  }

  public void run() {
    DocumentWindow.open(new CompareWindow(title, leftSide, rightSide, settings, monitor), settings.getFrameState().getFileCompare(), context);
  }
}
