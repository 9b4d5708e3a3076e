/*
 * Rule whose text for the selected change is the name of its node. It overrides the untyped hooks
 * directly, so getText never reaches EventRules.keyOf, while matching and the item list still come
 * from EventRules.
 */
package talvatra;

final class SimpleTextRule extends EventRules {
  SimpleTextRule() {}

  protected String getNodeName(LabeledChange change, TreeLogView view) {
    return change.getNode().getName();
  }

  @Override
  protected boolean accepts(Object annexData, Object view) {
    return super.matches((LabeledChange) annexData, (TreeLogView) view);
  }

  @Override
  protected String getText(Object annexData, Object view) {
    return getNodeName((LabeledChange) annexData, (TreeLogView) view);
  }

  @Override
  protected Iterable getItems(Object annexData) {
    return super.nodesOf((TreeLogView) annexData);
  }
}
