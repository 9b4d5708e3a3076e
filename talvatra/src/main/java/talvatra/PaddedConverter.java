/*
 * Converter wrapper that delegates formatting, parsing and the value type to another converter. It
 * reports its own padding and supplies a document capped at a fixed length.
 */
package talvatra;

import java.text.ParseException;

import javax.swing.text.Document;

final class PaddedConverter implements Converter2 {
	private final Converter2 delegate;

	private final int documentLength;

	private final int padding;

	public PaddedConverter(final Converter2 delegate, final int documentLength, final int padding) {
		this.delegate = delegate;
		this.documentLength = documentLength;
		this.padding = padding;
	}

	public String format(final Object value) {
		return this.delegate.format(value);
	}

	public Object parse(final String text) throws ParseException {
		return this.delegate.parse(text);
	}

	public int getPadding() {
		return this.padding;
	}

	public ValueType getValueType() {
		return this.delegate.getValueType();
	}

	public Document getDocument() {
		// Returns a new LimitedDocument on each call; FormattedField calls this twice and installs
		// the second document.
		return new LimitedDocument(this.documentLength);
	}
}
