/*
 * ExternalUrlResolver that uses a working-copy node's repository URLs. Both methods look up that
 * root URL and the node's owner URL and then delegate to ExternalsUtil. When a lookup throws or
 * returns null, a warning is logged, getRelativeUrls returns an empty list and resolveUrl returns
 * its input unchanged.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/** A relative url provider, which uses the repository to compute relative urls. */
final class RepositoryUrlResolver implements ExternalUrlResolver {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.externals.relativeUrlProvider");

  /**
   * Node whose path supplies the root URL and whose URL info supplies the owner URL.
   */
  private final NodeInfo workingCopy;

  /**
   * Creates a new provider.
   *
   * @param workingCopy the working copy
   */
  public RepositoryUrlResolver(final NodeInfo workingCopy) {
    this.workingCopy = workingCopy;
  }

  /** {@inheritDoc} */
  public List getRelativeUrls(final String url) {
    Preconditions.checkNotNull(url);

    final SVNURL repositoryRoot;

    try {
      repositoryRoot = this.getRepositoryRoot();
    }
    catch (final SVNException e) {
      LOG.warn("no repository root found for " + this.workingCopy, e);
      return Collections.emptyList();
    }

    if (repositoryRoot == null) {
      LOG.warn("no repository root found for " + this.workingCopy);
      return Collections.emptyList();
    }

    final RepositoryLocation ownerUrl = this.workingCopy.getUrlInfo();

    if (ownerUrl == null) {
      LOG.warn("no owner url found for " + this.workingCopy);
      return Collections.emptyList();
    }

    // When Revision2 yields a revision for url, each candidate gets "@" plus that text; for
    // example, with a revision of 12, "^/trunk" becomes "^/trunk@12". Without one, the candidates
    // are returned as they are.
    final String rev = Revision2.format(Revision2.parse(url));
    final List relativeUrls = ExternalsUtil.relativeUrls(url, repositoryRoot, ownerUrl.getSvnUrl());

    if (rev == null) {
      return relativeUrls;
    }

    final List result = new ArrayList();

    for (Iterator i$ = relativeUrls.iterator(); i$.hasNext(); ) {
      final String relativeUrl = (String) i$.next();
      result.add(relativeUrl + "@" + rev);
    }

    return result;
  }

  /** {@inheritDoc} */
  public String resolveUrl(final String url) {
    Preconditions.checkNotNull(url);

    final SVNURL repositoryRoot;

    try {
      repositoryRoot = this.getRepositoryRoot();
    }
    catch (final SVNException e) {
      LOG.warn("no repository root found for " + this.workingCopy, e);
      return url;
    }

    if (repositoryRoot == null) {
      LOG.warn("no repository root found for " + this.workingCopy);
      return url;
    }

    final RepositoryLocation ownerUrl = this.workingCopy.getUrlInfo();

    if (ownerUrl == null) {
      LOG.warn("no owner url found for " + this.workingCopy);
      return url;
    }

    final SVNURL resolved = ExternalsUtil.resolveUrl(url, repositoryRoot, ownerUrl.getSvnUrl());

    // A URL that ExternalsUtil cannot resolve is returned as it was given.
    return resolved != null ? resolved.toString() : url;
  }

  /**
   * Takes the URL that WorkingCopyUtils reports for the node's path, or null when there is none.
   */
  private SVNURL getRepositoryRoot() throws SVNException {
    final RepositoryLocation locationUrl = WorkingCopyUtils.getLocationUrl(this.workingCopy.getPath());
    if (locationUrl != null) {
      return locationUrl.getSvnUrl();
    }

    return null;
  }
}
