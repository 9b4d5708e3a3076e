package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * Creates a directory in the repository in one commit, with the standard trunk, branches and tags
 * directories below it when asked, and then lists the new directory in the browser.
 */
final class CreateDirectoriesTask extends AbstractProjectTask {
  private static final String[] STRUCTURE = {"trunk", "branches", "tags"};

  private final RepositoryLocation parent;
  private final RepositoryPath path;
  private final boolean createStructure;
  private final String message;
  private final AbstractProjectTask listTask;

  /**
   * @param path the new directory, relative to parent; its missing parents are created too
   */
  CreateDirectoriesTask(RepositoryLocation parent, RepositoryPath path, boolean createStructure, String message, ClientProvider clientProvider,
                        ValueSource context, AbstractProjectTask listTask) {
    super(clientProvider, context);
    this.parent = Preconditions.checkNotNull(parent);
    this.path = Preconditions.checkNotNull(path);
    this.createStructure = createStructure;
    this.message = Preconditions.checkNotNull(message);
    this.listTask = listTask;
  }

  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    RepositoryLocation directory = parent.resolve(path);
    List urls = new ArrayList();
    urls.add(directory.toSvnUrl());
    if (createStructure) {
      for (int i = 0; i < STRUCTURE.length; i++) {
        urls.add(RepositoryPath.child(directory, STRUCTURE[i]).toSvnUrl());
      }
    }

    clientFactory.createCommitClient(null).doMkDir((SVNURL[]) urls.toArray(new SVNURL[urls.size()]), message, null, true);

    // The listing runs only after the commit returned without error.
    if (listTask != null) {
      listTask.run(settings, cancelFlag);
    }
  }
}
