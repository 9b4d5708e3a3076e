/*
 * Adapts one NodeChange to ContentProvider: its revision serves as the content model, and its
 * change pair, fetched through the value source, serves as the loaded content.
 */
package talvatra;

final class ItemActionAdapter implements ContentProvider
{
	private final NodeChange item;
	private final ValueSource valueSource;

	public ItemActionAdapter(NodeChange item, ValueSource valueSource)
	{
		this.item = item;
		this.valueSource = valueSource;
	}

	@Override
	public RepositoryPath getContentModel()
	{
		return item.getRevision();
	}

	@Override
	public DiffPair loadContent(CancelFlag2 cancelFlag)
	{
		return item.getChangeFor(valueSource);
	}
}
