/*
 * Lets a type expose the CopyHistory that records its recent source/target location pairs.
 */
package talvatra;

public interface HasCopyHistory {
  CopyHistory getCopyHistory();
}
