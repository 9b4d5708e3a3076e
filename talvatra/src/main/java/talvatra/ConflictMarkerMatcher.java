package talvatra;

/**
 * Recognises the conflict marker lines that Subversion writes into a conflicted file: a start
 * marker ("<<<<<<< .mine"), the separator ("=======") and an end marker (">>>>>>> .r5"). As a
 * PathFilter it answers visible for a start, editable for a separator and selectable for an end
 * marker, the three queries ConflictBlockFinder asks of each line.
 */
public final class ConflictMarkerMatcher implements PathFilter {
	private static final String START = "<<<<<<<";
	private static final String MIDDLE = "=======";
	private static final String END = ">>>>>>>";

	public boolean isVisible(String line) {
		return isMarker(line, START);
	}

	public boolean isEditable(String line) {
		return line != null && line.equals(MIDDLE);
	}

	public boolean isSelectable(String line) {
		return isMarker(line, END);
	}

	/**
	 * The marker alone, or followed by a space and the side's label.
	 */
	private static boolean isMarker(String line, String marker) {
		if (line == null || !line.startsWith(marker)) return false;
		return line.length() == marker.length() || line.charAt(marker.length()) == ' ';
	}
}
