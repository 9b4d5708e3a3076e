package talvatra;

/**
 * A flag that a running operation polls to learn that the user cancelled it, and that the
 * operation may mark as cancellable. Implementations name the operations differently: each
 * overrides one name of a pair (isCancelled or isActive, setCancelled or setActive), the other
 * names lead to it.
 */
public interface CancelFlag2 {

  default boolean isCancelled() {
    return isActive();
  }

  default boolean isActive() {
    return isCancelled();
  }

  default void setCancelled(boolean cancelled) {
    setActive(cancelled);
  }

  default void setActive(boolean cancelled) {
    setCancelled(cancelled);
  }

  /** Marks the operation cancellable, as a job does once its dialogs are done. */
  default void a(boolean cancellable) {
    setCancellable(cancellable);
  }

  /** Whether the operation may be cancelled now; flags without a cancel control ignore it. */
  default void setCancellable(boolean cancellable) {
  }

  default void setCancelable(boolean cancellable) {
    setCancellable(cancellable);
  }
}
