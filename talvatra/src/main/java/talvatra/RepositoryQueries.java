/*
 * Static helpers for remote queries. Each call builds a fresh client or SVNRepository from the
 * supplied factory and asks one thing: a directory listing, the repository root, the revision at a
 * date, or the latest revision.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNLogClient;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class RepositoryQueries {
  public static List listDirectory(RepositoryLocation location, SVNRevision revision, ClientFactory clientFactory) throws SVNException {
    SVNLogClient logClient = clientFactory.createLogClient(null);

    List entries = new ArrayList();
    // Peg and operative revision are the same, locks are not fetched and the listing is not
    // recursive, so only immediate children are collected.
    logClient.doList(location.getUrl(), revision, revision, false, false, new DirEntryCollector(entries));
    return entries;
  }

  public static RepositoryLocation getRepositoryRoot(RepositoryLocation location, RepositoryFactory repositoryFactory) throws SVNException {
    // With true, SVNKit connects to learn the root if it is not yet known.
    return RepositoryLocation.of(repositoryFactory.createRepository(location, true).getRepositoryRoot(true));
  }

  public static long getRevisionAtDate(RepositoryLocation location, Date date, RepositoryFactory repositoryFactory) throws SVNException {
    return repositoryFactory.createRepository(location, true).getDatedRevision(date);
  }

  public static long getLatestRevision(RepositoryLocation location, RepositoryFactory repositoryFactory) throws SVNException {
    return repositoryFactory.createRepository(location, true).getLatestRevision();
  }
}
