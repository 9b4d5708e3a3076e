/*
 * Builds a local Subversion repository with SVNKit, imports sub/a.txt into it and checks it out
 * through the program's own client factory. It then edits that file, adds a new one inside the
 * working copy and writes one outside it. `StatusCache4` over the three files reports each file's
 * status and repository location, and `getPaths` turns each file into a `RepoPath` whose context
 * is the root of the working copy it lies in, or the file's own directory when it lies in none.
 * `tearDown` disposes the client and deletes the temporary directory.
 */
package talvatra;

import static talvatra.TestRepository.write;
import static talvatra.TestRepository.delete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The files a shell command is given: their statuses decide how it is offered, and they become
 * working-copy entries below the root of the working copy each lies in.
 */
public class ShellCommandFilesTest {
  private File dir;
  private ClientFactory client;

  @After
  public void tearDown() {
    // `client` is null when the test failed before the client was created.
    if (client != null) {
      client.dispose();
    }
    delete(dir);
  }

  @Test
  public void selectedFilesHaveTheirStatusAndBecomeEntriesOfTheirWorkingCopy() throws SVNException, IOException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("shellfiles").toFile();
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    assertTrue(new File(imported, "sub").mkdirs());
    write(new File(imported, "sub/a.txt"), "one\n");
    SVNClientManager setup = SVNClientManager.newInstance();
    // The import sends the whole tree at infinite depth, so the checkout holds sub/a.txt under
    // `url`.
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    // The checkout goes through the program's own client factory, built without authentication,
    // instead of the SVNKit manager used for the import.
    client = ContextFactory.create(options, authentication, null, new NoOpLocationListener()).getClientFactory();
    File wc = new File(dir, "wc");
    client.createUpdateClient(null).doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);

    File changed = new File(wc, "sub/a.txt");
    write(changed, "two\n");
    File added = new File(wc, "sub/new.txt");
    write(added, "new\n");
    File outside = new File(dir, "loose.txt");
    write(outside, "loose\n");

    StatusCache4 statuses = new StatusCache4(Arrays.asList(changed, added, outside));
    assertTrue(statuses.containsFiles());
    assertTrue(statuses.getStatus(changed).matches(null, Collections.singleton(NodeStatus3.modified)));
    assertTrue(statuses.getStatus(added).matches(null, Collections.singleton(NodeStatus3.unversioned)));
    // For a versioned file, `getInfo` gives its repository location: the URL plus "sub" and
    // "a.txt".
    assertEquals(RepositoryLocation.of(url).child("sub").child("a.txt"), statuses.getInfo(changed));

    List paths = statuses.getPaths(new FileToSvnPathConverter());
    // There is one path per file given, in the order the files were given.
    assertEquals(3, paths.size());
    RepoPath first = (RepoPath) paths.get(0);
    // Canonical files are compared, so different spellings of the same temporary directory still
    // match.
    assertEquals(wc.getCanonicalFile(), first.getContext().getFile().getCanonicalFile());
    assertEquals("sub/a.txt", first.getRelativePath());
    assertEquals(changed.getCanonicalFile(), first.getFile().getCanonicalFile());
    assertEquals(wc.getCanonicalFile(), ((RepoPath) paths.get(1)).getContext().getFile().getCanonicalFile());
    // A file outside any working copy stands below its own directory.
    RepoPath loose = (RepoPath) paths.get(2);
    assertEquals(dir.getCanonicalFile(), loose.getContext().getFile().getCanonicalFile());
    assertEquals("loose.txt", loose.getRelativePath());

    assertFalse(new StatusCache4(Collections.singletonList(wc)).containsFiles());
  }
}
