package talvatra;

/**
 * Creates one SizedDialog per content window, all sharing the DialogConfig given here.
 */
final class SizedDialogFactory implements FrameFactory {
  final DialogConfig config;

  SizedDialogFactory(final DialogConfig config) {
    this.config = config;
  }

  public Alignment create(final DocumentWindow content) {
    return new SizedDialog(config, content);
  }

}
