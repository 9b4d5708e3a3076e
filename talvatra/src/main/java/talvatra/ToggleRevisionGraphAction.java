/*
 * Action that shows or hides tags in the graph: it starts selected to match the controller's flag,
 * and each toggle flips that flag on the controller.
 */
package talvatra;

final class ToggleRevisionGraphAction extends Action2 {

  private final RevisionGraphController source;

  public ToggleRevisionGraphAction(RevisionGraphController source) {
    this.source = source;
    setEnabled(true);
    setSelected(source.isShowTags());
  }

  @Override
  public void toggle() {
    source.setShowTags(!source.isShowTags());
  }
}
