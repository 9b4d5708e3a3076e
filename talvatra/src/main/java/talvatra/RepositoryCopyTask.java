package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Copies or moves repository entries to a target URL in one commit (the repository browser's Copy
 * and Move). One source becomes the target path; several sources, or with "contents into" the
 * entries of the one source directory, are put into the target directory.
 */
final class RepositoryCopyTask extends AbstractProjectTask {
  private final List sources;
  private final Long revision;
  private final RepositoryLocation target;
  private final String message;
  private final boolean move;
  private final boolean contentsInto;

  /**
   * @param sources  the {@link RevisionLocation}s to copy; a null revision means HEAD
   * @param revision the revision the browser shows, null for HEAD; it is where the contents of a
   *                 source directory are listed
   */
  RepositoryCopyTask(List sources, Long revision, RepositoryLocation target, String message, boolean move, boolean contentsInto,
                     ClientProvider clientProvider, ValueSource context) {
    super(clientProvider, context);
    this.sources = new ArrayList(sources);
    this.revision = revision;
    this.target = Preconditions.checkNotNull(target);
    this.message = message;
    this.move = move;
    this.contentsInto = contentsInto;
  }

  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    List copySources = new ArrayList();
    if (contentsInto) {
      RevisionLocation directory = (RevisionLocation) sources.get(0);
      SVNRepository repository = clientFactory.createRepository(directory.getLocation(), false);
      try {
        List entries = new ArrayList();
        repository.getDir("", revision != null ? revision.longValue() : -1, null, entries);
        for (Iterator i = entries.iterator(); i.hasNext();) {
          SVNDirEntry entry = (SVNDirEntry) i.next();
          copySources.add(RevisionLocation.ofNullable(RepositoryPath.child(directory.getLocation(), entry.getName()), directory.getRevision()));
        }
      } finally {
        repository.closeSession();
      }
    } else {
      copySources.addAll(sources);
    }
    if (copySources.isEmpty()) {
      return;
    }

    SVNCopySource[] copies = new SVNCopySource[copySources.size()];
    for (int i = 0; i < copies.length; i++) {
      RevisionLocation source = (RevisionLocation) copySources.get(i);
      SVNRevision sourceRevision = toRevision(source.getRevision());
      copies[i] = new SVNCopySource(sourceRevision, sourceRevision, source.getLocation().toSvnUrl());
    }
    // Missing parents of the target are created; into an existing target the entries go as its
    // children, while one source must not overwrite an existing target.
    boolean intoTarget = contentsInto || copies.length > 1;
    clientFactory.createCopyClient(null).doCopy(copies, target.toSvnUrl(), move, true, !intoTarget, message, null);
  }
}
