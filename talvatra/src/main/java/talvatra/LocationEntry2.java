/*
 * Pairs a repository location with a directory flag, for reporting status and operation entries.
 * Entries are built either directly from a RepoPath or, through resolve, by the entry factory of
 * the location's context. Most accessors delegate to the held RepoPath. equals and hashCode throw,
 * so entries cannot serve as hash keys or be compared with equals.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNNodeKind;

public class LocationEntry2 {
  private final RepoPath location;
  private final boolean directory;

  /**
   * The location only supplies the context whose factory builds the entry from file and kind; with
   * copy set, RepoPath.copyOf(location) is used instead.
   */
  public static LocationEntry2 resolve(RepoPath location, File file, SVNNodeKind svnNodeKind, boolean copy) {
    if (copy) {
      location = RepoPath.copyOf(location);
    }
    return PathContext.entryFactory(location.getContext()).create(file, svnNodeKind);
  }

  public static LocationEntry2 of(RepoPath location, boolean directory) {
    return new LocationEntry2(location, directory);
  }

  /**
   * Returns the RepoPath of each entry, in iteration order; an element that is not a
   * LocationEntry2 raises ClassCastException.
   */
  public static List locationsOf(Collection entries) {
    List paths = new ArrayList();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      LocationEntry2 entry = (LocationEntry2) it.next();
      paths.add(entry.location);
    }
    return paths;
  }

  public LocationEntry2(RepoPath location, boolean directory) {
    // The RepoPath is rebuilt from node and context, so the entry keeps its own instance instead
    // of the caller's.
    this.location = new RepoPath(location.getNode(), location.getContext());
    this.directory = directory;
  }

  public String toString() {
    String url = location.toString();
    // Directories get a trailing slash unless one is already there: a directory at .../trunk
    // prints as .../trunk/, while a file prints unchanged.
    return url + ((!directory || url.endsWith("/")) ? "" : "/");
  }

  public int hashCode() {
    throw new UnexpectedStateException("Operation not allowed!");
  }

  public boolean equals(Object o) {
    throw new UnexpectedStateException("Operation not allowed!");
  }

  public boolean isDirectory() {
    return directory;
  }

  public boolean isFile() {
    return !directory;
  }

  public boolean isLocationValid() {
    return location.isValid();
  }

  public String getPathString() {
    return location.getPathString();
  }

  public String getName() {
    return location.getUrlString();
  }

  public RepoPath getLocation() {
    return location;
  }

  public RepoPath getPath() {
    return getLocation();
  }

  public File getFile() {
    return location.getFile();
  }

  public RepositoryPath getUrlPath() {
    return location.getNode();
  }

  public LocationEntry2 getParent(boolean strict) {
    RepoPath parent = location.getParent(strict);
    // Returns null when there is no parent; a parent is always marked as a directory.
    return parent == null ? null : new LocationEntry2(parent, true);
  }
}
