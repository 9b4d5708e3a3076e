/*
 * Sets out the value rules of repository locations and paths. A URL is parsed into scheme, user,
 * lower-cased host, optional port and decoded path; text without a scheme is a relative path, not
 * a URL. The tests also cover resolving, relativising, parents, ancestry by whole segments, and
 * roots. Almost every check compares with assertEquals, so equality of locations is itself under
 * test, including a round trip through SVNURL.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public class RepositoryPathTest {

  @Test
  public void urlsAreParsedDecodedAndEncodedAgain() throws SVNException {
    // The host is in mixed case, and the path holds one encoded space and one raw space; parsing
    // has to normalise both.
    RepositoryLocation url = RepositoryLocation.parse("svn://user@Host:3691/repo/my%20dir/a b");
    assertEquals("svn", url.getScheme());
    assertEquals("user", url.getUserInfo());
    assertEquals("host", url.getHost());
    assertEquals(Integer.valueOf(3691), url.getPort());
    assertEquals("/repo/my dir/a b", url.getPathString());
    assertEquals("a b", url.getName());
    // toUrlString encodes both spaces again as %20, while getDisplayString shows them decoded.
    assertEquals("svn://user@host:3691/repo/my%20dir/a%20b", url.toUrlString());
    assertEquals("svn://user@host:3691/repo/my dir/a b", url.getDisplayString());
    assertEquals(SVNURL.parseURIEncoded("svn://user@host:3691/repo/my%20dir/a%20b"), url.toSvnUrl());

    // A URL with no port in its text reports null, not the scheme's default port.
    assertNull(RepositoryLocation.parse("http://h/x").getPort());
    assertEquals(url, RepositoryLocation.of(url.toSvnUrl()));
  }

  @Test
  public void textWithoutSchemeIsAPathNotAUrl() throws SVNException {
    try {
      // Text with no scheme is rejected as a location; it has to be parsed as a path instead.
      RepositoryLocation.parse("trunk/src");
      fail();
    } catch (SVNException expected) {
    }
    RepositoryLocation path = RepositoryPath.parse("trunk/src/");
    // A bare path is not a valid location and has no SVNURL.
    assertFalse(path.isValid());
    assertNull(path.toSvnUrl());
    // The trailing slash is dropped, a leading slash is added and a doubled slash collapses, so
    // both spellings compare equal.
    assertEquals("/trunk/src", path.getPathString());
    assertEquals(path, RepositoryPath.of("/trunk//src"));

    // Parent segments and backslashes are invalid, while leading and trailing slashes are allowed.
    assertFalse(RepositoryPath.isValid("a/../b"));
    assertFalse(RepositoryPath.isValid("a\\b"));
    assertTrue(RepositoryPath.isValid("/a/b/"));
    assertFalse(RepositoryPath.isValidRelativePath("svn://h/a"));
    try {
      // A current-directory segment makes parse throw, rather than return an invalid path.
      RepositoryPath.parse("a/./b");
      fail();
    } catch (SVNException expected) {
    }
  }

  @Test
  public void parentChildAndRelativePaths() throws SVNException {
    RepositoryLocation trunk = RepositoryLocation.parse("svn://h/repo/trunk");
    RepositoryLocation file = trunk.resolve(RepositoryPath.of("src/a.txt"));
    assertEquals("svn://h/repo/trunk/src/a.txt", file.toUrlString());
    assertEquals(trunk.child("src"), file.getParent());

    // relativeTo removes the base: from trunk, trunk/src/a.txt leaves src/a.txt, and appending
    // that to trunk gives the file back.
    RepositoryLocation relative = file.relativeTo(trunk);
    assertEquals("/src/a.txt", relative.getPathString());
    assertEquals("src/a.txt", relative.getRelativePath());
    assertEquals(file, trunk.append(relative));
    assertEquals(RepositoryPath.ROOT, trunk.relativeTo(trunk));
    // A location is not relative to its own descendant, so the reverse direction gives null.
    assertNull(trunk.relativeTo(file));

    RepositoryLocation url = RepositoryLocation.parse("svn://h/other");
    // Resolving a full URL ignores the base and returns that URL.
    assertEquals(url, trunk.resolve(url));
  }

  @Test
  public void ancestorsCompareWholeSegmentsAndServers() throws SVNException {
    RepositoryLocation b = RepositoryLocation.parse("svn://h/a/b");
    assertTrue(b.isAncestorOf(RepositoryLocation.parse("svn://h/a/b/c")));
    assertTrue(b.isAncestorOf(b));
    // Ancestry matches whole segments, so a/bc is not under a/b even though its text starts with
    // it.
    assertFalse(b.isAncestorOf(RepositoryLocation.parse("svn://h/a/bc")));
    assertFalse(b.isAncestorOf(RepositoryLocation.parse("svn://other/a/b/c")));
    assertFalse(b.isAncestorOf(RepositoryLocation.parse("http://h/a/b/c")));
    // An explicit 3690, the standard svn port, counts as the same server as no port, while another
    // host or scheme does not.
    assertTrue(b.isAncestorOf(RepositoryLocation.parse("svn://h:3690/a/b/c")));
    assertTrue(RepositoryLocation.parse("svn://h/a/b/c").isUnder(b));

    // The common ancestor of a/b and a/x/y is a; locations on different hosts have no common root,
    // so the result is null.
    assertEquals(RepositoryLocation.parse("svn://h/a"),
        RepositoryLocation.commonAncestor(b, RepositoryLocation.parse("svn://h/a/x/y")));
    assertNull(RepositoryLocation.commonRoot(Arrays.asList(b, RepositoryLocation.parse("svn://other/a"))));
  }

  @Test
  public void rootsHaveNoParentAndRepositoryRootsAreKept() throws SVNException {
    assertTrue(RepositoryPath.ROOT.isRoot());
    assertEquals("/", RepositoryPath.ROOT.getPathString());
    assertNull(RepositoryPath.ROOT.getParent());
    assertNull(RepositoryLocation.parse("svn://h/").getParent());
    assertEquals(RepositoryPath.ROOT, RepositoryPath.parse("a").getParent());

    // root marks the URL as a repository root, so a location resolved below it reports that root;
    // a parsed URL with no known root reports its server root.
    RepositoryLocation root = RepositoryLocation.root(SVNURL.parseURIEncoded("file:///tmp/repo"));
    RepositoryLocation deep = root.resolve(RepositoryPath.of("trunk/x"));
    assertEquals(root, deep.getRoot());
    assertEquals(RepositoryLocation.parse("svn://h/"), RepositoryLocation.parse("svn://h/r/x").getRoot());
  }
}
