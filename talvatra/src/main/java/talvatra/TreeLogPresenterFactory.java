/*
 * Creates the OperationListener for one operation, given the sink that receives its events.
 */
package talvatra;

public interface TreeLogPresenterFactory {
  OperationListener create(NodeEventSink sink);
}
