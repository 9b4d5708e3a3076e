package talvatra;

/**
 * Preview area for comparing versions.
 * <p>Can switch between packets.</p>
 */
public abstract class ComparePreview
{
  private static final Logger2 log
    = LoggerFactory2.getLogger("smartgit.comparePreview");

  private final Refreshable           reloadListener;
  private final Refreshable           refreshListener;
  private final ProfileSelection      compareContext;
  private final ToolBar               previewLog;
  final CompareEditorPanel            resultHolder;
  private final DependentEnabledModel navigation;
  private final PreviewWorker         worker;
  private final ListenerList          eventBus;

  /**
   * The packet being shown, or null.
   */
  private Object current;
  /**
   * True only while loadPage runs. It makes show() ignore re-entrant calls.
   */
  private boolean loading;

  protected abstract ContentProvider createPacket(Object model);

  /**
   * Constructor.
   *
   * @param settings   diff settings
   * @param baseAction the target for the preview
   */
  protected ComparePreview(CompareEditorSettings settings, GlobalTextSettings globalSettings, Base baseAction)
  {
    this.previewLog = ToolBar.createRow("preview", false);

    this.compareContext = CompareEditorSettings.wrap(settings);
    this.resultHolder   = new CompareEditorPanel(((CompareEditorSettings) compareContext.getValue()).getTextSettings(), globalSettings);
    this.navigation     = new DependentEnabledModel(baseAction);
    this.worker         = new PreviewWorker("Compare-Preview");
    this.eventBus       = new ListenerList();

    this.refreshListener = new RefreshListener2(this);
    this.reloadListener = new ReloadListener(this);
  }

  public final boolean hasCurrent()
  {
    return this.current != null;
  }

  public final CompareEditorPanel getResultHolder()
  {
    return this.resultHolder;
  }

  public final Object getCurrent()
  {
    return this.current;
  }

  public final ToolBar getPreviewLog()
  {
    return previewLog;
  }

  public abstract void refreshCurrent();

  /**
   * Load specific page of the log.
   *
   * @param direction 1 to move forward, -1 to move backward
   * @return the loaded packet, or null if there is none
   */
  protected abstract Object loadPage(int direction);

  /**
   * Jump to a different packet. The preview is updated.
   *
   * @param direction the direction of the preview log to seek for changes
   * @return true if a packet was loaded, otherwise false
   */
  public final boolean moveTo(int direction)
  {
    // The finally block resets loading even if loadPage throws.
    Object model;
    try {
      loading = true;
      model = loadPage(direction);
    } finally {
      loading = false;
    }

    // Positive directions are shown as "next", all others as "previous".
    if (model != null)
      show(model, direction > 0);

    return model != null;
  }

  public final Action2 createNextAction(ValueSource context)
  {
    return PreviewNavigationAction.createForward(
      this.navigation,
      this,
      this.resultHolder,
      context
    );
  }

  public final Action2 createPreviousAction(ValueSource context)
  {
    return PreviewNavigationAction.createBackward(
      this.navigation,
      this,
      this.resultHolder,
      context
    );
  }

  public final Action2 createRefreshAction()
  {
    return new RefreshAction(
      this.navigation,
      this,
      this.resultHolder
    );
  }

  public final Action2 createFirstAction(ValueSource context)
  {
    return CompareSettingsPanel.createWrappedPanel(
      this.refreshListener,
      this.compareContext,
      context
    );
  }

  public final Action2 createNextChangeAction()
  {
    // Toggling this flag fires reloadListener, which reruns the current packet.
    return new ToggleFlagAction(
      this.reloadListener,
      ((CompareEditorSettings) this.compareContext.getValue()).getIgnoreWhitespacesFlag()
    );
  }

  public final Action2 createPreviousChangeAction()
  {
    return new ToggleFlagAction(
      this.reloadListener,
      ((CompareEditorSettings) this.compareContext.getValue()).getIgnoreCaseChangesFlag()
    );
  }

  /**
   * Does nothing without a current packet. Otherwise it reloads that packet and notifies listeners
   * again.
   */
  public final void setCurrent(Boolean flag)
  {
    if (current == null)
      return;

    startPacket(current, flag);
    fire(current);
  }

  public void addListener(ValueListener listener)
  {
    eventBus.addListener(listener);
  }

  protected final void fire(Object payload)
  {
    eventBus.fire(payload);
  }

  /**
   * Show the given packet in the preview.
   *
   * @param packet  the packet to be shown
   * @param forward whether the packet is 'next' (true) or 'previous' (false)
   */
  protected final void show(Object packet, boolean forward)
  {
    // Showing the same packet again is a no-op, as is showing one while a page is loading.
    if (this.current == packet || loading)
      return;

    this.current = packet;
    fire(packet);

    // Navigation state is reset before a new load starts.
    navigation.clearState();

    // A null packet cancels all background work and clears the view.
    if (packet == null) {
      this.worker.cancelAll();
      this.resultHolder.setStateLater(null, null);
      return;
    }

    log.debug("file: " + packet);

    startPacket(packet, Boolean.valueOf(forward));
  }

  /**
   * A fresh handler and task are created per load. Enqueueing cancels any earlier task.
   */
  private void startPacket(Object packet, Boolean forward)
  {
    final PacketHandler packetHandler =
      new PacketHandler(navigation);
    final ContentProvider parser =
      createPacket(packet);

    final PreviewPacketTask packetTask =
      new PreviewPacketTask(
        parser,
        resultHolder,
        (CompareEditorSettings) compareContext.getValue(),
        packetHandler,
        forward,
        this
      );

    worker.enqueue(packetTask);
  }
}
