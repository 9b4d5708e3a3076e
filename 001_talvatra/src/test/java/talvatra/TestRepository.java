package talvatra;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The tests' file:// repository in a temporary folder (which is also the program's settings home),
 * imported from the files given, with a working copy checked out through the program's own client
 * factory.
 */
final class TestRepository {
  final File dir;
  SVNURL url;
  ClientFactory client;
  RepoPath root;

  TestRepository(String prefix) throws IOException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory(prefix).toFile();
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
  }

  /** Imports the files (pairs of relative path and text) into a new repository and checks it out. */
  RepoPath checkout(String... pathsAndTexts) throws IOException, SVNException {
    url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    imported.mkdirs();
    for (int i = 0; i < pathsAndTexts.length; i += 2) {
      File file = new File(imported, pathsAndTexts[i]);
      file.getParentFile().mkdirs();
      write(file, pathsAndTexts[i + 1]);
    }
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
    File wc = new File(dir, "wc");
    client.createUpdateClient(null).doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    root = new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null));
    return root;
  }

  void dispose() {
    if (client != null) {
      client.dispose();
    }
    System.clearProperty("talvatra.home");
    delete(dir);
  }

  static void write(File file, String text) throws IOException {
    FileWriter writer = new FileWriter(file);
    try {
      writer.write(text);
    } finally {
      writer.close();
    }
  }

  static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        delete(children[i]);
      }
    }
    file.delete();
  }
}
