/*
 * Finds the bugtraq settings that apply to a working-copy item and builds the issue URL template
 * from them. resolve climbs from the item to the nearest working-copy directory, then reads
 * properties upward until a directory has a url, message or message regex, and returns null when
 * none does. getUrl expands relative url forms against the repository location recorded with those
 * properties.
 */
package talvatra;

import java.io.File;
import java.util.List;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public final class BugtraqResolver {
  private final BugtraqProperties properties;
  private final RepositoryPath location;

  /**
   * SneakyThrows lets checked exceptions from the SVN calls propagate without a throws clause.
   */
  @SneakyThrows
  public static BugtraqResolver resolve(final ClientFactory clientManager, final PatchTarget target) {
    PatchTarget current = WorkingCopyUtils.isWorkingCopyDir(target.getFile()) ? target : target.getParent(false);
    if (current == null) {
      return null;
    }
    while (current.getParent(false) != null && !WorkingCopyUtils.isWorkingCopyDir(current.getFile())) {
      current = current.getParent(false);
    }
    File currentFile = current.getFile();
    final SVNWCClient wcClient = clientManager.createWCClient(null);
    final StatusLookup statusWrapper = clientManager.createStatusWrapper(null);
    while (true) {
      final List properties = PropertyReader.fetchProperties(wcClient, currentFile, SVNRevision.WORKING);
      RepositoryPath location = WorkingCopyUtils.getRepositoryRoot(currentFile);
      final BugtraqProperties bpx = BugtraqProperties.fromProperties(properties);
      // no bugtraq properties here, so try the parent directory
      if (isEmpty(bpx) && !SVNWCUtil.isWorkingCopyRoot(currentFile) && currentFile.getParentFile() != null) {
        currentFile = currentFile.getParentFile();
        current = current.getParent(true);
        try {
          final NodeKind2 status = current != null ? NodeStatusResolver.fetchStatus(current, statusWrapper) : null;
          if (status != null && status.isVersioned()) {
            continue;
          }
        } catch (SVNException e) {
          // ignored, if we can't retrieve the status then we don't try further up
        }
      }
      // if we couldn't find anything then return null
      return !isEmpty(bpx) ? new BugtraqResolver(bpx, location) : null;
    }
  }

  public static BugtraqProperties getProperties(final BugtraqResolver r) {
    return r != null ? r.properties : null;
  }

  private BugtraqResolver(final BugtraqProperties properties, final RepositoryPath location) {
    this.properties = Preconditions.checkNotNull(properties);
    this.location = location;
  }

  /**
   * A value starting with '/' gets the location's scheme and host, a '^/' value is taken relative
   * to the location URL, and anything else is returned unchanged.
   */
  public String getUrl() {
    final String rawUrl = properties != null ? properties.getUrl() : null;
    final RepositoryPath path = location;
    if (path == null || rawUrl == null) {
      return rawUrl;
    }
    else if (rawUrl.startsWith("/")) {
      final StringBuffer url = new StringBuffer();
      url.append(path.getScheme());
      url.append("://");
      url.append(path.getHost());
      // '/:' lets the value carry its own port: '/:9000/bugs' becomes scheme, '://', host,
      // ':9000/bugs', ignoring the location's port; plain '/bugs' gets the location's port, if
      // any, before it.
      if (rawUrl.startsWith("/:")) {
        url.append(rawUrl.substring(1));
      }
      else if (path.getPort() != null) {
        url.append(":");
        url.append(path.getPort());
        url.append(rawUrl);
      }
      else {
        url.append(rawUrl);
      }
      return url.toString();
    }
    else if (rawUrl.startsWith("^/")) {
      String urlPart = rawUrl.substring(2);
      RepositoryPath repoRoot = location;
      // Each leading '../' moves one level up, staying put once there is no parent.
      while (urlPart.startsWith("../")) {
        urlPart = urlPart.substring(3);
        repoRoot = repoRoot.getParent() != null ? repoRoot.getParent() : repoRoot;
      }
      if (urlPart.startsWith("/")) {
        urlPart = urlPart.substring(1);
      }
      String repositoryUrl = repoRoot.getUrlString();
      // The trailing slash is trimmed so the join adds exactly one: text ending 'repo/' and value
      // '^/issues/%BUGID%' give 'repo/issues/%BUGID%'.
      if (repositoryUrl.endsWith("/")) {
        repositoryUrl = repositoryUrl.substring(0, repositoryUrl.length() - 1);
      }
      return repositoryUrl + "/" + urlPart;
    }
    return rawUrl;
  }

  /**
   * bugIdRegex and the flags alone do not make a directory count as configured.
   */
  private static boolean isEmpty(final BugtraqProperties p) {
    return p.getUrl() == null && p.getMessage() == null && p.getMessageRegex() == null;
  }

}
