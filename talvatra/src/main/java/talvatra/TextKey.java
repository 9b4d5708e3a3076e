/*
 * Map key that makes items equal when their names match after TextComparison.normalize.
 * ReferenceCountingRegistry uses it to share one count among items whose names differ only in ways
 * normalization removes.
 */
package talvatra;

final class TextKey
{
	private final IndexedItem item;
	/**
	 * Computed once from the item's name, so the name must not change while the key is in a map.
	 */
	private final int hash;

	public TextKey(IndexedItem element)
	{
		item = Checks.notNull(element);
		hash = hashOf(item.getName());
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;

		TextKey r = (TextKey)o;

		if (r.hash != hash)
			return false;

		// The cached hashes are compared first as a cheap filter; only then are both names
		// normalized with the same flags passed to hashChar.
		return TextComparison.normalize(item.getName(), true, true).equals(TextComparison.normalize(r.item.getName(), true, true));
	}

	public int hashCode()
	{
		return hash;
	}

	private static int hashOf(String element)
	{
		int h = 0;

		for (int i = 0; i < element.length(); i++)
			h = TextComparison.hashChar(element.charAt(i), h, true, true);

		return h;
	}
}
