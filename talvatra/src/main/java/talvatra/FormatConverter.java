package talvatra;

import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.text.Document;

/**
 * Converts values according to an associated format.
 */
public class FormatConverter implements Converter2 {
	private final Format format;

	private final int padding;

	private final ValueType valueType;

	public FormatConverter(final Format format, final int padding, final ValueType valueType) {
		Preconditions.checkNotNull(format);
		Preconditions.checkNotNull(valueType);

		this.format = format;
		this.padding = padding;
		this.valueType = valueType;
	}

	public String format(final Object value) {
		return this.format.format(value);
	}

	public Object parse(final String text) throws ParseException {
		// Format.parseObject(String) needs only a parsable prefix, so the integer format would turn
		// "12abc" into 12. Parse with a position and require the whole text to be consumed.
		final ParsePosition position = new ParsePosition(0);
		final Object result = this.format.parseObject(text, position);
		if (position.getIndex() == 0 || position.getIndex() != text.length()) {
			throw new ParseException("Unparseable: \"" + text + "\"",
					position.getErrorIndex() >= 0 ? position.getErrorIndex() : position.getIndex());
		}
		return result;
	}

	public int getPadding() {
		return this.padding;
	}

	public ValueType getValueType() {
		return this.valueType;
	}

	public Document getDocument() {
		// No custom document, so the field keeps its default one.
		return null;
	}
}
