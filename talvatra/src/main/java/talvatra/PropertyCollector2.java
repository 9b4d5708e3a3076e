/*
 * Gathers the properties reported by SVNKit into one list, in arrival order, whether they belong
 * to a working-copy file, a URL or a revision.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.ISVNPropertyHandler;
import org.tmatesoft.svn.core.wc.SVNPropertyData;

/**
 * This event handler reports all the properties handled to the caller.
 */
public final class PropertyCollector2 implements ISVNPropertyHandler {
  private final List/*<SvnProperty>*/ properties;

  public PropertyCollector2() {
    properties = new ArrayList();
  }

  @Override
  public void handleProperty(final File path, final SVNPropertyData property) {
    // The file, URL or revision passed to each callback is dropped, so entries from different
    // targets cannot be told apart.
    properties.add(SvnProperty.fromData(property));
  }

  @Override
  public void handleProperty(final SVNURL url, final SVNPropertyData property) {
    properties.add(SvnProperty.fromData(property));
  }

  @Override
  public void handleProperty(final long revision, final SVNPropertyData property) {
    properties.add(SvnProperty.fromData(property));
  }

  /**
   * Returns a read-only view that also reflects properties added later.
   */
  public List/*<SvnProperty>*/ getProperties() {
    return Collections.unmodifiableList(properties);
  }
}
