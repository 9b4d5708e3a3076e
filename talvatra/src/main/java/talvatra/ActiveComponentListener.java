/*
 * Receives a no-argument notification each time a focus group's active view is set.
 */
package talvatra;

public interface ActiveComponentListener
{

	void activeComponentChanged();
	
}
