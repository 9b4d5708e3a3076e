package talvatra;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Bugtraq links: the issue ids of a log message link to the tracker that the bugtraq properties
 * of the working copy's root name, for the paths below that root; the log's message panel hands
 * the message in as HTML, a table cell as plain text.
 */
public class BugtraqTest {
  private final TestRepository repository;

  public BugtraqTest() throws Exception {
    repository = new TestRepository("bugtraq");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test
  public void issueIdsLinkToTheTrackerOfTheirRoot() throws Exception {
    RepoPath root = repository.checkout("a.txt", "a\n");
    repository.client.createWCClient(null).doSetProperty(root.getFile(), "bugtraq:url",
        SVNPropertyValue.create("http://tracker.example/bug/%BUGID%"), false, SVNDepth.EMPTY, null, null);
    repository.client.createWCClient(null).doSetProperty(root.getFile(), "bugtraq:logregex",
        SVNPropertyValue.create("[Ii]ssue #(\\d+)"), false, SVNDepth.EMPTY, null, null);
    RepositoryLocation url = RepositoryLocation.of(repository.url);
    MessageFormatter formatter = formatter(url, root);

    String linked = "<html>Issue #<a href=\"http://tracker.example/bug/7\">7</a>: a &lt; b<br>c</html>";
    assertEquals(linked, formatter.format(url.child("a.txt"), Strings.escapeHtml("Issue #7: a < b\nc", true, false), true));
    assertEquals(linked.replace("<br>", " "), formatter.format(url.child("a.txt"), "Issue #7: a < b\nc", false));
    // Outside the root the message stays as it is.
    assertEquals("Issue #7", formatter.format(RepositoryLocation.parse("svn://other/x"), "Issue #7", true));
  }

  @Test
  public void anIdInTheSecondAlternativeOfTheRegexIsLinked() throws Exception {
    // A tracker that takes any id text: the first group of the regex does not take part here.
    RepoPath root = repository.checkout("a.txt", "a\n");
    repository.client.createWCClient(null).doSetProperty(root.getFile(), "bugtraq:url",
        SVNPropertyValue.create("http://tracker.example/bug/%BUGID%"), false, SVNDepth.EMPTY, null, null);
    repository.client.createWCClient(null).doSetProperty(root.getFile(), "bugtraq:number",
        SVNPropertyValue.create("false"), false, SVNDepth.EMPTY, null, null);
    repository.client.createWCClient(null).doSetProperty(root.getFile(), "bugtraq:logregex",
        SVNPropertyValue.create("[Ii]ssue #(\\w+)|[Bb]ug (\\w+)"), false, SVNDepth.EMPTY, null, null);
    RepositoryLocation url = RepositoryLocation.of(repository.url);
    MessageFormatter formatter = formatter(url, root);

    assertEquals("<html>Bug <a href=\"http://tracker.example/bug/x7\">x7</a> fixed</html>",
        formatter.format(url.child("a.txt"), "Bug x7 fixed", true));
  }

  /** The formatter of the log messages below url, with the tracker settings of the working copy at root. */
  private MessageFormatter formatter(RepositoryLocation url, RepoPath root) throws Exception {
    ProfessionalLicense license = new ProfessionalLicense(repository.dir, LoggerFactory2.getLogger("test.license"));
    license.loadInfo();
    return new BugtraqRenderers(Collections.singletonMap(url, BugtraqResolver.resolve(repository.client, root)),
        LayoutStore.load(new HashSet(), license.getLicenseInfo()));
  }
}
