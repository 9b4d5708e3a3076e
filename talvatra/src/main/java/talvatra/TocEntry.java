package talvatra;

/*
 * A TOC entry with a title, an optional target to load and child entries.
 */
public class TocEntry extends TreeNode3 implements NamedItem2 {
	private final String title;

	private final String target;

	/**
	 * The title is required and serves as both name and display text. The target may be null.
	 */
	public TocEntry(String title, String target) {
		Preconditions.checkNotNull((Object) title);
		this.title = title;
		this.target = target;
	}

	public String getName() {
		return title;
	}

	public String toString() {
		return title;
	}

	public void addChild(TocEntry entry) {
		addChildNode(entry);
	}

	public String getTarget() {
		return target;
	}
}
