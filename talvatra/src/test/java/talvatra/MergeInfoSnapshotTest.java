package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

/**
 * Query > Revision Graph, merge arrows: the mergeinfo of a path and of its copy source are joined,
 * and the source merged most recently is the one the arrows follow.
 */
public class MergeInfoSnapshotTest {
  @Test
  public void joinsMergeInfoAndFindsTheMostRecentlyMergedSource() {
    Map copySource = new HashMap();
    copySource.put("/trunk", ranges(new SVNMergeRange(0, 3, true)));
    Map target = new HashMap();
    target.put("/trunk", ranges(new SVNMergeRange(4, 5, true)));
    target.put("/branches/b", ranges(new SVNMergeRange(6, 7, true)));

    MergeInfoSnapshot combined = MergeInfoSnapshot.combine(MergeInfoSnapshot.of(copySource), MergeInfoSnapshot.of(target));

    assertEquals("/branches/b:7\n/trunk:1-3,5", combined.getRawValue());
    assertEquals("/branches/b", Collections.max(combined.keys(), new MergeRangeComparator(combined)));
    assertEquals(7, MergeRangeComparator.getMaxEndRevision(combined.getRanges("/branches/b")));
    // An empty side leaves the other as it is.
    assertSame(combined, MergeInfoSnapshot.combine(MergeInfoSnapshot.empty(), combined));
  }

  private static SVNMergeRangeList ranges(SVNMergeRange range) {
    return new SVNMergeRangeList(new SVNMergeRange[] {range});
  }
}
