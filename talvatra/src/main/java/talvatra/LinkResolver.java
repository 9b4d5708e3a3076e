package talvatra;

/**
 * The view group of a two-pane diff and the link between its panes: where a block of one pane
 * shows in the other. Under the names of a {@link FocusHost} it is the same thing.
 */
public interface LinkResolver extends FocusHost {
	FocusGroup getController();

	/**
	 * @return the lines of the viewport that show the position or its counterpart, null for none
	 */
	TextRegion findLink(TextViewport from, Position2 position);

	default FocusGroup getGroup() {
		return getController();
	}

	default TextRegion findRegion(TextViewport view, Position2 position) {
		return findLink(view, position);
	}
}
