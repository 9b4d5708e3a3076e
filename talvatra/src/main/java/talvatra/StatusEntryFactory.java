/*
 * Declares two ways to build a LocationEntry2 from a local file and a node kind; StatusHandler
 * uses create.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNNodeKind;

public interface StatusEntryFactory {
  LocationEntry2 create(File file, SVNNodeKind svnNodeKind);

  LocationEntry2 createAlternate(File file, SVNNodeKind svnNodeKind);
}
