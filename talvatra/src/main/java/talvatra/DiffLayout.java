/*
 * Named set of the two ways a DiffPanel's parts can be arranged. Each constant builds a new Swing
 * container from those parts whenever createLayout is called.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class DiffLayout extends NamedEnum {
	public static final @NotNull DiffLayout SINGLE_LAYOUT = new SingleDiffLayout(UiStrings.leftBesideRightLabel());
	public static final @NotNull DiffLayout SPLIT_LAYOUT = new SplitDiffLayout(UiStrings.leftAboveRightLabel());

	public abstract JComponent createLayout(DiffPanel diffPanel);

	DiffLayout(final String name) {
		super(name);
	}
}
