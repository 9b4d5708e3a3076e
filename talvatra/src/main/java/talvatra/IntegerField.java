package talvatra;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Text field for integers that reformats the input value when the field lost
 * focus. There are two interfaces respectively supported: Integer and int.
 * The latter is more strict and throws a ValidationException2
 * if there is no value.
 */
public class IntegerField extends FormattedField {
	/**
	 * Shared by all integer fields and created on first use.
	 */
	private static NumberFormat numberFormat;

	/**
	 * Gets the number format associated with this for field base.
	 */
	public static NumberFormat getNumberFormat() {
		if (numberFormat == null) {
			// Pattern "0" formats without grouping separators or fraction digits. Fractions are
			// rounded half-even, so 2.5 formats as "2".
			numberFormat = new DecimalFormat("0");
		}

		return numberFormat;
	}

	/**
	 * Creates a converter for this given padding.
	 */
	public static Converter2 createConverter(final int padding, final ValueType valueType) {
		return new FormatConverter(getNumberFormat(), padding, valueType);
	}

	/**
	 * Creates a field for a integral value with limits.
	 */
	public static IntegerField create(final String name, final int minValue, final int maxValue) {
		return create(new TextFieldItem(name), minValue, maxValue);
	}

	/**
	 * Creates a field for a integral value with limits.
	 */
	public static IntegerField create(final TextFieldItem field, final int minValue, final int maxValue) {
		// Padding here comes from NumberUtil.digitCount, and the converter is not wrapped, so no
		// length-limited document is installed.
		final int padding = Math.max(NumberUtil.digitCount(minValue), NumberUtil.digitCount(maxValue));
		return create(field, padding, minValue, maxValue);
	}

	public static int checkRange(final IntegerField field, final int value, final Integer min, final Integer max)
		throws ValidationException2 {
		// A null bound leaves that side open. Both bounds go into the message, formatted through
		// the field's converter.
		if (min != null && value < min.intValue()) {
			throw new ValidationException2(field.getField(), Messages2.formatRange(field
				.getField().getLabelString(), field.formatValue(min), field.formatValue(max)));
		}
		if (max != null && value > max.intValue()) {
			throw new ValidationException2(field.getField(), Messages2.formatRange(field
				.getField().getLabelString(), field.formatValue(min), field.formatValue(max)));
		}
		return value;
	}

	public static int parseInRange(final String value, final String name, final LabeledField field, final int min, final int max)
		throws ValidationException2 {
		final int n;
		try {
			// Non-numeric text and numbers outside the bounds get separate messages, each naming
			// the range.
			n = Integer.parseInt(value);
		} catch (final NumberFormatException ex) {
			throw new ValidationException2(field, "Please enter a " + name + " in the range from "
				+ min + " to " + max + ".");
		}
		if (!Ranges.isBetween(min, n, max)) {
			throw new ValidationException2(field, "The entered " + name + " is not within the range from "
				+ min + " to " + max + ".");
		}
		return n;
	}

	private final Integer minimum;

	private final Integer maximum;

	IntegerField(final TextFieldItem field, final Converter2 converter, final int minimum, final int maximum) {
		super(field, converter);

		// This constructor always sets both bounds, so the null checks never skip a side for
		// fields it builds.
		this.minimum = new Integer(minimum);
		this.maximum = new Integer(maximum);
	}

	/**
	 * Gets the value assigned with this field or null if none is assigned.
	 *
	 * @return The value of this field.
	 * @throws ValidationException2 if there is a validation error.
	 */
	public Integer getIntegerValue() throws ValidationException2 {
		final Integer retValue;
		final Object value = getValue();
		if (value == null) {
			return null;
		}

		try {
			// The decimal format parses to Long or Double, not Integer, so such values go through
			// their string form. "3000000000" parses to a Long that Integer rejects, which is
			// reported as invalid format.
			if (value instanceof Integer) {
				retValue = (Integer) value;
			} else {
				retValue = new Integer(value.toString());
			}
			// An out-of-range value throws the range error from checkRange; it is not caught here.
			checkRange(this, retValue.intValue(), this.minimum, this.maximum);
		} catch (final NumberFormatException ex) {
			throw new ValidationException2(getField(), Messages2.formatInvalid(getField()
				.getLabelString()));
		}

		return retValue;
	}

	public void setIntegerValue(final Integer value) {
		setValue(value);
	}

	/**
	 * Gets the value assigned with this field.
	 *
	 * @return The value of this field.
	 * @throws ValidationException2 if there is a validation error or the value is null.
	 */
	public int getRequiredValue() throws ValidationException2 {
		final Integer value = getIntegerValue();
		if (value == null) {
			// Empty text gives a "required" error instead of null.
			throw new ValidationException2(getField(), Messages2.formatRequired(getField()
				.getLabelString()));
		}
		return value.intValue();
	}

	/**
	 * Gets an integer value. If this value is not given, then a ValidationException is thrown.
	 */
	public int parseValue(final String invalidInputMessage) throws ValidationException {
		// An empty field throws a ValidationException without a message, so callers can tell it
		// apart from invalid input.
		if (getField().getTextOrNull() == null) {
			throw new ValidationException();
		}

		Integer value;

		try {
			value = getIntegerValue();
		} catch (final ValidationException2 ex) {
			// may happen if the value doesn't fit the pattern
			value = null;
		}

		// Parse errors and range errors both end up here and get invalidInputMessage.
		if (value != null) {
			return value.intValue();
		}

		throw new ValidationException(invalidInputMessage);
	}

	public int parseValue() throws ValidationException {
		return parseValue(Messages2.formatInvalid(getField().getLabelString()));
	}

	/**
	 * Refuses an empty field, or one without a number in range, with the given message.
	 */
	public void validate(final String invalidInputMessage) throws ValidationException {
		parseValue(invalidInputMessage);
	}

	public void setError(final String invalidInputMessage) throws ValidationException {
		validate(invalidInputMessage);
	}

	/**
	 * Gets the value assigned with this field. Returns <code>0</code> if no
	 * valid value is assigned.
	 */
	public int getValueOrZero() {
		try {
			// Empty, unparsable and out-of-range text all yield 0, so this cannot be told apart
			// from an entered zero.
			return getRequiredValue();
		} catch (final ValidationException2 e) {
			return 0;
		}
	}

	/**
	 * Changes the value of this field clamping it to the allowed range.
	 */
	public void setClampedValue(int value) {
		// With bounds 1 and 10, 15 becomes 10 and -3 becomes 1. setValue then changes the text
		// only if the formatted value differs.
		if (this.minimum != null && value < this.minimum.intValue()) {
			value = this.minimum.intValue();
		} else if (this.maximum != null && value > this.maximum.intValue()) {
			value = this.maximum.intValue();
		}
		setValue(new Integer(value));
	}

	private static IntegerField create(final TextFieldItem field, final int padding, final int minValue, final int maxValue) {
		return new IntegerField(field, createConverter(padding, ValueType.INTEGER), minValue, maxValue);
	}
}
