/*
 * Relays each message it receives to the panel as a change notification.
 */
package talvatra;

class PathChangeListener implements MessageListener {

  final PathChooserPanel panel;

  PathChangeListener(PathChooserPanel pathchooserpanel) {
    panel = pathchooserpanel;
  }

  public void onMessage(ChangeEvent2 changeevent) {
    panel.fireChanged();
  }
}
