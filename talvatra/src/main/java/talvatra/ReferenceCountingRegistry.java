/*
 * Gives each distinct name a stable integer index and counts how many items currently use it.
 * Names are compared after normalization through TextKey. As a change listener it acquires added
 * items and releases removed ones, writing the index into each item or resetting it to -1.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public final class ReferenceCountingRegistry implements ElementChangeListener<IndexedNamedItem>
{
	/**
	 * Maps a TextKey to a Long that packs the index and the reference count (see pack).
	 */
	private final Map counts;
	/**
	 * Next index to hand out. It only grows, so a name whose count drops to zero and is later
	 * acquired again gets a new index.
	 */
	private int total;

	public ReferenceCountingRegistry()
	{
		this.counts  = new HashMap();
		this.total = 0;
	}

	public void update(IndexedNamedItem addend, IndexedNamedItem subtrahend, Operation operation)
	{
		if (addend != null)
			acquire(addend);

		if (subtrahend != null)
			release(subtrahend);
	}

	public int getTotal()
	{
		return total;
	}

	public void acquire(IndexedItem item)
	{
		item.setIndex(increment(new TextKey(item)));
	}

	public void release(IndexedItem item)
	{
		// The item must have been acquired before; otherwise Checks.check receives false.
		Checks.check(decrement(new TextKey(item)));
		item.setIndex(-1);
	}

	/**
	 * Example: the first acquire of "foo" with total at 3 stores index 3 and count 1, and total
	 * becomes 4. A second "foo" item finds the entry and stores index 3 with count 2, returning 3
	 * again.
	 */
	private int increment(TextKey element)
	{
		Long packedValue = (Long)counts.get(element);

		int id;
		int count;

		if (packedValue == null)
		{
			count = 1;
			id = total++;
		}
		else
		{
			id = unpackIndex(packedValue.longValue());
			count = unpackCount(packedValue.longValue()) + 1;
		}

		counts.put(element, new Long(pack(id, count)));

		return id;
	}

	/**
	 * Returns false when the name is unknown. When the count reaches zero the entry is removed, so
	 * the name's index is dropped.
	 */
	private boolean decrement(TextKey element)
	{
		Long packedValue = (Long)counts.get(element);

		if (packedValue == null)
			return false;

		int id = unpackIndex(packedValue.longValue());
		int count = unpackCount(packedValue.longValue()) - 1;

		Checks.check(count >= 0);

		if (count == 0)
		{
			counts.remove(element);
		}
		else
		{
			counts.put(element, new Long(pack(id, count)));
		}

		return true;
	}

	// The count goes into the upper 32 bits, the index into the lower 32 bits.
	private long pack(int id, int count)
	{
		// Example: index 3 and count 2 give 0x0000000200000003. Indices come from total, which
		// starts at 0 and only grows, so they are non-negative and the int-to-long widening does
		// not fill the count bits.
		return (long)count << 32 | id;
	}

	private int unpackIndex(long packed)
	{
		return (int)packed;
	}

	private int unpackCount(long packed)
	{
		return (int)(packed >> 32);
	}
}
