package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class TreeUtilTest {
    /** Revert, lock, unlock and update hand SVNKit the sorted targets as files. */
    @Test
    public void sortedNodesGivesTheFilesInPathOrder() {
        File wc = new File("wc");
        RepoPath root = new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null));
        assertEquals(Arrays.asList(new File(wc, "a.txt"), new File(wc, "b.txt")),
                TreeUtil.sortedNodes(Arrays.asList(RepoPath.child(root, "b.txt"), RepoPath.child(root, "a.txt"))));
    }
}
