package talvatra;

import java.util.Locale;

/**
 * File names and their patterns as the platform compares them: without regard to case where its
 * file systems ignore case (Windows, macOS), exactly elsewhere.
 */
public final class StringUtil {
	private static final boolean IGNORE_CASE = Platform.isWindows() || Platform.isMacOs();

	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return Strings.isEmpty(s);
	}

	/**
	 * The form in which names and patterns are matched: lower case where case is ignored.
	 */
	public static String normalize(String s) {
		return s != null && IGNORE_CASE ? s.toLowerCase(Locale.ENGLISH) : s;
	}

	public static int compare(String first, String second) {
		return normalize(first).compareTo(normalize(second));
	}
}
