package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

/**
 * What a {@link ParentCheckout} fetched for each location: the local file and its properties, or
 * the error that stopped it.
 */
public final class CheckoutResult {
  private final Map files = new HashMap();
  private final Map properties = new HashMap();
  private final Map errors = new HashMap();

  void addFile(FixedRevisionLocation location, File file, Set fileProperties) {
    files.put(location, file);
    properties.put(location, fileProperties);
  }

  void addError(FixedRevisionLocation location, SVNException error) {
    errors.put(location, error);
  }

  /**
   * Null when the location was not fetched.
   */
  public File getLocalFile(FixedRevisionLocation location) {
    return (File) files.get(location);
  }

  public SVNException getError(FixedRevisionLocation location) {
    return (SVNException) errors.get(location);
  }

  /**
   * The {@link SvnProperty} values of the fetched file; null when it was not fetched.
   */
  public Set getProperties(FixedRevisionLocation location) {
    return (Set) properties.get(location);
  }
}
