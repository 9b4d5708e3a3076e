package talvatra;

/**
 * Makes empty structures for the persistence registry, to be filled by readFrom.
 */
final class ToolBarStructureFactory implements ObjectCreator
{
	public Persistable create()
	{
		return new ToolBarStructure();
	}
}
