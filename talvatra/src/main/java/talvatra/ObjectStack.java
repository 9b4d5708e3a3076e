/*
 * A last-in, first-out stack kept in a list whose end is the top; peek and pop throw
 * EmptyStackException when the stack is empty.
 */
package talvatra;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;

public class ObjectStack
{
  private final List items = new ArrayList();

  @Override
  public String toString()
  {
    // Prints from bottom to top: pushing a and then b gives "[a, b]".
    StringBuffer result = new StringBuffer();
    result.append('[');
    boolean first = true;
    for (Iterator e = iterator(); e.hasNext();)
    {
      if (!first)
        result.append(", ");
      result.append(e.next());
      first = false;
    }
    result.append(']');
    return result.toString();
  }

  public boolean isEmpty()
  {
    return size() == 0;
  }

  public Object peek()
  {
    return peekAt(0);
  }

  public void push(Object item)
  {
    items.add(item);
  }

  public Object pop()
  {
    if (isEmpty())
      throw new EmptyStackException();
    return items.remove(items.size() - 1);
  }

  /**
   * Offset 0 is the top, so with three items offset 0 reads index 2; an offset at or past the size
   * throws.
   */
  private Object peekAt(int offset)
  {
    if (size() <= offset)
      throw new EmptyStackException();
    return items.get(items.size() - offset - 1);
  }

  private int size()
  {
    return items.size();
  }

  private Iterator iterator()
  {
    return items.iterator();
  }
}
