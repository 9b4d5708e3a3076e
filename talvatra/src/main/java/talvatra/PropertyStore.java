/*
 * Synchronized store of named values kept in two separate tables: object values in keys/values and
 * long values in longKeys/longValues. Each table is a pair of parallel arrays, created on the
 * first put. Lookups are linear, and each new key grows both arrays by one slot.
 */
package talvatra;

public final class PropertyStore
{
    /**
     * keys[i] names values[i]. Both arrays are null until the first put, and the checkState calls
     * require equal lengths.
     */
    private String[] keys;
    private Object[] values;

    private String[] longKeys;
    private long[] longValues;

    public synchronized void put(final String s, final Object o)
    {
      if (keys == null)
      {
        keys = new String[0];
        values = new Object[0];
      }

      Preconditions.checkState(keys.length == values.length);

      for (int i = 0; i < keys.length; ++i)
      {
        // An existing key keeps its slot and only its value changes, so keys stay in the order
        // they were first added.
        if (keys[i].equals(s))
        {
          keys[i] = s;
          values[i] = o;
          return;
        }
      }

      final String[] keys = this.keys;
      final Object[] values = this.values;

      // Both arrays are copied on each new key, so adding n keys one by one copies about n²/2
      // entries in total.
      this.keys = new String[this.keys.length + 1];
      this.values = new Object[this.values.length + 1];

      System.arraycopy(keys, 0, this.keys, 0, keys.length);
      System.arraycopy(values, 0, this.values, 0, values.length);

      // The new pair goes in the last slot. Example: keys ["a"] and put("b", x) give keys ["a",
      // "b"] and values [old, x].
      this.keys[this.keys.length - 1] = s;
      this.values[this.values.length - 1] = o;
    }

    public synchronized Object get(final String s)
    {
      if (keys == null)
      {
        // A store with no puts yet answers null, the same as for an absent key or a key stored
        // with a null value.
        return null;
      }

      Preconditions.checkState(keys.length == values.length);

      for (int i = 0; i < keys.length; ++i)
      {
        if (keys[i].equals(s))
        {
          return values[i];
        }
      }

      return null;
    }

    public synchronized Long getLong(final String s)
    {
      if (longKeys == null)
      {
        return null;
      }

      Preconditions.checkState(longKeys.length == longValues.length);

      for (int i = 0; i < longKeys.length; ++i)
      {
        if (longKeys[i].equals(s))
        {
          // Long.MIN_VALUE marks a stored null, so it comes back as null rather than as a number.
          return longValues[i] == Long.MIN_VALUE ? null : new Long(longValues[i]);
        }
      }

      return null;
    }

    public synchronized void putLong(final String s, final Long n)
    {
      // Long.MIN_VALUE is reserved to store a null value
      Preconditions.checkState(n == null || n.longValue() != Long.MIN_VALUE);

      if (longKeys == null)
      {
        longKeys = new String[0];
        longValues = new long[0];
      }

      Preconditions.checkState(longKeys.length == longValues.length);

      for (int i = 0; i < longKeys.length; ++i)
      {
        if (longKeys[i].equals(s))
        {
          longKeys[i] = s;
          // A null Long is stored as Long.MIN_VALUE. The precondition above keeps real values from
          // using that marker.
          longValues[i] = n != null ? n.longValue() : Long.MIN_VALUE;
          return;
        }
      }

      final String[] keys = longKeys;
      final long[] values = longValues;

      longKeys = new String[longKeys.length + 1];
      longValues = new long[longValues.length + 1];

      System.arraycopy(keys, 0, longKeys, 0, keys.length);
      System.arraycopy(values, 0, longValues, 0, values.length);

      longKeys[longKeys.length - 1] = s;
      longValues[longValues.length - 1] = n != null ? n.longValue() : Long.MIN_VALUE;
    }

    public synchronized void clear()
    {
      keys = null;
      values = null;
    }
}
