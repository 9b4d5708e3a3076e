/*
 * Item with a name that a registry gives an integer index.
 */
package talvatra;

public interface IndexedItem
{
	public abstract void setIndex(int id);

	public abstract String getName();
}
