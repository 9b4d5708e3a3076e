package talvatra;

/**
 * Tells the user that a dialog's input was refused: focuses the field the error is about, when
 * it names one, and shows the message in an error dialog over the given window.
 */
public class DefaultErrorHandler implements HelpTopicHandler {
	private final ValueSource context;

	public DefaultErrorHandler(ValueSource context) {
		this.context = Preconditions.checkNotNull(context);
	}

	public void handle(InvalidFormatException e) {
		show(e.getSource(), e.getMessage());
	}

	public void report(InvalidFormatException e) {
		handle(e);
	}

	public void report(ValidationException2 e) {
		show(e.getField(), e.getMessage());
	}

	private void show(Object field, String message) {
		if (field instanceof FormElement) {
			((FormElement) field).setFocus(true);
		}
		if (message != null) {
			Dialogs.showError("Invalid Input", message, null, context);
		}
	}
}
