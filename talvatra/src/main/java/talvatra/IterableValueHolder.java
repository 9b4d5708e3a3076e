/*
 * Dialog field that runs getValue or setValue with a set of sibling items in scope, so that
 * subclasses can check each sibling through processAll.
 */
package talvatra;

public abstract class IterableValueHolder extends ValueFieldBase {

  private Iterable items;
  private Object currentItem;

  protected abstract void processItem(Object obj) throws ValidationException;

  protected IterableValueHolder(String caption, String hint, String title, ValueSource valueSource) {
    super(caption, hint, title, valueSource);
  }

  public final Object resolveValue(Iterable iterable) {
    items = iterable;
    try {
      return getValue();
    } finally {
      items = null;
    }
  }

  public final boolean acceptValue(Object obj, Iterable iterable) {
    Preconditions.checkNotNull(obj);
    Preconditions.checkNotNull(iterable);
    currentItem = obj;
    items = iterable;
    try {
      return setValue(obj);
    } finally {
      currentItem = null;
      items = null;
    }
  }

  /**
   * Only valid inside resolveValue or acceptValue, because items is null at other times. The item
   * being accepted is skipped by identity.
   */
  protected final void processAll() throws ValidationException {
    for (Object obj : items) {
      if (obj == currentItem) {
        continue;
      }
      processItem(obj);
    }
  }
}
