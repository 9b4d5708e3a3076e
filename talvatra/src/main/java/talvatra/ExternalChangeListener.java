/*
 * Reacts to a change in the browser tree's selection by queuing an ExternalChangeTask on the Swing
 * event thread.
 */
package talvatra;

import javax.swing.SwingUtilities;

class ExternalChangeListener implements ComponentProvider2 {
  final FileChooserPanel owner;

  ExternalChangeListener(final FileChooserPanel owner) {
    this.owner = owner;
  }

  public void onChange() {
    SwingUtilities.invokeLater(new ExternalChangeTask(this));
  }
}
