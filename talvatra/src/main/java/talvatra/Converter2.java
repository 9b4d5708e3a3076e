package talvatra;

import java.text.ParseException;

import javax.swing.text.Document;

/**
 * Performs the conversion between textual and internal representation.
 */
public interface Converter2 {
	String format(Object value);

	Object parse(String text) throws ParseException;

	/**
	 * Expected text width; 0 means unpadded. Fields size their columns from this value.
	 */
	int getPadding();

	ValueType getValueType();

	Document getDocument();
}
