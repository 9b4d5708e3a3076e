/*
 * Forwards each change notification to the compare panel, which then refreshes its viewer's
 * editors.
 */
package talvatra;

class CompareCloseListener implements ChangeListener2 {
  final PropertyComparePanel owner;

  CompareCloseListener(PropertyComparePanel comparePanel) {
    owner = comparePanel;
  }

  public void onChange() {
    owner.viewer.refreshEditors();
  }
}
