/*
 * Starts the status cache daemon as a separate JVM with its own home folder and reads the port it
 * writes to statuscache.port. It then talks to the daemon through StatusCacheClient over a
 * loopback socket. A committed file is edited first, so it should come back as modified once the
 * daemon has scanned the working copy registered as its cache root. The process is destroyed and
 * awaited in finally, so a failed assertion does not leave it running.
 */
package talvatra;

import static talvatra.TestRepository.write;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class StatusCacheDaemonTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test(timeout = 120000)
  public void daemonAnswersStatusQueriesOnItsCommandPort() throws Exception {
    File wc = tmp.newFolder("wc");
    File file = new File(wc, "a.txt");
    SVNURL url = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("repo"), true, false);
    SVNClientManager svn = SVNClientManager.newInstance();
    svn.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    write(file, "one\n");
    svn.getWCClient().doAdd(file, false, false, false, SVNDepth.EMPTY, false, false);
    svn.getCommitClient().doCommit(new File[] {wc}, false, "add", null, null, false, false, SVNDepth.INFINITY);
    write(file, "two\n");

    // the daemon runs as its own program, as users start it, and is stopped at the end
    File home = tmp.newFolder("home");
    // Runs the same java binary and class path as the test, with the daemon's home set by a system
    // property; all output goes to daemon.log under the temp root.
    Process daemon = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Dstatuscache.home=" + home.getPath(), "-cp", System.getProperty("java.class.path"), "talvatra.StatusCacheMain")
        .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "daemon.log")).start();
    try {
      File portPath = new File(home, "statuscache.port");
      // File.length is 0 both before the file exists and while it is still empty, so the loop
      // waits until the daemon has written something.
      while (portPath.length() == 0) {
        Thread.sleep(200);
      }
      BufferedReader portFile = new BufferedReader(new FileReader(portPath));
      int port = Integer.parseInt(portFile.readLine());
      portFile.close();

      Socket socket = new Socket("127.0.0.1", port);
      StatusCacheClient client = new StatusCacheClient(socket);
      client.setCacheRoots(Collections.singleton(wc), false);
      assertEquals(1, client.getCacheRoots().size());
      client.refresh(wc, true, true, false);

      final Map states = new HashMap();
      // The scan runs in the daemon, so each pass asks again. The visitor records content status
      // by file name until a.txt reads STATUS_MODIFIED, and the 120-second test timeout bounds the
      // loop.
      while (states.get(file.getName()) != SVNStatusType.STATUS_MODIFIED) {
        Thread.sleep(200);
        client.getDirectoryStates(wc, true, false, false, null, new FileStatusVisitor() {
          public void accept(FileStatus status) {
            states.put(status.getFilePath().getName(), status.getContentsStatus());
          }
        });
      }
      client.sendTerminator();
      socket.close();
    } finally {
      daemon.destroy();
      daemon.waitFor();
    }
  }
}
