/*
 * Menu action that flips the update-cache flag through its getter, which is always true outside
 * debugging.
 */
package talvatra;

final class UpdateCacheAction extends Action2 {
  final DebugSettings settings;

  UpdateCacheAction(DebugSettings settings) {
    this.settings = settings;
  }

  @Override
  public void perform() {
    settings.setUpdateCache(!settings.isUpdateCache());
  }

}
