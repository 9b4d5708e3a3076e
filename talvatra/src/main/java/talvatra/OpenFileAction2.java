package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Opens a repository file at a revision (the log's Show Details): the file is written, read-only,
 * into a temporary folder under its own name, then opened with the program its file type names in
 * the preferences (Actions, Open), in the encoding the settings give.
 */
final class OpenFileAction2 extends AbstractProjectTask {
  private final RepositoryLocation location;
  private final Long revision;
  private final EncodingProperty encoding;
  private final EditorSettings editors;
  private final ActionContext2 actionContext;

  /**
   * A null revision opens the latest one.
   */
  OpenFileAction2(RepositoryLocation location, Long revision, ClientProvider clientProvider, ValueSource owner,
                  EncodingProperty encoding, EditorSettings editors, ActionContext2 actionContext) {
    super(clientProvider, owner);
    this.location = Preconditions.checkNotNull(location);
    this.revision = revision;
    this.encoding = encoding;
    this.editors = Preconditions.checkNotNull(editors);
    this.actionContext = actionContext;
  }

  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    final SVNRepository repository = clientFactory.createRepository(location.getParent(), true);
    final long number = revision != null ? revision.longValue() : repository.getLatestRevision();
    final File file = TempFiles.createTempFile("open", "-r" + number, location.getName());
    try {
      final OutputStream out = new FileOutputStream(file);
      try {
        repository.getFile(location.getName(), number, null, out);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      throw new ClientException(e);
    }
    file.setReadOnly();
    EdtChecks.runOnEdt(new Runnable() {
      public void run() {
        open(file);
      }
    });
  }

  private void open(File file) {
    final FileType type = editors.getEditors().findFileType(file.getName());
    if (type == null) {
      Dialogs.showError("Open", "No program is set up to open '" + file.getName() + "'.",
          "Set one up in the preferences, Actions, Open.", getErrorHandler());
      return;
    }
    type.createLauncher(file, encoding != null ? encoding.getEncoding() : null, actionContext, getErrorHandler()).launch();
  }
}
