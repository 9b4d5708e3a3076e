package talvatra;

/**
 * Decides whether a file name falls under a rule's pattern.
 */
interface FileMatcher {
	boolean matches(String fileName);
}
