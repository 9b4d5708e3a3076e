/*
 * Owns the single cached transactions window. The constructor creates the tray and hooks a
 * FrameSettingsDelegate onto the given displayer holder. getFrameSettings runs
 * FrameSettingsProvider on the event thread to reuse or create the window, and showFrame queues a
 * ShowFrameTask that goes through the same path and then refreshes. cachedFrameSettings is shared
 * with FrameSettingsProvider and ClearInstanceOnClose, which set it and clear it.
 */
package talvatra;

public final class TransactionFrameManager {
  final static Logger2 LOG = LoggerFactory2.getLogger("talvatra.transactionframe.framedisplayer");

  final TransactionManager service;
  final TransactionContext context;
  final TransactionSystemTray frameFactory;

  /**
   * Null until a window is created, and null again once that window closes; it is written only
   * through the event-thread call in getFrameSettings and by the close listener.
   */
  ValueSource cachedFrameSettings;

  public TransactionFrameManager(
      final TransactionContext context,
      final TrayHost osIntegration,
      final TransactionManager selectionService,
      final DialogDisplayerHolder frameSettings) {
    // The main window manager must exist before any field is set.
    Preconditions.checkNotNull(context.getGlobalWindowContext().getManager());

    this.context = Preconditions.checkNotNull(context);
    this.service = Preconditions.checkNotNull(selectionService);

    final TransactionSystemTray factory = TransactionSystemTray.create(
        osIntegration,
        context.getTransactionPreferences(),
        context.getEventBus(),
        context.getLayoutStore(),
        selectionService,
        context.getState().getDebugSettings(),
        frameSettings
    );

    this.frameFactory = factory;

    frameSettings.addListener(new FrameSettingsDelegate(this));
  }

  public boolean isFrameOpen() {
    // Depends only on the tray being usable, not on whether a cached window exists.
    return (frameFactory != null) && frameFactory.isUsable();
  }

  public void showFrame() {
    EdtChecks.runOnEdt(new ShowFrameTask(this));
  }


  final ValueSource getFrameSettings() {
    // Blocks until the provider has run on the event thread, which may build and show a window.
    return (ValueSource) EdtChecks.callOnEdt(
        new FrameSettingsProvider(this)
    );
  }


}
