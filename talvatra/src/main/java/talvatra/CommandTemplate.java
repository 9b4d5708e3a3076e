package talvatra;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns an external command's parameter line into its arguments. The line splits at blanks
 * outside double quotes (the quotes are dropped), then the placeholders of each argument are
 * replaced, so a value with blanks stays one argument. An argument holding a list variable is
 * repeated once per element of the list.
 */
final class CommandTemplate {
	private final Map variables;
	private Map listVariables = Collections.EMPTY_MAP;

	CommandTemplate(Map variables) {
		this.variables = variables;
	}

	void setListVariables(Map listVariables) {
		this.listVariables = listVariables;
	}

	/**
	 * @throws ParseException for an unclosed quote or placeholder, or an unknown placeholder
	 */
	List expand(String parameters) throws ParseException {
		final List result = new ArrayList();
		for (Iterator it = split(parameters).iterator(); it.hasNext();) {
			final String argument = (String) it.next();
			final String listVariable = findListVariable(argument);
			if (listVariable == null) {
				result.add(TunnelTemplate.expand(argument, variables));
				continue;
			}
			for (Iterator values = ((List) listVariables.get(listVariable)).iterator(); values.hasNext();) {
				final Map single = new HashMap(variables);
				single.put(listVariable, values.next());
				result.add(TunnelTemplate.expand(argument, single));
			}
		}
		return result;
	}

	private String findListVariable(String argument) {
		for (Iterator it = listVariables.keySet().iterator(); it.hasNext();) {
			final String variable = (String) it.next();
			if (argument.contains(variable)) {
				return variable;
			}
		}
		return null;
	}

	private static List split(String parameters) throws ParseException {
		final List arguments = new ArrayList();
		final StringBuilder current = new StringBuilder();
		boolean quoted = false;
		boolean inArgument = false;
		for (int i = 0; i < parameters.length(); i++) {
			final char c = parameters.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				inArgument = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (inArgument) {
					arguments.add(current.toString());
					current.setLength(0);
					inArgument = false;
				}
			} else {
				current.append(c);
				inArgument = true;
			}
		}
		if (quoted) {
			throw new ParseException("Missing '\"' in " + parameters, parameters.lastIndexOf('"'));
		}
		if (inArgument) {
			arguments.add(current.toString());
		}
		return arguments;
	}
}
