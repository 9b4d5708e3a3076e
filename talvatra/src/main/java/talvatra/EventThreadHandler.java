/*
 * Delegates a dialog's index lookup to the wrapped source, always on the Swing event thread and
 * inside a batch on the shared model, with the model set inactive first.
 */
package talvatra;

import javax.swing.SwingUtilities;

class EventThreadHandler extends DelegatingValidator {
  final SuspendableState model;

  EventThreadHandler(final SuspendableState model,
                     final ValueSource delegate) {
    super(delegate);

    this.model = model;
  }

  @Override
  public int indexOf(final AbstractDialog2 dialog) {
    // Off the event thread, EventThreadTask calls back into this method through EdtChecks.
    if (SwingUtilities.isEventDispatchThread()) {
      model.beginBatch();
      try {
        model.setActive(false);
        return super.indexOf(dialog);
      } finally {
        // Runs in finally, so each beginBatch is matched even when the delegate throws.
        model.endBatch();
      }
    } else {
      // Blocks on the event thread's result and unboxes it to int.
      return (Integer) EdtChecks.callOnEdt(new EventThreadTask(this, dialog));
    }
  }
}
