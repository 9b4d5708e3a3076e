package talvatra;

/**
 * ComponentActionBase implements this by recomputing its enabled state.
 */
public interface Refreshable
{
	
/**
* Triggers updating internal state.
*/
void refresh();

}
