/*
 * Clears the manager's cached frame settings when a transactions window closes, so the next
 * request builds a new window instead of reusing the closed one.
 */
package talvatra;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClearInstanceOnClose extends WindowAdapter {
  final TransactionFrame frame;
  final FrameSettingsProvider provider;

  ClearInstanceOnClose(final FrameSettingsProvider provider, final TransactionFrame frame) {
    this.provider = provider;
    this.frame = frame;
  }

  @Override
  public void windowClosed(final WindowEvent event) {
    // Identity comparison: the cache is cleared only while it still holds this frame's displayer
    // holder, so closing an older window leaves a newer window's cached value alone.
    if (provider.manager.cachedFrameSettings == frame.getLocation()) {
      TransactionFrameManager.LOG.debug("clearing previous instance");
      provider.manager.cachedFrameSettings = null;
    }
  }
}
