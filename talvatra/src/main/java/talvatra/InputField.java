/*
 * Base for validated text fields. It applies the value type to the wrapped text field and sizes
 * the field from the padding. getEditor and getElement return the same item as getField.
 */
package talvatra;

/**
 * Common base class for all text fields with input value validation.
 */
public class InputField {
	private final TextFieldItem field;

	protected InputField(TextFieldItem field, final int padding, final ValueType valueType) {
		Preconditions.checkNotNull(field);
		Preconditions.checkNotNull(valueType);

		// Adds one column to the padding, e.g. padding 3 gives 4 columns, while padding 0 sets a
		// column count of 0.
		final int columns = padding > 0 ? padding + 1 : 0;

		this.field = field;
		valueType.apply(field.getTextField());
		field.setColumnCount(columns);
	}

	public final TextFieldItem getField() {
		return this.field;
	}

	public final TextFieldItem getEditor() {
		return getField();
	}

	public final TextFieldItem getElement() {
		return getField();
	}
}
