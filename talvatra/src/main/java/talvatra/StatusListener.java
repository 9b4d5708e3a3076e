/*
 * Callback for a busy flag and for start and finish notifications.
 */
package talvatra;

interface StatusListener {
  void setBusy(boolean value);

  void onStart();

  void onFinish();
}
