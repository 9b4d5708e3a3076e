/*
 * Background job that loads one packet's left and right content, builds a CompareView from it, and
 * hands the result to the result panel on the event thread. PreviewWorker calls onStart, then
 * execute, then onFinish. onStart passes the content model to the PacketConsumer and onFinish
 * passes null, which sets and clears the navigation model's delegate. RefreshAction reads that
 * delegate as its loading state. Cancellation combines this object's own flag with the consumer's.
 */
package talvatra;

import java.io.IOException;

/**
 * Background task for preview content loading.
 */
class PreviewPacketTask implements CancelFlag2, TaskLifecycle
{
  private static final Logger2 log
    = LoggerFactory2.getLogger("smartgit.preview.packet");

  private final ContentProvider packetSource;
  private final PacketConsumer handler;
  private final CompareEditorSettings context;
  final CompareEditorPanel resultSink;
  final Boolean force;
  private final ComparePreview owner;
  /**
   * Guarded by this object's monitor. It is set through cancel when PreviewWorker drops this task
   * for a newer one or cancels all tasks.
   */
  private boolean cancelled;

  /**
   * Constructor.
   *
   * @param packetSource     source of the packet content
   * @param resultSink       where the results of the diff lands
   * @param context          global preview context.
   * @param handler          carrier that maintains the communication between the preview and task
   * @param force whether the task was created as 'next' (true) or 'previous' (false) operation
   */
  public PreviewPacketTask(ContentProvider packetSource,
                           CompareEditorPanel resultSink,
                           CompareEditorSettings context,
                           PacketConsumer handler,
                           Boolean force, ComparePreview owner)
  {
    this.packetSource = packetSource;
    this.resultSink = resultSink;
    this.context = context;
    this.handler = handler;
    this.force = force;
    this.owner = owner;
  }

  /**
   * Throws when either flag is set. load passes this object to the loading and comparison calls,
   * which can use it to stop early.
   */
  public synchronized void checkCancelled() throws CancelledException
  {
    if (cancelled || handler.isCancelled())
      throw new CancelledException();
  }

  public synchronized boolean isCancelled()
  {
    return cancelled || handler.isCancelled();
  }

  public void onProgress(boolean onLoad)
  {
  }

  public synchronized void cancel()
  {
    this.cancelled = true;
  }

  public synchronized void setCancelled(boolean cancelled)
  {
    this.cancelled = cancelled;
  }

  public void onStart()
  {
    handler.accept(packetSource.getContentModel());
  }

  public void onFinish()
  {
    handler.accept(null);
  }

  /**
   * Cancellation clears the panel state, and any other failure is logged and shown in the panel on
   * the event thread. Nothing is rethrown to the worker.
   */
  public void execute()
  {
    try {
      load();
    } catch (CancelledException ex) {
      resultSink.setStateLater(null, null);
    } catch (Throwable ex) {
      log.error("", ex);
      EdtChecks.runOnEdt(
        new ErrorReportTask(
          this,
          ex
        )
      );
    }
  }

  private void load()
    throws IOException, CancelledException
  {
    DiffPair content = null;
    try {
      // A CommitException is swallowed without logging and then handled like missing content.
      content = packetSource.loadContent(this);
    } catch (CommitException ex) {
      // don't log
    }

    // When there is no content, the panel is cleared through NoPacketTask instead of showing an
    // error.
    if (content == null) {
      notifyNoPacket();
      return;
    }

    final CompareView result = new CompareView(
      false,
      false,
      content.getLeftName(),
      content.getRightName(),
      new ColorSettings()
    );

    result.setContents(
      content.getLeftContent(),
      content.getRightContent(),
      this
    );

    CompareLoader.prepare(result, this.context, this);

    // The view is built fully on this worker thread; only the hand-off to the panel runs on the
    // event thread.
    EdtChecks.runOnEdt(
      new PacketReadyTask(this, result)
    );
  }

  private void notifyNoPacket()
  {
    EdtChecks.runOnEdt(
      new NoPacketTask(this)
    );
  }

}
