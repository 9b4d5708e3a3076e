/*
 * Wraps a path string whose backslashes are turned into '/' and which ends in '/', so that string
 * prefix tests respect segment boundaries; equality, hashing and ordering all use that string.
 */
package talvatra;

public final class NormalizedPath implements Comparable {

	/**
	 * of("") always returns this instance, so callers may test for emptiness by identity.
	 */
	public static final NormalizedPath EMPTY = new NormalizedPath("");
	private final String value;

	public static NormalizedPath of(final String s) {
		if ("".equals(s)) {
			return EMPTY;
		} else {
			// For example, "C:\a" becomes "C:/a/", and a value that is already normalized stays
			// unchanged.
			return new NormalizedPath(normalize(s));
		}
	}

	public static NormalizedPath child(final NormalizedPath parent, final String name) {
		Preconditions.checkArgument(!name.contains("/") && !name.contains("\\"));
		if ("".equals(name)) {
			return parent;
		} else {
			return new NormalizedPath(normalize(parent.value + name));
		}
	}

	private NormalizedPath(final String value) {
		this.value = value;
	}

	public int compareValues(final NormalizedPath other) {
		return value.compareTo(other.value);
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof NormalizedPath)) {
			return false;
		} else {
			return value.equals(((NormalizedPath) obj).value);
		}
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}

	public String getValue() {
		return value;
	}

	public boolean isPrefixOf(final NormalizedPath other, final boolean includeSelf) {
		// Because values end in '/', "/a/" prefixes "/a/b/" but not "/ab/", and EMPTY prefixes
		// every value.
		if (!other.value.startsWith(value)) {
			return false;
		}
		// includeSelf decides whether an equal value counts.
		return includeSelf || other.value.length() > value.length();
	}

	private static String normalize(String s) {
		s = s.replace('\\', '/');
		if (!s.endsWith("/")) {
			s += "/";
		}
		return s;
	}

	public int compareTo(final Object obj) {
		return compareValues((NormalizedPath) obj);
	}
}
