/*
 * Wraps each content window in a new SizedFrame that shares the WindowManager given here.
 */
package talvatra;

final class SizedFrameFactory implements FrameFactory {
  final WindowManager config;

  SizedFrameFactory(final WindowManager config) {
    this.config = config;
  }

  public Alignment create(final DocumentWindow content) {
    return new SizedFrame(content, config);
  }
}
