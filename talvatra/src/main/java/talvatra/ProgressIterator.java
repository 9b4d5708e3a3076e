/*
 * Iterates a collection while reporting overall progress and a per-entry message to a wrapped
 * progress listener. It also acts as that listener for work done inside the current entry. index
 * counts the entries already returned, starting from -1, and ties both roles together.
 */
package talvatra;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

public final class ProgressIterator implements Iterator, ExecutionSettings {
  private final Iterator iterator;
  private final int totalCount;
  private final ExecutionSettings progressListener;
  private final String messagePattern;
  private int index = -1;

  public ProgressIterator(Collection entries, ExecutionSettings progressListener) {
    this(entries, progressListener, "Processing {0}");
  }

  public ProgressIterator(Collection entries, ExecutionSettings progressListener, String messagePattern) {
    Preconditions.checkNotNull(entries);
    Preconditions.checkNotNull(progressListener);
    Preconditions.checkNotNull((Object)messagePattern);

    iterator = entries.iterator();
    totalCount = entries.size();
    this.progressListener = progressListener;
    this.messagePattern = messagePattern;
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public RepoPath nextEntry() {
    return (RepoPath)next();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * Non-finite fractions are dropped, and others must lie between 0 and 1. The result is (index +
   * fraction) / totalCount, so it only makes sense after next has been called.
   */
  public void reportProgress(double fraction) {
    if (!NumberUtils.isFinite(fraction)) {
      return;
    }
    Preconditions.checkInRange(0.0, fraction, 1.0);
    progressListener.reportProgress((index + fraction) / (double)totalCount);
  }

  public void reportMessage(String message) {
    progressListener.reportMessage(message);
  }

  /**
   * The entries may be RepoPaths or, for the exports, Files; a File is named by its path.
   */
  public Object next() {
    final Object entry = iterator.next();
    index++;
    // Reports the share finished before this entry: with 4 entries, the first gives 0 and the
    // fourth gives 0.75. A null entry still advances progress but gets no message.
    progressListener.reportProgress((double)index / (double)totalCount);
    if (entry != null) {
      progressListener.reportMessage(MessageFormat.format(messagePattern, new Object[]{entry instanceof RepoPath ? ((RepoPath)entry).getDisplayName() : entry}));
    }
    return entry;
  }
}
