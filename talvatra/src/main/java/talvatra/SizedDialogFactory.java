package talvatra;

/**
 * Creates one SizedDialog per content window, all sharing the ProjectPanel given here.
 */
final class SizedDialogFactory implements FrameFactory {
  final ProjectPanel config;

  SizedDialogFactory(final ProjectPanel config) {
    this.config = config;
  }

  public Alignment create(final DocumentWindow content) {
    return new SizedDialog(config, content);
  }

}
