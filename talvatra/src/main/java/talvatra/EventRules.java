/*
 * Adapts the untyped ReportBuilder hooks to typed ones that take a LabeledChange and a
 * TreeLogView, and offers static factories for the concrete rules. By default a rule covers only
 * the view's selected change and accepts it when it has a node.
 */
package talvatra;

import java.util.Collections;

public abstract class EventRules extends ReportBuilder {
  public static ReportBuilder createTextRule() {
    return new SimpleTextRule();
  }

  public static ReportBuilder createStateRule() {
    return new RepoUrlKeyComparator();
  }

  public static ReportBuilder createRevisionRule() {
    return new WorkingCopyPathKeyComparator();
  }

  public static ReportBuilder createOriginRule() {
    return new NodeKeyFilterComparator();
  }

  /**
   * Package-private, so only classes in this package can extend it.
   */
  EventRules() {}

  /**
   * A null change arrives when nothing is selected or the output tree is not the current
   * selection.
   */
  protected boolean matches(LabeledChange change, TreeLogView view) {
    return change != null && change.getNode() != null;
  }

  /**
   * A null selection still makes a one-item list, so matchesAll calls matches with null and
   * returns false.
   */
  protected Iterable nodesOf(TreeLogView view) {
    return Collections.singleton(view.getSelectedChange());
  }

  @Override
  protected boolean accepts(Object change, Object view) {
    return matches((LabeledChange) change, (TreeLogView) view);
  }

  @Override
  protected Iterable getItems(Object view) {
    return nodesOf((TreeLogView) view);
  }

  /**
   * The text copied for a change. Rules override keyOf or getText; the other leads to it.
   */
  protected String keyOf(LabeledChange change, TreeLogView view) {
    return getText(change, view);
  }

  @Override
  protected String getText(Object change, Object view) {
    return keyOf((LabeledChange) change, (TreeLogView) view);
  }
}
