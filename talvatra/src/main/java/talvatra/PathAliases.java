package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Instances of this class store aliases for path prefixes, used to abbreviate paths. By default
 * the user's home directory is aliased as '~'.
 */
public final class PathAliases {
	/**
	 * Only on platforms that use '/' as the separator is the home directory aliased as '~'.
	 */
	public static PathAliases createDefault() {
		PathAliases pa = new PathAliases();
		if (Platform.isUnixSeparator()) {
			pa.addAlias("~", System.getProperty("user.home"));
		}
		return pa;
	}

	private final Map aliases = new HashMap();

	private final List prefixOrder = new ArrayList();

	private PathAliases() {
	}

	public List getPrefixes() {
		return Collections.unmodifiableList(prefixOrder);
	}

	/**
	 * Adding a prefix again moves it to the front, so the newest alias is tried first. The aliased
	 * path is stored normalized and escaped, in the same form abbreviate compares against.
	 */
	public void addAlias(String prefix, String alias) {
		prefixOrder.remove(prefix);
		prefixOrder.add(0, prefix);

		aliases.put(prefix, TextEscaper.escape(normalizeSeparators(alias)));
	}

	public String abbreviate(String path) {
		// Find and replace the first prefix of this path in prefixes.
		if (path == null) {
			return null;
		}
		String effectivePath = normalizeSeparators(path);
		// Normalizing only swaps single characters, so both lengths must match for indexes to
		// carry over to the original path.
		Preconditions.checkArgument(effectivePath.length() == path.length());
		effectivePath = TextEscaper.escape(effectivePath);

		// The first prefix whose stored path starts the escaped path wins.
		for (Iterator it = prefixOrder.iterator(); it.hasNext();) {
			String prefix = (String) it.next();
			String alias = (String) aliases.get(prefix);
			if (effectivePath.startsWith(alias)) {
				int end = path.length();

				if (effectivePath.length() > path.length() && effectivePath.length() == alias.length()) {
					end--;
				}

				int start = Math.min(alias.length() - 1, end);
				return prefix + path.substring(start, end);
			}
		}
		return path;
	}

	private String normalizeSeparators(String path) {
		return path.replace('\\', '/');
	}
}
