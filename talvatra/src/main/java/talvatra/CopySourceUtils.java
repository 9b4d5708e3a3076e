/*
 * Turns working-copy paths and repository locations into arrays of SVNKit copy sources, pairing a
 * peg revision with an operative revision for each entry. Single-location helpers return
 * one-element arrays. The collection helpers produce one source per input element, in iteration
 * order.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class CopySourceUtils {
  /**
   * Each path's location is passed with WORKING to copySourceOf, and the resulting sources are
   * flattened into one array; an empty collection yields an empty array.
   */
  public static SVNCopySource[] toCopySources(final Collection/*<RepoPath>*/ repoPaths) {
    final List/*<SVNCopySource>*/ copyFrom = new ArrayList();
    for (Iterator it = repoPaths.iterator(); it.hasNext();) {
      final RepoPath path = (RepoPath) it.next();
      copyFrom.addAll(Arrays.asList(copySourceOf(path.getLocation(), SVNRevision.WORKING)));
    }
    return (SVNCopySource[]) copyFrom.toArray(new SVNCopySource[copyFrom.size()]);
  }

  /**
   * Changes the given sources in place rather than copying them, so the caller's array keeps the
   * same objects.
   */
  public static void setCopyContents(final SVNCopySource[] copyFrom, final boolean copyContents) {
    final SVNCopySource[] svnCopySources = copyFrom;
    for (int i = 0, svnCopySourcesLength = svnCopySources.length; i < svnCopySourcesLength; i++) {
      svnCopySources[i].setCopyContents(copyContents);
    }
  }

  /**
   * Provides the copy source for a repository URL.
   *
   * @param absolute absolute URL of the source
   * @return source array
   */
  public static SVNCopySource[] copySourceOf(final RepositoryLocation absolute, final SVNRevision revision) {
    // The given revision serves as both the peg revision and the operative revision of the URL.
    return new SVNCopySource[] {
        new SVNCopySource(revision, revision, absolute.getUrl())
    };
  }

  /**
   * The peg revision comes from the location itself and the operative revision from the argument.
   * For example, a location at revision 10 is identified as it was at 10 but can be copied from
   * another revision.
   */
  public static SVNCopySource[] copySourceOf(final RevisionLocation absolute, final SVNRevision revision) {
    return new SVNCopySource[] {
        new SVNCopySource(RevisionSpec.toSvnRevision(absolute.getRevision()), revision, absolute.getLocation().getUrl())
    };
  }

  /**
   * Builds one source per list element in the same way as the RevisionLocation overload of
   * copySourceOf, with every source sharing the given operative revision.
   */
  public static SVNCopySource[] copySourcesOf(final List/*<RevisionLocation>*/ copyFrom, final SVNRevision revision) {
    final List/*<SVNCopySource>*/ result = new ArrayList();
    for (Iterator/*<RevisionLocation>*/ iterator = copyFrom.iterator(); iterator.hasNext();) {
      RevisionLocation location = (RevisionLocation) iterator.next();
      result.add(new SVNCopySource(RevisionSpec.toSvnRevision(location.getRevision()), revision, location.getLocation().getUrl()));
    }
    return (SVNCopySource[]) result.toArray(new SVNCopySource[result.size()]);
  }

  /**
   * Provides the copy source for a working copy file.
   *
   * @param path     working copy file
   * @param revision peg and operative revision
   * @return SVNKit API container
   */
  private static SVNCopySource[] copySourceOf(final File path, final SVNRevision revision) {
    return new SVNCopySource[] {
        new SVNCopySource(revision, revision, path)
    };
  }
}
