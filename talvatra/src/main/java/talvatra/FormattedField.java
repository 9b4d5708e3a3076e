/*
 * Text field whose value passes through a converter. setValue formats an object into text, and
 * getValue parses the text back. commitEdit runs on each focus loss and replaces the typed text
 * with its normalized form. Unparseable text becomes a validation error that names the field's
 * label.
 */
package talvatra;

import java.text.ParseException;

/**
 * Text field that commits its own value when it lost focus.
 */
public class FormattedField extends InputField {

	private final Converter2 converter;

	protected FormattedField(TextFieldItem field, final Converter2 converter) {
		super(field, converter.getPadding(), converter.getValueType());

		Preconditions.checkNotNull(converter);

		// Only a converter with padding 0 leaves the field enabled.
		field.setEnabledState(converter.getPadding() == 0);
		field.getTextComponent().addFocusListener(new FocusCommitListener(this));

		if (converter.getDocument() != null) {
			field.getTextComponent().setDocument(converter.getDocument());
		}

		this.converter = converter;
	}

	protected final void setValue(final Object value) {
		// Only change the text if it really changed.

		final String formatted = formatValue(value);
		// Skipping equal text avoids a needless document change when the value has not changed.
		if (CompareUtils.equalsNullSafe(formatted, getField().getTextField().getText())) {
			return;
		}

		getField().setTextValue(formatted);
	}

	final String formatValue(final Object value) {
		return value != null ? this.converter.format(value) : null;
	}

	protected final Object getValue() throws ValidationException2 {
		// Parses, formats and parses again, so the result matches the canonical text; with
		// IntegerField's converter, "007" parses to 7, formats to "7" and parses to 7.
		return parseText(formatValue(parseText(getField().getTextOrNull())));
	}

	/**
	 * Invoked when the current text should be formatted now.
	 */
	void commitEdit() {
		try {
			setValue(parseText(getField().getTextOrNull()));
		} catch (final ValidationException2 e) {
			// Ignore
		}
	}

	private Object parseText(final String value) throws ValidationException2 {
		// An empty field yields null, not an error.
		if (value == null) {
			return null;
		}

		try {
			return this.converter.parse(value);
		} catch (final ParseException e) {
			throw new ValidationException2(getField(), Messages2.formatInvalid(getField()
				.getLabelString()));
		}
	}
}
