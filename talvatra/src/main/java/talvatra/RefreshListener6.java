package talvatra;

/**
 * Told when the project window's refresh thread starts working through reload requests and when
 * it has run out of them.
 */
public interface RefreshListener6 {
  void onBusy();

  void onIdle();
}
