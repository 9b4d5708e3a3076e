package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * One revision of a log: number, author, date, message, the repository it belongs to, the path
 * that holds all its changes, and the changed paths (ChangedPath).
 */
public final class LogRevision2 {

  private final String author;
  private final Date date;
  private final String message;
  private final long revision;
  private final RepositoryLocation repositoryPath;
  private final RepositoryLocation basePath;
  private final List changes;

  public LogRevision2(String author, Date date, String message, long revision, RepositoryLocation repositoryPath,
                      RepositoryLocation basePath, List changes) {
    this.author = author;
    this.date = date;
    this.message = message;
    this.revision = revision;
    this.repositoryPath = repositoryPath;
    this.basePath = basePath;
    this.changes = Collections.unmodifiableList(new ArrayList(changes));
  }

  /** The entry's changed paths resolved against the repository root. */
  public LogRevision2(SVNLogEntry2 entry, RepositoryLocation root) {
    this(entry.getAuthor(), entry.getDate(), entry.getMessage(), entry.getRevision(), root,
        entry.getCopyPath() != null ? root.resolve(RepositoryPath.of(entry.getCopyPath())) : null,
        createChanges(entry, root));
  }

  /** 'A' with a copy source is COPIED; an unknown node kind gives a null kind. */
  public static ChangedPath createChange(long revision, SVNLogPath path, RepositoryLocation root) {
    ChangeAction2 action;
    switch (path.getType()) {
      case 'A':
        action = path.getCopyPath() != null ? ChangeAction2.COPIED : ChangeAction2.ADDED;
        break;
      case 'D':
        action = ChangeAction2.DELETED;
        break;
      case 'R':
        action = ChangeAction2.REPLACED;
        break;
      case 'M':
        action = ChangeAction2.MODIFIED;
        break;
      default:
        throw new ClientException("Unknown action '" + path.getType() + "' in revision " + revision + ".");
    }
    NodeType kind = path.getKind() == SVNNodeKind.FILE ? NodeType.FILE
        : path.getKind() == SVNNodeKind.DIR ? NodeType.DIRECTORY : null;
    RepositoryLocation copyFrom = path.getCopyPath() != null ? root.resolve(RepositoryPath.of(path.getCopyPath())) : null;
    return new ChangedPath(root, RepositoryPath.of(path.getPath()), action, kind, copyFrom, path.getCopyRevision());
  }

  private static List createChanges(SVNLogEntry2 entry, RepositoryLocation root) {
    List changes = new ArrayList();
    for (Iterator it = entry.getPaths().iterator(); it.hasNext();) {
      changes.add(createChange(entry.getRevision(), (SVNLogPath) it.next(), root));
    }
    return changes;
  }

  public long getRevision() {
    return revision;
  }

  public long getRevisionNumber() {
    return getRevision();
  }

  public String getAuthor() {
    return author;
  }

  public Date getDate() {
    return date;
  }

  public String getMessage() {
    return message;
  }

  public RepositoryLocation getRepositoryPath() {
    return repositoryPath;
  }

  public RepositoryLocation getBasePath() {
    return basePath;
  }

  public List getChanges() {
    return changes;
  }

  /** Merged revisions below this one; the log does not collect them, so there are none. */
  public List getChildren() {
    return Collections.emptyList();
  }

  @Override
  public String toString() {
    return "r" + revision;
  }
}
