/*
 * Builds MergeEntry objects in a DirectoryNode2 root through findOrCreate. It then checks which
 * added Candidate the entry reports as current as candidates are deselected one by one.
 */
package talvatra;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

/**
 * The change tree that dry merge and apply patch fill: entries found or created along their path,
 * and the record that stands as an entry's current change.
 */
public class DryMergeTreeTest {

  @Test
  public void entriesAreFoundOrCreatedAlongTheirPath() {
    DirectoryNode2 root = DirectoryNode2.createRoot();
    RepositoryPath path = RepositoryPath.fromString("/trunk/src/A.java");
    // With the create flag false, a path that is not in the tree gives null. With true, the entry
    // is made; a later lookup returns that same object, and collectAll finds it as the tree's only
    // entry.
    assertNull(MergeEntry.findOrCreate(root, path, false));

    MergeEntry entry = MergeEntry.findOrCreate(root, path, true);
    assertSame(entry, MergeEntry.findOrCreate(root, path, false));
    assertEquals(Collections.singleton(entry), TreeUtils.collectAll(root));
  }

  @Test
  public void lowestRankedSelectedRecordIsCurrent() {
    MergeEntry entry = MergeEntry.findOrCreate(DirectoryNode2.createRoot(), RepositoryPath.fromString("/a.txt"), true);
    NamedValue modify = new NamedValue("modify");
    NamedValue copy = new NamedValue("copy");
    // The last argument is the rank. The ADDED record ranks 0, so it is current over the MODIFIED
    // one ranked 1, even though it is added second. Deselecting it makes the MODIFIED record
    // current, and deselecting both leaves no current record.
    entry.addCandidate(new Candidate(modify, null, NodeAction2.MODIFIED, ConflictStatus.MODIFIED, null, null, null, 1));
    entry.addCandidate(new Candidate(copy, null, NodeAction2.ADDED, null, null, null, null, 0));
    assertSame(NodeAction2.ADDED, entry.getCurrentAction());

    entry.setCandidateSelected(copy, false);
    assertSame(ConflictStatus.MODIFIED, entry.getCurrentStatus());
    entry.setCandidateSelected(modify, false);
    assertFalse(entry.hasCurrent());
  }
}
