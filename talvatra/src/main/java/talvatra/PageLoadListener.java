/*
 * Counts the shared latch down on each property change; LicenseDialogFactory registers it for page
 * loads.
 */
package talvatra;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PageLoadListener implements PropertyChangeListener {
  final Latch latch;

  PageLoadListener(Latch latch) {
    this.latch = latch;
  }

  public void propertyChange(PropertyChangeEvent e) {
    latch.countDown();
  }
}
