/*
 * Line element whose registry name is its text, with an index that stays -1 until a registry
 * assigns one. ReferenceCountingRegistry.release sets it back to -1.
 */
package talvatra;

public abstract class IndexedNamedItem extends LineElement
	implements IndexedItem
{
	private int index;

	protected IndexedNamedItem(LineTree prefix, String element, LineStyle attributes)
	{
		super(prefix, element, attributes);
		index = -1;
	}

	public final void setIndex(int data)
	{
		index = data;
	}

	public final String getName()
	{
		return getText();
	}

	public final int getRegistryIndex()
	{
		return index;
	}
}
