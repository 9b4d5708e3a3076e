/*
 * Mutable holder whose value may be null unless requireValue is set. In that case both the
 * constructor and setValue reject null, because the constructor also assigns through setValue.
 */
package talvatra;

/**
 * Very lightweight holder for an object.
 */
public class ValueHolder
{
	private final boolean requireValue;
	private Object value;

	public ValueHolder()
	{
		this(null, false);
	}

	public ValueHolder(Object value)
	{
		this(value, false);
	}

	public ValueHolder(Object value, boolean requireValue)
	{
		this.requireValue = requireValue;

		setValue(value);
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		if (requireValue)
		{
			Preconditions.checkNotNull(value);
		}
		this.value = value;
	}
}
