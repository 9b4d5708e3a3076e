/*
 * Persistable record of recent search patterns, newest first and capped at ten, plus a flag for
 * regular-expression search. addPattern moves a repeated pattern to the front instead of storing
 * it twice. writeTo and readFrom keep both values under the keys patterns and regularExpressions.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores the most recently used search patterns.
 */
public class FindConfiguration implements Persistable {
	/**
	 * Registers the class under the name FindObjectConfiguration together with a factory, so
	 * stored state can be turned back into an instance.
	 */
	public static TypeRegistry createDescriptor() {
		final DefaultTypeRegistry ret = new DefaultTypeRegistry();
		ret.registerWithClass("FindObjectConfiguration", FindConfiguration.class, new FindConfigurationFactory());
		return ret;
	}

	private final List patterns = new ArrayList();

	private boolean regularExpressions;

	public List getPatterns() {
		return Collections.unmodifiableList(this.patterns);
	}

	public boolean isRegularExpressions() {
		return this.regularExpressions;
	}

	public void setRegularExpressions(final boolean regularExpressions) {
		this.regularExpressions = regularExpressions;
	}

	public void addPattern(final String pattern) {
		removePattern(pattern);

		this.patterns.add(0, pattern);
		// Example: with ten stored patterns, adding a new one gives eleven, and the oldest entry
		// at the end is dropped.
		while (this.patterns.size() > 10) {
			this.patterns.remove(this.patterns.size() - 1);
		}
	}

	public void removePattern(final String pattern) {
		// Loops because List.remove deletes only the first match; the empty body ends once no copy
		// is left.
		while (this.patterns.remove(pattern)) {

		}
	}

	public void writeTo(final StateWriter writer) {
		writer.writeStrings("patterns", this.patterns);
		writer.writeBoolean("regularExpressions", this.regularExpressions);
	}

	public void readFrom(final StateReader reader) throws KeywordFormatException {
		reader.readStrings("patterns", this.patterns);
		// A missing key keeps the current flag, because that flag is passed as the default.
		this.regularExpressions = reader.readBoolean("regularExpressions", this.regularExpressions);
	}
}
