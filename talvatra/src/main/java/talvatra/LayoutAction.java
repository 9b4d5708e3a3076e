/*
 * Action that switches a DiffPanel to one fixed layout and keeps its selected flag equal to
 * whether that layout is the current one. Because the constructor registers it with the panel, it
 * learns the current layout at once and again after every setLayout.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LayoutAction extends Action2 {
	private final @NotNull DiffPanel diffPanel;
	private final @NotNull DiffLayout layout;

	public static Action2 createSingleLayoutAction(final DiffPanel diffPanel) {
		return new LayoutAction(DiffLayout.SINGLE_LAYOUT, diffPanel);
	}

	public static Action2 createSplitLayoutAction(final DiffPanel diffPanel) {
		return new LayoutAction(DiffLayout.SPLIT_LAYOUT, diffPanel);
	}

	private LayoutAction(final DiffLayout layout, final DiffPanel diffPanel) {
		this.diffPanel = Preconditions.checkNotNull(diffPanel);
		this.layout = Preconditions.checkNotNull(layout);
		setIconVisible(true);
		setTextVisible(true);
		diffPanel.addLayoutListener(this);
	}

	@Override
	public void execute() {
		diffPanel.setLayout(layout);
	}

	public void onLayoutChanged(final DiffLayout currentLayout) {
		setSelected(currentLayout == layout);
	}

}
