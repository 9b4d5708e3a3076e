/*
 * Re-runs the edit panel's radio and value-area visibility logic whenever the property name field
 * sends a message.
 */
package talvatra;

class PanelStateListener implements MessageListener {
  final PropertyEditPanel panel;

  PanelStateListener(PropertyEditPanel editPanel) {
    panel = editPanel;
  }

  public void onMessage(ChangeEvent2 event) {
    panel.updateEnabledState();
  }
}
