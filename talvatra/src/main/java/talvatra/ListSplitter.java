package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Matches a file name against a list of wildcard patterns split at one character, e.g.
 * "*.gif, *.png" at ','. Blanks around each pattern are dropped.
 */
final class ListSplitter implements FileMatcher {
	private final List patterns = new ArrayList();

	ListSplitter(String list, char separator) {
		for (StringTokenizer tokens = new StringTokenizer(list, String.valueOf(separator)); tokens.hasMoreTokens();) {
			final String pattern = tokens.nextToken().trim();
			if (pattern.length() > 0) {
				patterns.add(new WildcardPattern(pattern));
			}
		}
	}

	public boolean matches(String fileName) {
		for (Iterator it = patterns.iterator(); it.hasNext();) {
			if (((WildcardPattern) it.next()).matches(fileName)) {
				return true;
			}
		}
		return false;
	}
}
