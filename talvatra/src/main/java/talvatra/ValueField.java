/*
 * Builds a toolbar holding one status text and keeps both, so setValue changes that text,
 * getComponent returns the toolbar, and attachTo passes this display to ValueDisplays with the
 * given window.
 */
package talvatra;

import javax.swing.JComponent;

/**
 * Status text shown in a toolbar component.
 */
public final class ValueField implements ValueDisplay {
	private static final Comparable priority = new IntValue(1);
	private final KeyedTextSource field;
	private final JComponent component;

	public ValueField(final String initialValue) {
		final ToolBarBuilder toolbarBuilder = new ToolBarBuilder();

		field = toolbarBuilder.addStatusText(initialValue);

		component = toolbarBuilder.getComponent();
	}

	public void setValue(final String valueArg) {
		// Must be called on the event dispatch thread.
		EdtChecks.assertEdt();

		// Every call passes the same static priority, so updates differ only in their text.
		field.setValueQuietly(priority, valueArg);
	}

	public JComponent getComponent() {
		return component;
	}

	public void attachTo(final Alignment window) {
		ValueDisplays.attach(window, this);
	}
}
