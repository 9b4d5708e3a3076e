/*
 * Timer callback that, on every action event, asks its state cache to drop its expired entries.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CacheExpiryListener implements ActionListener {

  final StateCache cache;

  CacheExpiryListener(StateCache cache) {
    this.cache = cache;
  }

  public void actionPerformed(ActionEvent e) {
    cache.evictExpired();
  }

}
