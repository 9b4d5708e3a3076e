/*
 * Builds integer fields whose padding and allowed input length follow the printed length of their
 * range limits. Static settings decide the value type, whether padding is used, and an optional
 * width.
 */
package talvatra;

/**
 * Factory for numeric fields.
 */
public class NumericFields {
	private static ValueType valueType = ValueType.INTEGER;

	private static boolean enabled = true;

	private static Integer defaultValue;

	/**
	 * Creates a single field for an integral value.
	 */
	public static IntegerField createIntegerField(final String caption, final int min, final int max) {
		return createIntegerField(caption, null, min, max);
	}

	/**
	 * Creates a field for an integral value.
	 */
	public static IntegerField createIntegerField(final String caption, final String resourceKey, final int min, final int max) {
		// Length counts a minus sign, so min -50 and max 999 both give 3 characters, and the
		// padding is 3.
		final int digits1 = String.valueOf(min).length();
		final int digits2 = String.valueOf(max).length();

		final int padding = enabled ? Math.max(digits1, digits2) : 0;

		final Converter2 converter = IntegerField.createConverter(padding, valueType);
		// With padding, the field's document is limited to that many characters, e.g. a range of 0
		// to 255 allows three.
		final Converter2 finalConverter = padding > 0 ? new PaddedConverter(converter, padding, padding) : converter;

		final TextFieldItem field = resourceKey != null ? new LabelledTextFieldItem(caption, resourceKey) : new TextFieldItem(caption);
		field.listenFocus();

		final IntegerField ret = new IntegerField(field, finalConverter, min, max);
		applyDefault(ret);
		return ret;
	}

	private static void applyDefault(final InputField field) {
		// defaultValue is applied as a width, and only when it is set; while it is null the width
		// is left unchanged.
		if (defaultValue != null) {
			field.getField().setWidth(defaultValue.intValue());
		}
	}
}
