/*
 * Fixed English texts for the switch action and dialog; the name and display name both reuse the
 * "Switch" label, and the title passes that name through Messages2.title.
 */
package talvatra;

public final class SwitchLabels {

  public static String getTitle() {
    return Messages2.title(getName());
  }

  public static String getName() {
    return getSwitchLabel();
  }

  public static String getDescription() {
    return "Switch local working copy to the trunk, a tag or a branch.";
  }

  public static String getSwitchLabel() {
    return "Switch";
  }

  public static String getSwitchToLabel() {
    return "Switch To";
  }

  public static String getLocationLabel() {
    return "Location";
  }

  public static String getForceLabel() {
    return "Allow unversioned obstructions (\"Force\")";
  }

  public static String getAtLabel() {
    return "At";
  }

  public static String getDisplayName() {
    return getSwitchLabel();
  }

}
