/*
 * Each create() call asks the owner for the request's index and returns it boxed.
 */
package talvatra;

class EventThreadTask implements Factory {
  final AbstractDialog2 request;
  final EventThreadHandler owner;

  EventThreadTask(final EventThreadHandler owner, final AbstractDialog2 request) {
    this.owner = owner;
    this.request = request;
  }

  public Integer create() {
    return owner.indexOf(request);
  }
}
