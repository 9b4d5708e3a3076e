/*
 * Makes blank separators for the persistence registry, to be filled by readFrom.
 */
package talvatra;

final class ToolBarSeparatorFactory implements ObjectCreator
{
	public Persistable create()
	{
		return ToolBarSeparator.create();
	}
}
