package talvatra;

import java.util.List;
import java.util.Map;

/**
 * Implementation is responsible for determining the relevant files of a set of
 * requested paths and their states. It collects the relevant files and
 * fills out a map with these files' states. After the call to
 * <code>process</code>, <code>processed</code> together with
 * <code>states</code> have to contain the states of all relevant files.
 */
public interface StateProcessor {
  /**
   * Is called by the state protocol server with the paths of a GET-STATES
   * request, and should determine the relevancy.
   *
   * @param paths
   *      - a <code>List</code> of <code>String</code>s representing the paths
   *        to the files for which states were requested.
   * @param processed
   *      - filled with <code>File</code>s representing the paths to the files
   *        that are relevant.
   * @param states
   *      - filled with mappings from <code>File</code>s specifying relevant
   *        files to their <code>FileState</code>s.
   *
   * @return <code>boolean</code> - an indication of whether the states of the
   *         requested files were stored to <code>processed</code> and <code>states</code>.
   */
  boolean process(List paths, List processed, Map states);
}
