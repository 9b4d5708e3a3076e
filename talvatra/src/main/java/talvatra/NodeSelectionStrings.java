package talvatra;

/**
 * The choices of where a new tag or branch is copied from.
 */
public final class NodeSelectionStrings {
	public static String getSelectorLabel() {
		return "Create from";
	}

	public static String getEmptyLabel() {
		return "HEAD revision in repository";
	}

	public static String getLocalLabel() {
		return "Working copy";
	}

	public static String getRepositoryLabel() {
		return "Specific revision in repository";
	}
}
