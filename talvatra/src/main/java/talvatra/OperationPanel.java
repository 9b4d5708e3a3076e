/*
 * Background operation with a ready-made component that swaps between a content panel and a
 * progress view. If the work outlasts the start delay, onDelayedStart shows the progress view,
 * focuses the cancel button and records the content panel to restore. onComplete posts an
 * ActiveComponentUpdate that cancels the delay and, if a component was recorded, switches back to
 * it. A short operation therefore never switches away from the content panel.
 */
package talvatra;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class OperationPanel extends BackgroundOperation {
	private final JComponent contentPanel = new JPanel();
	private final JComponent progressComponent;
	final ChildComponentAware layout;

	/**
	 * Null until the first delayed start; written there and read in onComplete under this object's
	 * lock.
	 */
	private JComponent activeComponent;

	public OperationPanel(@NotNull Dispatcher dispatcher) {
		this(true, dispatcher);
	}

	public OperationPanel(boolean cancellable, @NotNull Dispatcher dispatcher) {
		super(cancellable, dispatcher);

		// false selects the layout without the hint row, putting the cancel button beside the
		// label and bar.
		progressComponent = progress.createLayout(false);
		layout = new ChildComponentAware();

		layout.add(contentPanel);
		layout.add(progressComponent);
	}

	@Override
	protected final void onDelayedStart(String op, String description) {
		layout.setActiveChild(progressComponent);
		progress.requestButtonFocus();

		synchronized (this) {
			activeComponent = contentPanel;
		}
	}

	@Override
	protected final void onComplete() {
		JComponent component;
		synchronized (this) {
			component = activeComponent;
		}
		EdtChecks.runOnEdt(new ActiveComponentUpdate(this, component));
	}

	public final JComponent getComponent() {
		return layout;
	}

	/**
	 * Name and description are empty because this class's onDelayedStart ignores them.
	 */
	public final void start(@NotNull final Callback operation) {
		execute("", "", operation);
	}
}
