package talvatra;

/**
 * The name of the project manager as its action shows it.
 */
public final class ManageTexts {
  private ManageTexts() {
  }

  public static String getText() {
    return "Project Manager";
  }
}
