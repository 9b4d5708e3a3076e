package talvatra;

/**
 * A compare view made of several text viewports: the group of its viewports, and where a position
 * of its model shows in one of them.
 */
public interface FocusHost
{
	FocusGroup getGroup();

	/**
	 * @return the lines of the viewport that show the position, null when it shows none
	 */
	TextRegion findRegion(TextViewport view, Position2 position);
}
