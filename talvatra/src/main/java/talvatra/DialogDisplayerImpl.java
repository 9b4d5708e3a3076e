/*
 * Shows plugin dialogs against one fixed target window. Error and confirmation messages go to
 * Dialogs, with a null title or message replaced by fixed text, and IO errors go to the shared
 * error handler. A full AbstractDialog is shown through a DialogHandler that is created on the
 * event-dispatch thread.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.AbstractDialog;
import com.miratra.openapi.gui.dialog.DialogDisplayer;

import java.io.IOException;

public class DialogDisplayerImpl implements DialogDisplayer {
	private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.openapi.dialog");

	/**
	 * Argument must be an instance of this class.
	 *
	 * @param displayer dialog displayer
	 * @return target window
	 */
	public static ValueSource windowOf(DialogDisplayer displayer) {
		// checkType throws IllegalArgumentException for any other DialogDisplayer implementation.
		return ((DialogDisplayerImpl) SvnUtils.checkType(displayer, DialogDisplayerImpl.class)).window;
	}

	final ValueSource window;

	public DialogDisplayerImpl(ValueSource window) {
		this.window = window;
	}

	public void showErrorDialog(String title, String message, String technicalDetails) {
		if (title == null) {
			title = "Untitled";
		}
		if (message == null) {
			message = "No message";
		}
		Dialogs.showInfo(title, message, technicalDetails, window);
	}

	public void showIoExceptionDialog(IOException e) {
		Preconditions.checkNotNull((Object) e);
		ErrorHandler.handleIoError(e, window, LOG);
	}

	public boolean showConfirmationDialog(String title, String message, String details, String yesButtonText, boolean yesIsDefault) {
		if (title == null) {
			title = "Untitled";
		}
		if (message == null) {
			message = "No message";
		}
		return Dialogs.confirm(title, message, details, yesButtonText, yesIsDefault, window);
	}

	public boolean show(AbstractDialog dialog) {
		Preconditions.checkNotNull(dialog);
		// True only when the result equals RESULT_OK; any other result, such as a cancel, gives
		// false.
		return showDialogAndGetResult(dialog) == AbstractDialog2.RESULT_OK;
	}

	private int showDialogAndGetResult(final AbstractDialog dialog) {
		// The callable builds the handler on the EDT and returns the window's value for it boxed
		// as an Integer, which is unboxed here.
		return ((Integer) EdtChecks.callOnEdt(new DialogResultCallable(this, dialog))).intValue();
	}
}
