package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One transaction of a watched location: its log entry, the URL it changed (the common ancestor of
 * its paths), that URL's path in the repository, its branch or tag when a layout knows it, and the
 * changed paths as TransactionFiles.
 */
public final class TransactionRevision implements LogEntry {
  private final LogRevision2 logEntry;
  private final RevisionTarget key;
  private final RepositoryLocation url;
  private final RepositoryPath repositoryPath;
  private final BranchTagLocation branchTagLocation;
  private final List files;

  /**
   * Null when the entry changed nothing.
   */
  public static TransactionRevision create(LogRevision2 logEntry, RevisionTarget key, RepositoryLocation repositoryRoot, LayoutStore layoutStore) {
    if (logEntry.getChanges().isEmpty()) {
      return null;
    }
    List files = new ArrayList();
    for (Iterator it = logEntry.getChanges().iterator(); it.hasNext();) {
      files.add(new TransactionFile((ChangedPath) it.next(), key.getUrl()));
    }
    RepositoryLocation url = logEntry.getBasePath() != null ? logEntry.getBasePath() : key.getUrl();
    RepositoryPath repositoryPath = repositoryRoot != null ? url.relativeTo(repositoryRoot) : null;
    TagBranchLayout layout = layoutStore != null ? layoutStore.findLayout(url, true) : null;
    BranchTagResolver resolver = layout != null ? layout.getResolver() : null;
    BranchTagLocation branchTagLocation = resolver != null ? resolver.parseLocation(url) : null;
    return new TransactionRevision(logEntry, key, url, repositoryPath, branchTagLocation, files);
  }

  private TransactionRevision(LogRevision2 logEntry, RevisionTarget key, RepositoryLocation url, RepositoryPath repositoryPath, BranchTagLocation branchTagLocation, List files) {
    this.logEntry = logEntry;
    this.key = key;
    this.url = url;
    this.repositoryPath = repositoryPath;
    this.branchTagLocation = branchTagLocation;
    this.files = Collections.unmodifiableList(files);
  }

  public LogRevision2 getLogEntry() {
    return logEntry;
  }

  public RevisionTarget getKey() {
    return key;
  }

  public long getRevisionNumber() {
    return logEntry.getRevision();
  }

  /**
   * The commit message: its renderers link it and the message layout groups by it.
   */
  public String getMessage() {
    return logEntry.getMessage();
  }

  /**
   * The author, which the renderers show when the Author setting is on.
   */
  public String getAuthor() {
    return logEntry.getAuthor();
  }

  /**
   * Milliseconds; 0 when the entry has no date.
   */
  public long getDate() {
    return logEntry.getDate() != null ? logEntry.getDate().getTime() : 0;
  }

  public RepositoryLocation getUrl() {
    return url;
  }

  /**
   * The changed URL's path below the repository root, or null when the root is not known.
   */
  public RepositoryPath getRepositoryPath() {
    return repositoryPath;
  }

  public BranchTagLocation getBranchTagLocation() {
    return branchTagLocation;
  }

  public List getFiles() {
    return files;
  }

  public int getFileCount() {
    return files.size();
  }
}
