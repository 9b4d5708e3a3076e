package talvatra;

import static org.junit.Assert.*;

import org.junit.Test;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * How a diff status and its property flag become the change shown in a change tree.
 */
public class ChangeTypeTest {

  @Test
  public void propertyChangesMarkOnlyModifiedAndUnchanged() {
    assertSame(ChangeType.ADDED, ChangeType.fromStatus(SVNStatusType.STATUS_ADDED, true));
    assertSame(ChangeType.REMOVED, ChangeType.fromStatus(SVNStatusType.STATUS_DELETED, true));
    assertSame(ChangeType.MODIFIED_MARKED, ChangeType.fromStatus(SVNStatusType.STATUS_MODIFIED, true));
    assertSame(ChangeType.UNCHANGED_MARKED, ChangeType.fromStatus(SVNStatusType.STATUS_NORMAL, true));
    assertSame(ChangeType.UNCHANGED, ChangeType.fromStatus(SVNStatusType.STATUS_NONE, false));
  }
}
