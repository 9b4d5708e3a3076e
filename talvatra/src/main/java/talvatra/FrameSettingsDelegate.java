/*
 * Forwards indexOf to the manager's frame settings, which can create and show the transactions
 * window; refresh does nothing.
 */
package talvatra;

class FrameSettingsDelegate implements ValueSource {
  final TransactionFrameManager manager;

  FrameSettingsDelegate(final TransactionFrameManager manager) {
    this.manager = manager;
  }

  public int indexOf(final AbstractDialog2 l) {
    return manager.getFrameSettings().indexOf(l);
  }

  public void refresh() {
  }


}
