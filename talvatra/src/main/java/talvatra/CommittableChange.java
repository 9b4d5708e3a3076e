package talvatra;

import java.util.Collection;
import java.util.Collections;

/**
 * An entry that the commit can take as it is, with the kind of its change.
 */
public final class CommittableChange implements ChangeAction {
  private final LocationEntry2 node;
  private final ChangeKind kind;

  public CommittableChange(LocationEntry2 node, ChangeKind kind) {
    this.node = Preconditions.checkNotNull(node);
    this.kind = Preconditions.checkNotNull(kind);
  }

  public LocationEntry2 getNode() {
    return node;
  }

  public ChangeKind getKind() {
    return kind;
  }

  /**
   * Nothing to prepare: the change is its own result.
   */
  public Collection execute(ClientFactory clientFactory, StatusLookup statusLookup, WorkingCopyListener listener, ScanListener2 scanListener, ExecutionSettings settings, CancelFlag2 cancelFlag) {
    return Collections.singleton(this);
  }

  @Override
  public String toString() {
    return kind + " " + node;
  }
}
