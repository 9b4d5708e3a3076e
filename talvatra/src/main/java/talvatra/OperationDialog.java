/*
 * Modal-style dialog that runs one operation while showing a progress panel and closes itself when
 * the operation finishes. show builds the dialog on the event thread through
 * OperationDialogFactory and passes it to Dialogs.confirm. When the window opens, the panel shows
 * busy and the operation is dispatched with an OperationDialogCallback, whose onFinished posts a
 * DialogCloseTask back to the event thread. The dialog's own cancel does nothing, so stopping
 * early goes only through the panel's cancel button.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;
import com.miratra.q.gui.layout.UISpacings;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;

public final class OperationDialog extends AbstractDialog2 {
	public static void show(
			Callback operation,
			Dispatcher dispatcher,
			String title,
			boolean cancellable,
			ValueSource parent) {

		Preconditions.checkNotNull(operation);
		Preconditions.checkNotNull((Object) title);
		Preconditions.checkNotNull(parent);

		Factory factory = new OperationDialogFactory(
				operation,
				dispatcher,
				cancellable,
				title);

		// The dialog and its Swing components are created on the event thread; the factory's
		// result is cast because callOnEdt returns a plain object.
		OperationDialog dialog = (OperationDialog) EdtChecks.callOnEdt(factory);

		Dialogs.confirm(dialog, parent);
	}

	private final TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();
	private final Callback operation;
	private final Dispatcher dispatcher;

	final ProgressPanel panel;

	public OperationDialog(
			Callback operation,
			Dispatcher dispatcher,
			boolean cancellable,
			String title) {

		this.operation = Preconditions.checkNotNull(operation);
		this.dispatcher = Preconditions.checkNotNull(dispatcher);

		panel = new ProgressPanel(cancellable);

		setTitle(title);
	}

	@Override
	public JComponent getContent() {
		return layoutFactory.getContainer();
	}

	@Override
	protected void buildContent() {
		// The grid is three by three: margin columns and rows from the dialog insets around one
		// centre cell holding the progress layout.
		Insets insets = UISpacings.getInstance().getDialogInsets();

		/* Build column spec */

		layoutFactory.addColumnNoStretch(insets.left);
		// Centre column starts at 320 and is the only one that grows when the dialog is resized.
		layoutFactory.addColumnStretchOnResize(320);
		layoutFactory.addColumnNoStretch(insets.right);

		/* Build row spec */

		layoutFactory.addRowNoStretch(insets.top);
		layoutFactory.addRowNoStretch();
		layoutFactory.addRowNoStretch(insets.bottom);

		/* Add components */

		layoutFactory.addComponent(panel.createLayout(true), 1, 1);
	}

	@Override
	public JButton getDefaultButton() {
		// Null when the dialog was created non-cancellable, since the panel then has no cancel
		// button.
		return panel.getCancelButton();
	}

	@Override
	public void cancel() {
		// Do not allow cancelling here
	}

	@Override
	protected void onWindowOpened() {
		super.onWindowOpened();

		// Done here rather than in the constructor because showBusy needs the panel to be inside a
		// window to set its cursor.
		panel.showBusy();

		dispatcher.dispatch(operation, panel, new OperationDialogCallback(this));
	}
}
