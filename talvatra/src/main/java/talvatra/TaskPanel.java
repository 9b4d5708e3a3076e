/*
 * Runs background work inside a wizard dialog. Its progress layout is added to the dialog content,
 * and the header is updated when the delayed start fires. Navigation is blocked while the work is
 * busy. Completion hands a FinishTask to the event thread, and since each executeWithFlag call
 * resets finishPending, the finish step runs at most once per execution.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

public class TaskPanel extends BackgroundOperation {
  final WizardDialog parent;
  private final JComponent container;
  boolean finishPending;

  public TaskPanel(final WizardDialog parent, final boolean cancellable, final Dispatcher dispatcher) {
    super(cancellable, dispatcher);

    this.parent = Preconditions.checkNotNull(parent);

    final TableGridLayoutFactory formatter = new TableGridLayoutFactory();
    formatter.addComponent(progress.createLayout(true), formatter.addRowStretchOnResize(), formatter.addColumnStretchOnResize(), false, true, false, true);
    this.container = formatter.getContainer();

    parent.addContent(this.container);
  }

  @Override
  protected void onDelayedStart(final String headerText, final String progressText) {
    parent.setHeaderInfo(container, headerText, progressText);
    progress.requestButtonFocus();
  }

  @Override
  protected void onComplete() {
    EdtChecks.runOnEdt(new FinishTask(this));
  }

  @Override
  protected void onBusyChanged(final boolean idle) {
    // idle true re-enables wizard navigation; false blocks it while the task runs.
    parent.getFormatterContext().setNavigable(idle);
  }

  public void execute2(final String headerText, final String progressText, final Callback action) {
    // Never requests an immediate start.
    executeWithFlag(headerText, progressText, action, false);
  }

  public void executeWithFlag(final String headerText, final String progressText, final Callback action, final boolean immediate) {
    this.finishPending = false;
    executeWithDelay(headerText, progressText, action, immediate);
  }
}
