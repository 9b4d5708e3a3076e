package talvatra;

/**
 * Told by an Events model which dock key became current.
 */
interface EventListener {
  void onEvent(DockKey current);
}
