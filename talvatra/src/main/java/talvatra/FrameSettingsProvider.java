/*
 * Supplies the ValueSource of the transactions window. It returns the cached one when present,
 * falls back to the default displayer when there is no tray, and otherwise builds, shows and
 * caches a new TransactionFrame.
 */
package talvatra;

class FrameSettingsProvider implements Factory {
  final TransactionFrameManager manager;

  FrameSettingsProvider(final TransactionFrameManager manager) {
    this.manager = manager;
  }

  public ValueSource create() {
    if (manager.cachedFrameSettings != null) {
      TransactionFrameManager.LOG.debug("reusing previous instance");
      return manager.cachedFrameSettings;
    } else if (manager.frameFactory == null) {
      return DialogManager.instance.getDefaultDisplayer();
    } else {
      TransactionFrameManager.LOG.debug("creating new frame");
      final WindowManager windowManager = manager.context.getGlobalWindowContext().getManager();

      final TransactionFrame frame = new TransactionFrame(
          manager.context,
          manager.frameFactory,
          manager.service
      );
      final SizedWindowBase window = new SizedWindowBase(frame, windowManager);
      // The close listener is attached before the window is shown, so closing it clears this cache
      // entry.
      window.addWindowListener(new ClearInstanceOnClose(this, frame));
      window.initialize();
      window.setVisible(true);

      // Caches the frame's displayer holder; ClearInstanceOnClose later compares against this same
      // object by identity.
      manager.cachedFrameSettings = frame.getLocation();
      Preconditions.checkNotNull(manager.cachedFrameSettings);
      return manager.cachedFrameSettings;
    }
  }


}
