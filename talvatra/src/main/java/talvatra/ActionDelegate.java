package talvatra;

/**
 * Does the work of a menu action for the targets or the entries selected when it is triggered.
 */
public interface ActionDelegate {
  void execute(TargetSet targets);

  void onSelection(ItemList items);
}
