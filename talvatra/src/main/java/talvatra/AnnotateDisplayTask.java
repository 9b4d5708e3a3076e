/*
 * Runnable that AnnotateRunner posts to the event dispatch thread to open the annotate window for
 * the collected lines. The window title is built from the display name of the start location, and
 * the accelerators, the annotate configuration and the session come from the context.
 */
package talvatra;

final class AnnotateDisplayTask implements Runnable {
  final LogActionContext context;
  final ChangeIndex lines;
  final RevisionLocation startLocation;
  final ValueSource valueSource;

  AnnotateDisplayTask(LogActionContext context, ChangeIndex lines, RevisionLocation startLocation, ValueSource valueSource) {
    this.context = context;
    this.lines = lines;
    this.startLocation = startLocation;
    this.valueSource = valueSource;
  }

  public void run() {
    LogSettingsContext contextContext = context.getContext();
    AnnotateDialog.open(lines,
        AnnotateTexts.getWindowTitle(context.getLogSource().getDisplayName(startLocation.getLocation())),
        valueSource, context,
        contextContext.getAcceleratorSettings().getAnnotateAccelerators(),
        contextContext.getConfig().getAnnotate(),
        context.getSession());
  }
}
