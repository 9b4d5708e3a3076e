/*
 * Drives an AbstractDialog through the host's action-pane lifecycle. Construction takes the title,
 * the pane then asks for the content and the buttons, and window opening, cancel and validation
 * failures are forwarded back to the dialog. Validation errors are reported through a
 * DefaultErrorHandler bound to the given window context.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;
import com.miratra.openapi.gui.dialog.DialogValidationFailedException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Bridges an AbstractDialog to DefaultActionPane, and installs itself as the dialog's handler.
 */
final class DialogHandler extends DefaultActionPane implements AbstractDialog.InternalHandler {
	private final HelpTopicHandler validationSink;
	private final AbstractDialog dialog;

	public DialogHandler(AbstractDialog dialog, ValueSource context) {
		this.dialog = Preconditions.checkNotNull(dialog);
		validationSink = new DefaultErrorHandler(context);
		// The handler is installed before the title is read, so the dialog can reach this pane's
		// InternalHandler methods from then on.
		dialog.internalSetHandler(this);
		setTitle(dialog.getTitle());
	}

	@Override
	protected JButton createPrimaryButton(ButtonBar buttonFactory) {
		// Maps the dialog API's integer button types to host styles: 0 is cancel, 1 is
		// affirmation, 2 is dangerous affirmation and 3 is other. ButtonPanelImpl rejects any
		// other type.
		final Map buttonTypes = new HashMap();
		buttonTypes.put(new Integer(0), ButtonType.cancel);
		buttonTypes.put(new Integer(1), ButtonType.affirmation);
		buttonTypes.put(new Integer(2), ButtonType.affirmationDangerous);
		buttonTypes.put(new Integer(3), ButtonType.other);
		return dialog.initButtonPanel(new ButtonPanelImpl(this, buttonTypes, buttonFactory));
	}

	public void handleInputFailure(DialogValidationFailedException e) {
		// Converts the API exception into the host's InvalidFormatException, which carries the
		// offending component and message.
		validationSink.handle(new InvalidFormatException(e.getComponent(), e.getMessage()));
	}

	@Override
	public void close(int result) {
		super.close(result);
	}

	@Override
	protected JComponent createContentPanel() {
		JComponent component = dialog.createComponent();
		// A dialog that builds no component is rejected rather than shown as an empty pane.
		if (component == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return component;
	}

	@Override
	public void cancel() {
		// Cancel is handed to the dialog's own close rather than closing the pane directly.
		dialog.close();
	}

	@Override
	protected void onWindowOpened() {
		super.onWindowOpened();
		// The dialog is told it is showing only after the superclass has handled the window
		// opening.
		dialog.dialogShowing();
	}
}
