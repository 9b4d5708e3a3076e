package talvatra;

import java.text.ParseException;
import java.util.Map;

/**
 * Replaces each "${name}" placeholder of a text by its value in a map keyed by placeholder (see
 * PropertyKey). Values are inserted as they are and not scanned again.
 */
final class TunnelTemplate {
	private TunnelTemplate() {
	}

	/**
	 * A null value gives an empty text.
	 *
	 * @throws ParseException for a placeholder without its closing brace or one the map lacks
	 */
	static String expand(String format, Map variables) throws ParseException {
		final StringBuilder result = new StringBuilder();
		int from = 0;
		for (int start = format.indexOf("${"); start >= 0; start = format.indexOf("${", from)) {
			final int end = format.indexOf('}', start);
			if (end < 0) {
				throw new ParseException("Missing '}' in " + format, start);
			}
			final String variable = format.substring(start, end + 1);
			if (!variables.containsKey(variable)) {
				throw new ParseException("Unknown variable " + variable, start);
			}
			final Object value = variables.get(variable);
			result.append(format, from, start).append(value != null ? value : "");
			from = end + 1;
		}
		return result.append(format.substring(from)).toString();
	}
}
