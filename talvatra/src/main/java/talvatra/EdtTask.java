package talvatra;

/**
 * Work that builds a window or dialog on the event dispatch thread and returns it.
 */
interface EdtTask extends Factory {
  Object call();

  default Object create() {
    return call();
  }
}
