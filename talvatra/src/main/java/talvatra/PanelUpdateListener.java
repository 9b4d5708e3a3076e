/*
 * Forwards each message it receives to the panel so the visible card follows the selected
 * authentication method.
 */
package talvatra;

class PanelUpdateListener implements MessageListener {
  final SshAuthenticationPanel panel;

  PanelUpdateListener(SshAuthenticationPanel Panel)
  {
    panel = Panel;
  }

  public void onMessage(ChangeEvent2 component) {
    panel.updatePanelVisibility();
  }
}
