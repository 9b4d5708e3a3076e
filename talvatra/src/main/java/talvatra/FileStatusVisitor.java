/*
 * Callback that receives one FileStatus per call.
 */
package talvatra;

public interface FileStatusVisitor {

  void accept(final FileStatus status);
}
