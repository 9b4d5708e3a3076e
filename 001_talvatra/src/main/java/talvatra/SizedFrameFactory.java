package talvatra;

/**
 * Creates one SizedFrame per content window, all sharing the WindowManager given here.
 */
final class SizedFrameFactory implements WindowFactory {
  final WindowManager config;

  SizedFrameFactory(final WindowManager config) {
    this.config = config;
  }

  public DialogWindow create(final DocumentWindow content) {
    return new SizedFrame(content, config);
  }
}
