/*
 * Re-applies the edit panel's enablement of the value area and recursion controls whenever a radio
 * button sends a message.
 */
package talvatra;

class PanelValueListener implements MessageListener {
  final PropertyEditPanel panel;

  PanelValueListener(PropertyEditPanel editPanel) {
    panel = editPanel;
  }

  public void onMessage(ChangeEvent2 event) {
    panel.updateValueEditor();
  }
}
