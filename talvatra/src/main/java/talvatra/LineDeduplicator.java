/*
 * Keeps one AnnotatedLine per text and revision number. deduplicate returns an earlier line with
 * the same text and an equal revision number (a null number matches a null number); otherwise it
 * stores the given line and returns it.
 */
package talvatra;

final class LineDeduplicator {
	private final MultiValueMap lineMap = new MultiValueMap();

	public LineDeduplicator() {
	}

	public AnnotatedLine deduplicate(AnnotatedLine line) {
		for (Object o : lineMap.getValues(line.getText())) {
			AnnotatedLine candidate = (AnnotatedLine) o;

			if (CompareUtils.equalsNullSafe((Object) ((AnnotatedRevision) candidate.getRevision()).getRevisionNumber(), (Object) ((AnnotatedRevision) line.getRevision()).getRevisionNumber())) {
				return candidate;
			}
		}

		lineMap.addValue(line.getText(), line);
		return line;
	}
}
