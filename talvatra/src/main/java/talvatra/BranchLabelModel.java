/*
 * Labels each branch in the filter tables by its title, or by its URL when it has no title.
 */
package talvatra;

final class BranchLabelModel extends ComparingRenderer<LocationEntry> {
  BranchLabelModel(String name) {
    super(name);
  }

  protected String getLabel(LocationEntry branch) {
    String title = branch.getTitle();
    if (title != null) {
      return title;
    }

    return branch.getUrl();
  }
}
