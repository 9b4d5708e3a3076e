/*
 * Resolves a diff block to the text region of its counterpart in the given viewport's document,
 * and returns null when the block has no counterpart.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class DiffLinkResolver implements LinkResolver {
	private final @NotNull FocusGroup controller;

	public static LinkResolver create(final FocusGroup controller) {
		return new DiffLinkResolver(controller);
	}

	private DiffLinkResolver(final FocusGroup controller) {
		super();
		this.controller = Preconditions.checkNotNull(controller);
	}

	public FocusGroup getController() {
		return this.controller;
	}

	public TextRegion findLink(final TextViewport from, final MergeNode seq) {
		final MergeNode s = seq.getCounterpart();
		if (s == null) {
			return null;
		}
		return BlockNavigator.regionFor(from.getEditorDocument(), s);
	}

	public TextRegion findLink(final TextViewport from, final Position2 pos) {
		// This overload casts the position to MergeNode, so callers must pass a block.
		return findLink(from, (MergeNode)pos);
	}
}
