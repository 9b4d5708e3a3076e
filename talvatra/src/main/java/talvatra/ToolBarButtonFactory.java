/*
 * Makes an empty IdItem that the persistence registry fills when it reads a stored tool bar
 * button.
 */
package talvatra;

final class ToolBarButtonFactory implements ObjectCreator
{
	public Persistable create()
	{
		return IdItem.create();
	}
}
