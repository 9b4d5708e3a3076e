package talvatra;

/**
 * Texts of the repository profiles action.
 */
public final class RepositoryProfilesTexts {
  public static String getTitle() {
    return "Repository Profiles...";
  }

  public static String getDescription() {
    return "Manage the repository profiles.";
  }
}
