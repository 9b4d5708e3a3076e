package talvatra;

/**
 * Relays each radio-item message to the panel so that its OK button is re-checked.
 */
class CacheFilterPanelListener implements MessageListener {
  final CacheFilterPanel panel;

  CacheFilterPanelListener(CacheFilterPanel panel) {
    this.panel = panel;
  }

  public void onMessage(ChangeEvent2 e) {
    panel.updateOkButton();
  }
}
