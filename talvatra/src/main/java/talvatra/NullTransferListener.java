/*
 * Transfer callbacks that do nothing and always report themselves as inactive.
 */
package talvatra;

class NullTransferListener implements OperationCallbacks {

  final QueueScheduler owner;

  NullTransferListener(QueueScheduler owner) {

    this.owner = owner;
  }

  public void setActive(boolean active) {
  }

  public boolean isActive() {
    return false;
  }

  public void onFinished() {
  }
}
