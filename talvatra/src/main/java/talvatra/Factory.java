/*
 * Generic supplier with a single create method that returns a value of type T.
 */
package talvatra;

public abstract interface Factory<T>
{
  public abstract T create();
}
