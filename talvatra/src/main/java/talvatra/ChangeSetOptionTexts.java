/*
 * Check box captions shared by the edit and move dialogs, so both show the same wording.
 */
package talvatra;

public final class ChangeSetOptionTexts {
  public static String deleteEmptyText() {
    return "Delete this Change Set automatically once it gets empty";
  }

  public static String committableOnlyText() {
    return "Allow only committable entries";
  }
}
