/*
 * Supplies the three actions that Project2.getCache hands out, each built anew per call from the
 * project or its startup controller.
 */
package talvatra;

class ProjectFactories implements MenuActions2 {
  final Project2 project;

  ProjectFactories(final Project2 project) {
    this.project = project;
  }

  public Action2 getLeftAction() {
    return new ActionItem(this.project.getMenus());
  }

  public Action2 getRightAction() {
    return new OpenFileAction(this.project);
  }

  public Action2 getExtraAction() {
    return MenuAction2.forTarget(this.project);
  }
}
