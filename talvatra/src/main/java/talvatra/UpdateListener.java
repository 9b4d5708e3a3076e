package talvatra;

/**
 * Told that what it shows must be checked again, e.g. after a selection changed.
 */
public interface UpdateListener {
  void refresh();
}
