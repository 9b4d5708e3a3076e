/*
 * Shows a tool window whose content is a subclass-supplied body above a status panel, and lets
 * project tasks run in the background while the window shows busy state and progress. One
 * CancellableProgress is built over the status panel and the TransferStatusPanel and is handed out
 * both as the progress sink and as the cancel callbacks, so progress text and cancel state pass
 * through a single object. wrap puts a task inside an OperationWrapper that calls startBusy and
 * stopBusy around it, and these run WaitCursorStart and WaitCursorEnd through EdtChecks.runOnEdt.
 * The window registers as a listener on the project frame when its view is refreshed and
 * deregisters when it closes.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

/**
 * Base class for tool windows that provides means to run commands in the background.
 */
public abstract class AbstractBackgroundPanel extends DocumentWindow implements BackgroundTaskHost {
  private final RunnableManager projectFrame;
  private final boolean autoCloseWhenDone;
  private final TableLayoutHolder tableLayoutHolder;
  /**
   * Package-visible so WaitCursorStart and WaitCursorEnd can set and restore its cursor; it holds
   * what the layout holder returned at construction.
   */
  final StatusBar cursorOwner;
  private final CancellableProgress progressAdapter;
  private final StatusPanel2 bodyPanel;
  private final TransferStatusPanel progressState;

  protected abstract JComponent createBody();

  protected abstract void setBusy(boolean busy);

  // Constructors ==================================================================================

  protected AbstractBackgroundPanel(RunnableManager projectFrame, boolean autoCloseWhenDone, ValueSource dialogContext) {
    super(dialogContext);
    // The construction order matters: progressState must exist before bodyPanel, which takes it,
    // and both must exist before progressAdapter, which wraps them.
    this.projectFrame = Preconditions.require(projectFrame);
    this.autoCloseWhenDone = autoCloseWhenDone;
    this.tableLayoutHolder = new TableLayoutHolder();
    this.cursorOwner = tableLayoutHolder.get();
    this.progressState = new TransferStatusPanel();
    this.bodyPanel = new StatusPanel2(progressState);
    this.progressAdapter = new CancellableProgress(bodyPanel, progressState);
  }

  // Business methods ==============================================================================

  public final void startBusy() {
    EdtChecks.runOnEdt(new WaitCursorStart(this));
  }

  public final void stopBusy() {
    EdtChecks.runOnEdt(new WaitCursorEnd(this));
  }

  public final ExecutionSettings getProgress() {
    return progressAdapter;
  }

  public final OperationCallbacks getCancellable() {
    return progressAdapter;
  }

  // Document Window overrides =====================================================================

  @Override
  public final JComponent createContent() {
    TableGridLayoutFactory b = new TableGridLayoutFactory();
    // The body gets the only stretching row and column, so it takes all extra space, while the
    // status panel in the row below keeps its natural height.
    b.addComponent(createBody(), b.addRowStretchOnResize(), b.addColumnStretchOnResize());
    b.addRowBetweenComponents();
    b.addComponent(bodyPanel.getComponent(), b.addRowNoStretch(), 0);
    return b.getContainer();
  }

  @Override
  protected void refreshView() {
    Alignment window = getWindow();
    // The holder and the status panel are attached to the window before the base refresh runs, and
    // listener registration comes last.
    tableLayoutHolder.attach(window);
    bodyPanel.showIn(window);
    super.refreshView();
    projectFrame.addListener(this);
  }

  @Override
  protected void onClose() {
    projectFrame.removeListener(this);
    super.onClose();
    // Only windows built with autoCloseWhenDone shut down the project frame, and only after
    // deregistering from it.
    if (autoCloseWhenDone) {
      projectFrame.shutdown();
    }
  }

  // Interface implementation ======================================================================

  public Action2 getEventHandler() {
    return progressAdapter.getCancelHandler();
  }

  public final ProjectEventSource getFrame() {
    return projectFrame;
  }

  public ByteCountListener getProgressState() {
    return progressState;
  }

  public final AbstractProjectTask wrap(AbstractProjectTask operation) {
    return new OperationWrapper(operation, this);
  }

  /**
   * Asks the holder again on each call instead of returning the cursorOwner field.
   */
  protected final StatusBar getCursorOwner() {
    return tableLayoutHolder.get();
  }

}
