package talvatra;

/**
 * Follows the project window's choice of a value (its project): told when a value is chosen to be
 * shown, and, as a listener of the window's refresh notifier, when the project's settings or its
 * changes have been taken over.
 */
public interface SelectionObserver<T> extends Refreshable4 {
  void onSelectionChanged(T value);
}
