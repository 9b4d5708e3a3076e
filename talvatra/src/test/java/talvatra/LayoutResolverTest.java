package talvatra;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Tag+Branch: the layout a tag, branch, switch or merge works with is the stored one covering the
 * URL, taken without asking; without the licensed layout feature there is none.
 */
public class LayoutResolverTest {

  @Test
  public void takesTheStoredLayoutCoveringTheUrl() throws LayoutException {
    LayoutStore store = new LayoutStore(() -> true);
    RepositoryLocation root = RepositoryLocation.create("svn://localhost/repo/project");
    TagBranchLayout layout = TagBranchLayout.createDefaultLayout(root);
    store.addLayout(layout);
    TagBranchLayout bare = TagBranchLayout.create();
    bare.setRoot(RepositoryLocation.create("svn://localhost/repo/other"));
    store.addLayout(bare);

    RepositoryLocation url = RepositoryLocation.create("svn://localhost/repo/project/trunk/src");
    assertSame(layout, LayoutResolver.configureLayout(store, url, url.getRoot(), true, null));
    // Without trunk and patterns a layout still serves where none is required.
    RepositoryLocation other = RepositoryLocation.create("svn://localhost/repo/other/a");
    assertSame(bare, LayoutResolver.configureLayout(store, other, other.getRoot(), false, null));
  }

  @Test
  public void givesNoLayoutWhileTheStoreIsDisabled() throws LayoutException {
    LayoutStore store = new LayoutStore(() -> false);
    RepositoryLocation url = RepositoryLocation.create("svn://localhost/repo/project/trunk");
    assertNull(LayoutResolver.configureLayout(store, url, url.getRoot(), true, null));
    assertNull(LayoutResolver.dismissLayout(store, url, null, null, false));
  }
}
