package talvatra;

/**
 * Builds the blocking frame of a dialog page; run on the event thread.
 */
class PaneFactory implements Factory {
  final AbstractDialog2 dialog;

  PaneFactory(AbstractDialog2 dialog) {
    this.dialog = dialog;
  }

  public Object create() {
    return new BlockingDialog(dialog);
  }
}
