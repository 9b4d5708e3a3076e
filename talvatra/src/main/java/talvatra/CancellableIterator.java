package talvatra;

import java.util.Collection;
import java.util.Iterator;

/**
 * Walks a collection and reports the progress of the walk, one equal share per element. It is the
 * progress sink of the work on the current element too, so an iterator over sub-elements given
 * this one reports inside the current element's share.
 */
public final class CancellableIterator implements Iterator, ExecutionSettings {
  private final Iterator iterator;
  private final int count;
  private final ExecutionSettings progress;
  /**
   * -1 until the first element is taken.
   */
  private int index = -1;

  public CancellableIterator(Collection elements, ExecutionSettings progress) {
    this.iterator = elements.iterator();
    this.count = elements.size();
    this.progress = Preconditions.checkNotNull(progress);
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  /**
   * Example: with 4 elements, taking the second one reports 0.25.
   */
  public Object next() {
    final Object element = iterator.next();
    index++;
    progress.setFraction((double) index / count);
    return element;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * Example: at the second of 4 elements, 0.5 is reported as (1 + 0.5) / 4 = 0.375.
   */
  public void setFraction(double fraction) {
    if (Double.isNaN(fraction) || Double.isInfinite(fraction)) {
      return;
    }
    progress.setFraction((Math.max(0, index) + Math.max(0.0, Math.min(1.0, fraction))) / count);
  }

  public void setText(String text) {
    progress.setText(text);
  }
}
