/*
 * Progress display used both as a cancel flag and as execution settings for running work. Work
 * threads call setProgress and setMessage, which store values under the panel's lock and schedule
 * a throttled update; performUpdate then posts a ProgressUpdate to the event thread to refresh the
 * bar and label. Cancellation state sits in a ProgressState, and setCancelled also enables the
 * cancel action and moves focus through posted tasks. showBusy and hideBusy swap the enclosing
 * window's cursor and must be called in that order while the panel is inside a window.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressPanel extends ThrottledUpdatePanel
		implements CancelFlag2, ExecutionSettings {
	/**
	 * Holds the cancel and busy flags; cleared by resetState, which the cancel action also calls.
	 */
	private final ProgressState state = new ProgressState();

	final JLabel statusLabel = new JLabel(
			Messages2.getBusyMessage());

	/**
	 * Range 0 to 100, so a factor of 1.0 maps to a full bar.
	 */
	final JProgressBar progressBar;
	/**
	 * Both cancel fields are null when the panel is not cancellable, and every user checks for
	 * that.
	 */
	final Action2 cancelAction;
	final JButton cancelButton;

	/**
	 * Cursor the window had before showBusy; hideBusy restores it.
	 */
	private java.awt.Cursor savedCursor;
	/**
	 * Fraction from 0 to 1, or NaN for an indeterminate bar; written by work threads and read by
	 * ProgressUpdate.
	 */
	double progressValue;
	String message;

	public ProgressPanel(boolean cancellable) {
		super(50, false);

		statusLabel.setFont(SystemFonts.getSmallFont());
		UiUtils.fixCurrentSize(statusLabel);

		progressBar = new JProgressBar(0, 100);

		if (cancellable) {
			cancelAction = new ProgressCancelAction(this);
			cancelAction.setName(Messages2.getCancelLabel());
			// Starts disabled; only setCancelled enables it.
			cancelAction.setEnabled(false);

			cancelButton = ButtonFactory.createButton(cancelAction);
		} else {
			cancelAction = null;
			cancelButton = null;
		}
	}

	@Override
	protected void performUpdate() {
		EdtChecks.runOnEdt(new ProgressUpdate(this));
	}

	public final void setProgress(double factor) {
		synchronized (this) {
			progressValue = factor;
		}
		scheduleUpdate();
	}

	public final void setMessage(String text) {
		synchronized (this) {
			message = text;
		}
		scheduleUpdate();
	}

	public boolean isCancelled() {
		return state.isCancelled();
	}

	/**
	 * The flag value is also used as the action's enabled state, so setCancelled(true) enables the
	 * cancel action and false disables it.
	 */
	public void setCancelled(boolean flag) {
		state.setCancelled(flag);

		EdtChecks.runOnEdt(new ProgressEnabledUpdate(this, flag));

		requestButtonFocus();
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public void requestButtonFocus() {
		EdtChecks.runOnEdt(new ProgressFocusUpdate(this));
	}

	public final JComponent createLayout(boolean includeHint) {
		// Non-cancellable: label on row 0 and bar on row 2 of one stretching column, with a gap
		// row between.
		if (cancelButton == null) {
			TableGridLayoutFactory factory = new TableGridLayoutFactory();

			factory.addColumnStretchOnResize();
			factory.addRowNoStretch();
			factory.addRowBetweenComponents();
			factory.addRowNoStretch();

			factory.addComponent(statusLabel, 0, 0);
			factory.addComponent(progressBar, 2, 0);

			return factory.getContainer();
		}

		// With the hint, label and bar fill the first two rows across both columns and the button
		// sits alone at bottom right.
		if (includeHint) {
			TableGridLayoutFactory factory = new TableGridLayoutFactory();

			factory.addColumnStretchOnResize();
			factory.addColumnNoStretch();
			factory.addRowNoStretch();
			factory.addRowBetweenComponents();
			factory.addRowNoStretch();
			factory.addRowBetweenComponents();
			factory.addRowNoStretch();

			factory.addComponent(statusLabel, 0, 0, 1, 2);
			factory.addComponent(progressBar, 2, 0, 1, 2);
			factory.addComponent(cancelButton, 4, 1);

			return factory.getContainer();
		}

		// Without the hint, the button occupies the right column across all three rows, beside the
		// label and the bar.
		TableGridLayoutFactory factory = new TableGridLayoutFactory();

		factory.addColumnStretchOnResize();
		factory.addColumnBetweenComponents();
		factory.addColumnNoStretch();
		factory.addRowStretchIfRequired();
		factory.addRowBetweenComponents();
		factory.addRowNoStretch();

		factory.addComponent(cancelButton, 0, 2, 3, 1, false, true, true, true);
		factory.addComponent(statusLabel, 0, 0, 1, 1, false, true, true, true);
		factory.addComponent(progressBar, 2, 0);

		return factory.getContainer();
	}

	public final void showBusy() {
		statusLabel.setText(Messages2.getBusyMessage());
		progressBar.setValue(0);

		// getWindowAncestor returns null when the label is not in a window, so this must run after
		// the panel is shown.
		Window window = getWindow();

		savedCursor = window.getCursor();
		window.setCursor(java.awt.Cursor.getPredefinedCursor(
				java.awt.Cursor.WAIT_CURSOR));
	}

	public final void hideBusy() {
		state.clearBusy();

		// Assumes showBusy already stored savedCursor; otherwise a null cursor is set on the
		// window.
		getWindow().setCursor(savedCursor);
	}

	public void resetState() {
		synchronized (this) {
			state.clearAll();
		}
	}

	private Window getWindow() {
		return SwingUtilities.getWindowAncestor(statusLabel);
	}
}
